package app.media;

import android.os.Handler;
import android.view.View;

import app.dispatch.TaskRunnable;
import app.network.HttpRequestThread;
import app.tasks.ConfigLoadedTask;
import runtime.LoadState;
import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * Runnable que carrega as configurações do backend.
 * Em caso de sucesso: remove o timeout e posta o resultado em configLoadedTask.
 * Em caso de exceção: marca o estado e exibe os botões do menu.
 */
public final class ConfigLoaderRunnable implements Runnable {
    public final Handler handler;
    public final TaskRunnable timeoutTask;
    public final MainActivity activity;
    public final LoadState state;

    public ConfigLoaderRunnable(Handler handler, TaskRunnable timeoutTask,
                         MainActivity activity, LoadState state) {
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            HttpRequestThread getConfig = new HttpRequestThread("https://tarot-service.example/wicca/getConfig.php", "GET", new String[]{}, new String[]{});
            getConfig.start();

            // This loop spins until the request thread ends, so this runnable must run off the
            // main thread.
            while (getConfig.isAlive()) {
            }

            // The timeout is removed before the result is posted, so it cannot fire after a
            // successful load.
            handler.removeCallbacks(timeoutTask);
            activity.runOnUiThread(new ConfigLoadedTask(getConfig, state, activity, 3));

        } catch (Exception ignored) {
            // state.value makes this fallback run at most once, even when another path also marks
            // the state.
            if (!state.value) {
                state.value = true;
                activity.runOnUiThread(() -> {
                    MainActivity.showMenuButtons(activity);
                    activity.getBinding().loadingOverlay.setVisibility(View.GONE);
                });
            }
        }
    }
}
