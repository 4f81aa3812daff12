/*
 * Builds one EmojiTextViewHelper for the given TextView and routes the three HelperInternal calls
 * to it. Each call is guarded by EmojiCompat.isConfigured, so the view's filters and
 * transformation method stay as they are until EmojiCompat exists.
 */
package app.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Forwards to the helper only when EmojiCompat is configured. Otherwise calls are no-ops or
 * pass through.
 */
public final class EmojiTextViewDelegate extends HelperInternal {
    public final EmojiTextViewHelper helper;

    public EmojiTextViewDelegate(TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        if (EmojiCompat.isConfigured()) {
            this.helper.setAllCaps(allCaps);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        EmojiTextViewHelper helper = this.helper;
        if (EmojiCompat.isConfigured()) {
            helper.setEnabled(enabled);
        } else {
            // Without EmojiCompat the flag is still stored, but neither the transformation method
            // nor the filters are touched.
            helper.enabled = enabled;
        }
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] filters) {
        if (EmojiCompat.isConfigured()) {
            return this.helper.getFilters(filters);
        }
        return filters;
    }
}
