/*
 * Captures a view into a bitmap, blurs it through BlurView in one or more passes and sets the
 * result as that view's background. If capture or any blur step throws, run returns quietly and
 * the background stays as it was.
 */
package app.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import zennotec.odinrune.runasadivinatorias.BlurView;
import runtime.Check;

public final class BlurRunnable implements Runnable {
    public final BlurView blurView;
    public final View view;
    public final float radius;
    public final Activity activity;
    public final float scale;

    public BlurRunnable(BlurView blurView, View view, float radius, Activity activity, float scale) {
        this.blurView = blurView;
        this.view = view;
        this.radius = radius;
        this.activity = activity;
        this.scale = scale;
    }

    @Override
    public final void run() {
        BlurView blurView = this.blurView;
        View view = this.view;
        Bitmap bitmap;
        try {
            bitmap = BlurView.captureView(blurView, view);
        } catch (Exception e) {
            // A failed capture ends the run before any blurring or background change.
            return;
        }
        float radius = this.radius;
        // Counts the full 25-radius passes. The cast truncates, so a radius of 60 gives 2 full
        // passes, and the remainder of 10 is applied after them.
        int iterations = (int) (radius / 25.0f);
        Activity activity = this.activity;
        float scale = this.scale;
        try {
            // Blur in passes of at most 25, the largest radius a single pass takes
            if (radius == 0.0f) {
                // A zero radius still gets exactly one pass at radius 0. With iterations 0 and
                // remainder 0, the other branch would run none.
                Check.checkNotNull(bitmap);
                bitmap = BlurView.blur(activity, bitmap, radius, scale);
            } else {
                for (int i = 0; i < iterations; i++) {
                    Check.checkNotNull(bitmap);
                    bitmap = BlurView.blur(activity, bitmap, 25.0f, scale);
                }
                float remainder = radius % 25.0f;
                if (remainder > 0.0f) {
                    Check.checkNotNull(bitmap);
                    bitmap = BlurView.blur(activity, bitmap, remainder, scale);
                }
            }
            view.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
        } catch (Exception ignored) {
        }
    }
}
