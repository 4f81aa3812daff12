/*
 * Shows a reading's text over a blurred view in three steps that pass the same text along. Mode 0
 * hides the blur view and starts a background thread for mode 1. Mode 1 queues the blur on the UI
 * thread and then posts mode 2, which reveals the text and enables the close controls.
 */
package app.media;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import zennotec.odinrune.runasadivinatorias.MainActivity;
import zennotec.odinrune.runasadivinatorias.R;

/**
 * Tarefas que exibem o texto da leitura sobre a view com efeito de desfoque.
 * Modo 0 esconde a view e segue em outra thread, modo 1 aplica o desfoque,
 * os demais mostram o texto e ativam os botões de fechar.
 */
public final class MainUiTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final String text;

    public MainUiTask(MainActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.getBinding().blurView.setVisibility(View.INVISIBLE);
                new Thread(new MainUiTask(activity, text, 1)).start();
                return;
            case 1:
                // APPLIES THE BLUR EFFECT USING THE BlurRunnable, ASYNCHRONOUSLY
                activity.runOnUiThread(new BlurRunnable(
                        activity.getBinding().blurView,
                        activity.getBinding().blurView,
                        MainActivity.blurRadius,
                        activity,
                        MainActivity.blurScale));

                // This is posted after the blur runnable was handed to runOnUiThread, so the text
                // step is queued behind the blur step.
                activity.getBinding().blurView.post(new MainUiTask(activity, text, 2));
                return;
            default:
                // The blur view and the reading panel each fade in over 250 ms. The close icon and
                // close button are enabled with actions 13 and 14, which both hide the loading
                // view.
                activity.getBinding().readingText.setText(text);
                Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                fadeIn.setDuration(250);
                activity.getBinding().blurView.startAnimation(fadeIn);
                activity.getBinding().blurView.setVisibility(View.VISIBLE);
                Animation panelFadeIn = AnimationUtils.loadAnimation(activity, R.anim.newnotemsgfadein);
                panelFadeIn.setDuration(250);
                activity.getBinding().readingPanel.startAnimation(panelFadeIn);
                activity.addAnimToBtn(activity.getBinding().closeButton);
                activity.getBinding().closeButton.setEnabled(true);
                activity.getBinding().closeIcon.setEnabled(true);
                activity.getBinding().closeIcon.setOnClickListener(new MainButtonClickListener(activity, 13));
                activity.getBinding().closeButton.setOnClickListener(new MainButtonClickListener(activity, 14));
        }

    }
}
