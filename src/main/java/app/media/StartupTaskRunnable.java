package app.media;

import android.view.View;
import android.widget.Toast;

import java.util.Locale;

import app.dispatch.TaskRunnable;
import app.network.HttpRequestThread;
import zennotec.odinrune.runasadivinatorias.MainActivity;
import zennotec.odinrune.runasadivinatorias.R;

/**
 * Runnable para tarefas executadas no fluxo de inicialização da tela principal.
 * Modo 0: busca conteúdo do tarot em background (HTTP POST).
 * Modo 1: troca as views de espera, uma única vez.
 * Modo 2: reabilita o botão de consentimento.
 * Modo 3: abre a tela do artigo.
 * Modo 4: exibe toast de aviso de configuração.
 * Modo 5: chama setSoundPlaying(false).
 * Demais modos: executa o modo 0 em uma nova thread.
 */
public final class StartupTaskRunnable implements Runnable {
    /**
     * Any step outside 0 to 5 starts step 0 on a new thread, so the request never blocks the
     * caller.
     */
    public final int step;
    public final MainActivity activity;

    public StartupTaskRunnable(MainActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (step) {
            case 0:
                // Carrega o conteúdo do tarot do site
                String lang = Locale.getDefault().getLanguage();
                String packageName = activity.getApplicationContext().getPackageName();
                HttpRequestThread checkContent = new HttpRequestThread("https://tarot-service.example/wicca/getTarotContent.php", "POST", new String[]{"lang", "app"}, new String[]{lang, packageName});
                checkContent.start();
                // This loop spins until the request thread ends, so step 0 must run off the main
                // thread. The result goes to TaskRunnable mode 8 on the main thread.
                while (checkContent.isAlive()) {
                }
                activity.runOnUiThread(new TaskRunnable(activity, checkContent, 8));
                break;
            case 1:
                // fallbackShown makes this step run once. Later calls return before touching the
                // views.
                if (activity.fallbackShown) return;
                activity.fallbackShown = true;
                activity.getBinding().fallbackView.setVisibility(View.VISIBLE);
                activity.getBinding().waitingView.setVisibility(View.INVISIBLE);
                return;
            case 2:
                // ConsentAndAdCallback posts this step with a 300 ms delay, so the button cannot
                // be pressed while its dialog fades in.
                activity.getBinding().consentButton.setEnabled(true);
                return;
            case 3:
                androidx.navigation.Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(2131296350);
                return;
            case 4:
                Toast.makeText(activity, activity.getString(R.string.warningSetupConfig), Toast.LENGTH_SHORT).show();
                return;
            case 5:
                activity.setSoundPlaying(false);
                return;
            default:
                new Thread(new StartupTaskRunnable(activity, 0)).start();
        }
    }
}
