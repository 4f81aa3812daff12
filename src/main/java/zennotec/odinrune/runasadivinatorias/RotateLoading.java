/*
 * Draws a stroked arc spanning 270 degrees and moves its start angle 10 degrees on every frame
 * while started. start and stop only flip a flag and request a redraw. onDraw keeps the animation
 * running by scheduling the next frame itself, and only while the flag is set, so after stop one
 * blank draw follows and the loop ends. startLoading and stopLoading do the same as start and
 * stop.
 */
package zennotec.odinrune.runasadivinatorias;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's spinner: a rotating arc, drawn only while it is started.
 */
public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean started;
    private float angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFBE3FF4);
        // The stroke is six density-independent pixels wide, for example 18 px at density 3.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    public void startLoading() {
        start();
    }

    public void stopLoading() {
        stop();
    }

    public boolean isStart() {
        return started;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        // Half of a stroke lies outside its path, and the round caps stick out further still, so
        // insetting by the full width keeps the arc inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // The modulo keeps the angle within 0 to 350, so after 350 the next frame draws from 0.
        angle = (angle + 10) % 360;
        // This call reschedules the next frame and keeps the spin going until started turns false.
        postInvalidateOnAnimation();
    }
}
