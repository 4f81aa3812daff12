package app.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Forwards to the helper only when EmojiCompat is configured. Otherwise calls are no-ops or
 * pass through.
 */
public final class EmojiTextViewDelegate extends android.support.v4.media.session.a_2 {
    public final EmojiTextViewHelper helper;

    public EmojiTextViewDelegate(TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final void C(boolean enabled) {
        if (EmojiCompat.isConfigured()) {
            this.helper.C(enabled);
        }
    }

    @Override
    public final void D(boolean enabled) {
        EmojiTextViewHelper helper = this.helper;
        if (EmojiCompat.isConfigured()) {
            helper.D(enabled);
        } else {
            // Without a manager, the flag is still stored while the view stays untouched, so later
            // helper calls use it.
            helper.enabled = enabled;
        }
    }

    @Override
    public final InputFilter[] o(InputFilter[] filters) {
        if (EmojiCompat.isConfigured()) {
            return this.helper.o(filters);
        }
        return filters;
    }
}
