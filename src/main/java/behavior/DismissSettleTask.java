/*
 * Each run advances the behavior's drag helper by one frame and reposts itself while it reports
 * more motion. When settling stops, it notifies the listener only if dismiss is true. The helper
 * and listener are read again on every run.
 */
package behavior;

import android.view.View;

import app.swipe.SwipeDismissBehavior;

/**
 * Moves a released child on toward its settle position, one animation frame at a time; when it has
 * arrived and the swipe was a dismissal, tells the behavior's listener (material's
 * SwipeDismissBehavior.SettleRunnable, private in the library).
 */
public final class DismissSettleTask implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final View view;
    public final boolean dismiss;

    public DismissSettleTask(SwipeDismissBehavior behavior, View view, boolean dismiss) {
        this.behavior = behavior;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public final void run() {
        // continueSettling(true) moves the view one step and returns true while frames remain. A
        // null helper counts as finished, so the dismiss branch is checked at once.
        if (this.behavior.viewDragHelper != null && this.behavior.viewDragHelper.continueSettling(true)) {
            this.view.postOnAnimation(this);
        } else if (this.dismiss && this.behavior.listener != null) {
            this.behavior.listener.onDismiss(this.view);
        }
    }
}
