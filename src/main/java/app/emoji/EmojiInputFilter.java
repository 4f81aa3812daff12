/*
 * Keeps emoji in a TextView's text rendered by EmojiCompat across its load. Once EmojiCompat has
 * loaded, filter processes each inserted range; before that, it registers one InitCallback whose
 * onInitialized calls reprocessText. reprocessText runs the whole text through EmojiCompat and
 * sets it back, which passes through filter again, and there the alreadyProcessed test lets it
 * through untouched.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Input filter that runs text entering a TextView through EmojiCompat (emoji2's EmojiInputFilter,
 * package-private in the library). While EmojiCompat is still loading the text passes unchanged,
 * and once it has loaded the view's text is processed again, if this filter is still on the view.
 */
public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;
    public EmojiCompat.InitCallback initCallback;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Layout previews in the editor skip EmojiCompat entirely.
        if (this.textView.isInEditMode()) {
            return source;
        }
        switch (EmojiCompat.get().getLoadState()) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED: {
                // The view's own text set again as a whole (as the reprocessing below does) is
                // already processed.
                boolean alreadyProcessed = dstart == 0 && dend == 0 && dest.length() == 0 && source == this.textView.getText();
                if (alreadyProcessed || source == null) {
                    return source;
                }
                // Only the inserted part, source from start to end, is processed, and the returned
                // text replaces that part. Typing "a" gives start 0 and end 1 over a one-character
                // source, so source is used without copying.
                CharSequence text = (start == 0 && end == source.length()) ? source : source.subSequence(start, end);
                return EmojiCompat.get().process(text, 0, text.length());
            }
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT: {
                // The callback is made once and reused, so the filter hands EmojiCompat the same
                // object on every call while it is loading.
                if (this.initCallback == null) {
                    this.initCallback = new EmojiCompat.InitCallback() {
                        @Override
                        public void onInitialized() {
                            reprocessText();
                        }
                    };
                }
                EmojiCompat.get().registerInitCallback(this.initCallback);
                return source;
            }
            // A failed load leaves the text as typed, and no later reprocessing is set up.
            default:
                return source;
        }
    }

    /** Processes the whole text of the view again, keeping the selection. */
    public final void reprocessText() {
        boolean registered = false;
        // The filter may have been removed from the view since the callback was registered; in
        // that case reprocessing is skipped.
        InputFilter[] filters = this.textView.getFilters();
        for (InputFilter filter : filters) {
            if (filter == this) {
                registered = true;
            }
        }
        if (!registered || !this.textView.isAttachedToWindow()) {
            return;
        }
        CharSequence text = this.textView.getText();
        CharSequence processed = EmojiCompat.get().process(text);
        // process gives back the same object when there is nothing to replace, and the view is
        // then left alone.
        if (processed == text) {
            return;
        }
        int selectionStart = Selection.getSelectionStart(processed);
        int selectionEnd = Selection.getSelectionEnd(processed);
        this.textView.setText(processed);
        if (processed instanceof Spannable && selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection((Spannable) processed, selectionStart, selectionEnd);
        }
    }
}
