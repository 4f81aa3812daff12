package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Stand-in for FlowTextView (uk.co.deanwild:flowtextview, not served here): a plain TextView
 * whose setTextSize(float) takes pixels, as the real view's does.
 */
public class FlowTextView extends TextView {
    /**
     * Text is laid out as in a plain TextView, whereas FlowTextView flows it around its child
     * views.
     */
    public FlowTextView(Context context) {
        super(context);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
