/*
 * Implements the press effect as four nearly identical branches that differ only in the scale
 * factor. The mode is fixed at construction and chosen for each view by whoever attaches the
 * listener.
 */
package app.media;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives touched views a pressed look. A view shrinks on ACTION_DOWN (0) and returns to full size
 * on ACTION_UP (1) or ACTION_CANCEL (3). Returning false lets the view's own click handling still
 * run.
 */
public final class ScaleTouchListener implements View.OnTouchListener {
    /**
     * Any value other than 0, 1 or 2, including negatives, uses the default branch.
     */
    public final int mode;

    public ScaleTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                // Other actions leave the scale as it is, such as ACTION_MOVE or a second pointer
                // going down or up. Only the final up or a cancel restores it.
                int action = event.getAction();
                // Modes 0 and 1 scale to 0.8.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // Setting both axes to 1.0 restores full size whatever factor the press
                        // applied.
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                    }
                } else {
                    v.setScaleX(0.8f);
                    v.setScaleY(0.8f);
                }
                return false;
            }
            case 1: {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                    }
                } else {
                    // The same 0.8 press as mode 0: a view 200 px wide shows at 160 px.
                    v.setScaleX(0.8f);
                    v.setScaleY(0.8f);
                }
                return false;
            }
            case 2: {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    // Modes 2 and above scale to 0.9.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                    }
                } else {
                    // At 0.9, a view 200 px wide shows at 180 px, scaled about its pivot.
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                }
                return false;
            }
            default: {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                    }
                } else {
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                }
                return false;
            }
        }
    }
}
