/*
 * onInterceptTouchEvent decides per gesture whether to follow it and makes the ViewDragHelper when
 * it is first needed. Once the helper claims the gesture, onTouchEvent feeds it every later event.
 */
package app.swipe;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior.OnDismissListener;

/**
 * Lets a CoordinatorLayout child be swiped away sideways (material's SwipeDismissBehavior, whose
 * fields are package-private there). A touch that lands on the child
 * drives a ViewDragHelper with a SwipeDismissCallback; the listener hears of each dismissal.
 */
public final class SwipeDismissBehavior extends CoordinatorLayout.Behavior<View> {
    // The drag helper, made on the first touch that lands on the child.
    public ViewDragHelper viewDragHelper;
    // Swipe direction: 0 start to end, 1 end to start, 2 either way (material's default).
    public int swipeDirection = 2;
    // Where the fade starts and ends, as fractions of the child's width past its start.
    public float alphaStartSwipeDistance = 0.0f;
    public float alphaEndSwipeDistance = 0.5f;
    public OnDismissListener listener;
    /**
     * True from a down on the child until that gesture's up or cancel.
     */
    public boolean interceptingEvents;

    /** Whether the child may be swiped away; every view may. */
    public boolean canSwipeDismissView(View view) {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        // Starts from the flag left by the gesture's down, so move, up and cancel events are
        // judged by where the gesture began. Up and cancel clear the flag for the next gesture,
        // but dispatch was read first, so the helper still receives that last event.
        boolean dispatch = this.interceptingEvents;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture is followed only when it starts on the child.
                this.interceptingEvents = parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY());
                dispatch = this.interceptingEvents;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.interceptingEvents = false;
                break;
            default:
                break;
        }
        // Gestures that began off the child are left to the other views.
        if (!dispatch) {
            return false;
        }
        if (this.viewDragHelper == null) {
            this.viewDragHelper = ViewDragHelper.create(parent, new SwipeDismissCallback(this));
        }
        // The helper answers true once a drag has begun; from then on, the parent sends events to
        // onTouchEvent.
        return this.viewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        if (this.viewDragHelper == null) {
            // Before the first followed touch there is no helper, and nothing is consumed.
            return false;
        }
        this.viewDragHelper.processTouchEvent(event);
        // Once a helper exists, every event is consumed.
        return true;
    }
}
