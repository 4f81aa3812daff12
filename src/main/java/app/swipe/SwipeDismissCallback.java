/*
 * Drives a horizontal swipe-to-dismiss gesture for SwipeDismissBehavior through ViewDragHelper. A
 * captured child remembers its starting left edge and pointer, may move sideways only within the
 * range its swipeDirection allows, and fades as it moves right. On release it either settles
 * off-screen and is dismissed or settles back. The behavior's viewDragHelper, direction, alpha
 * distances and listener are read on each callback, and activePointerId links capture to release.
 */
package app.swipe;


import android.view.View;
import android.view.ViewParent;

import behavior.DismissSettleTask;

import androidx.customview.widget.ViewDragHelper;


public final class SwipeDismissCallback extends ViewDragHelper.Callback {
    public final SwipeDismissBehavior swipeBehavior;
    /**
     * Left edge of the child when captured. All clamp ranges, fade distances and the release
     * decision are measured from it.
     */
    public int originalLeft;
    /**
     * Pointer that holds the child, or -1 when none. It is reset on release so the next touch can
     * capture.
     */
    public int activePointerId;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.swipeBehavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        int current = this.activePointerId;
        // A child is captured only when no pointer is held (-1) or the same pointer returns, and
        // swipeBehavior.canSwipeDismissView accepts the child.
        return (current == -1 || current == pointerId) && this.swipeBehavior.canSwipeDismissView(child);
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        // Right-to-left layout swaps the ranges of directions 0 and 1 below.
        boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int min;
        int max;
        // Clamp the horizontal drag to the range allowed by the swipe direction.
        switch (this.swipeBehavior.swipeDirection) {
            case 0:
                if (isRtl) {
                    // Example: with originalLeft 100 and width 200, direction 0 without RTL allows
                    // left from 100 to 300, so only rightward drags move the child; with RTL the
                    // range is -100 to 100.
                    min = this.originalLeft - child.getWidth();
                    max = this.originalLeft;
                    break;
                } else {
                    min = this.originalLeft;
                    max = child.getWidth() + min;
                    break;
                }
            case 1:
                if (isRtl) {
                    min = this.originalLeft;
                    max = child.getWidth() + min;
                    break;
                } else {
                    min = this.originalLeft - child.getWidth();
                    max = this.originalLeft;
                    break;
                }
            // Direction 2, and any value other than 0 or 1, allows a full width either way: -100
            // to 300 in the example above.
            case 2:
                min = this.originalLeft - child.getWidth();
                max = child.getWidth() + this.originalLeft;
                break;
            default:
                min = this.originalLeft - child.getWidth();
                max = child.getWidth() + this.originalLeft;
                break;
        }
        // Example: with range 100..300, left 350 becomes 300 and left 40 becomes 100.
        return Math.min(Math.max(min, left), max);
    }


    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // Returning the current top keeps the child from moving vertically.
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        // A positive range lets ViewDragHelper treat horizontal movement as a drag of this child.
        return child.getWidth();
    }

    @Override
    public final void onViewCaptured(View capturedChild, int activePointerId) {
        this.activePointerId = activePointerId;
        this.originalLeft = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            // Stops ancestors from intercepting the rest of the gesture while the child is
            // dragged.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
        // Example: with originalLeft 0, width 200, alpha start 0.1 and end 0.6, the fade runs from
        // left 20 to left 120, and left 70 gives alpha 0.5. Only movement to the right of start fades the
        // child.
        float startAlphaSwipeDistance = this.originalLeft + (((float) child.getWidth()) * this.swipeBehavior.alphaStartSwipeDistance);
        float endAlphaSwipeDistance = this.originalLeft + (((float) child.getWidth()) * this.swipeBehavior.alphaEndSwipeDistance);
        if (((float) left) <= startAlphaSwipeDistance) {
            child.setAlpha(1.0f);
        } else if (((float) left) >= endAlphaSwipeDistance) {
            child.setAlpha(0.0f);
        } else {
            child.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((((float) left) - startAlphaSwipeDistance) / (endAlphaSwipeDistance - startAlphaSwipeDistance))), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View child, float xVelocity, float yVelocity) {
        int targetLeft;
        boolean dismiss = false;
        this.activePointerId = -1;
        int childWidth = child.getWidth();
        // Dismiss on a fling in an allowed direction or a drag past half the width.
        if (xVelocity != 0.0f) {
            boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = this.swipeBehavior.swipeDirection;
            // Any nonzero velocity dismisses in direction 2. In directions 0 and 1, a fling the
            // other way keeps the child however far it was dragged, because the distance check
            // runs only when velocity is zero.
            boolean anyDirection = direction == 2;
            if (anyDirection) {
                dismiss = true;
            } else if (direction == 0) {
                if (isRtl ? xVelocity < 0.0f : xVelocity > 0.0f) {
                    dismiss = true;
                }
            } else if (direction == 1) {
                if (isRtl ? xVelocity > 0.0f : xVelocity < 0.0f) {
                    dismiss = true;
                }
            }
        } else {
            int currentLeft = child.getLeft();
            int originalPosition = this.originalLeft;
            int deltaX = currentLeft - originalPosition;
            // Example: width 200 gives a distance of 100, so a drag of 120 either way dismisses
            // and one of 80 settles back.
            int distance = Math.round(((float) child.getWidth()) * 0.5f);
            if (Math.abs(deltaX) >= distance) {
                dismiss = true;
            }
        }
        if (dismiss) {
            int currentLeft = child.getLeft();
            int originalPosition = this.originalLeft;
            // The child leaves toward the side it currently lies on. With originalLeft 0 and width
            // 200, left -30 targets -200 and left 30 targets 200.
            targetLeft = currentLeft < originalPosition ? originalPosition - childWidth : originalPosition + childWidth;
        } else {
            // When not dismissed, the child settles back to where it was captured.
            targetLeft = this.originalLeft;
        }
        // DismissSettleTask is posted for the next animation frame only when this call returns
        // true; a child already at its target is dismissed at once.
        if (swipeBehavior.viewDragHelper.settleCapturedViewAt(targetLeft, child.getTop())) {
            DismissSettleTask dismissRunnable = new DismissSettleTask(this.swipeBehavior, child, dismiss);
            child.postOnAnimation(dismissRunnable);
        } else if (dismiss && swipeBehavior.listener != null) {
            // Nothing was posted, so a dismissal is reported here directly when a listener is set.
            swipeBehavior.listener.onDismiss(child);
        }
    }
}
