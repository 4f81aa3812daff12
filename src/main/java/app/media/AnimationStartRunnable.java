/*
 * Reveals one of two social icons and starts the given animation on it. Target 0 picks socialIcon1
 * and any other value picks socialIcon2, with the icon fetched through the activity's binding each
 * time the runnable runs.
 */
package app.media;

import android.view.View;
import android.view.animation.Animation;

import zennotec.odinrune.runasadivinatorias.MainActivity;

/**
 * Runnable para iniciar uma animação em um ImageView específico.
 * Modo 0: inicia animação no socialIcon1.
 * Modo 1: inicia animação no socialIcon2.
 */
public final class AnimationStartRunnable implements Runnable {
    public final int target;
    public final MainActivity activity;
    public final Animation animation;

    public AnimationStartRunnable(MainActivity activity, Animation animation, int target) {
        this.target = target;
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void run() {
        switch (target) {
            case 0:
                // The icon is made visible before startAnimation is called, so the animation runs
                // on a shown view.
                activity.getBinding().socialIcon1.setVisibility(View.VISIBLE);
                activity.getBinding().socialIcon1.startAnimation(animation);
                return;
            default:

                activity.getBinding().socialIcon2.setVisibility(View.VISIBLE);
                activity.getBinding().socialIcon2.startAnimation(animation);
        }
    }
}
