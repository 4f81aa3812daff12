/*
 * Chains a wrapped TransformationMethod with EmojiCompat. getTransformation first applies
 * original, then processes its result only if EmojiCompat has loaded, while onFocusChanged is only
 * forwarded. Before the load, the text shows as original made it, and nothing here transforms it
 * again later.
 */
package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Transformation method that wraps the view's own one and runs its result through EmojiCompat once
 * EmojiCompat has loaded (emoji2's EmojiTransformationMethod, package-private in the library).
 * {@code original} is the wrapped method, null when the view had none.
 */
public final class EmojiTransformation implements TransformationMethod {
    public final TransformationMethod original;

    public EmojiTransformation(TransformationMethod original) {
        this.original = original;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        if (view.isInEditMode()) {
            return source;
        }
        // The wrapped method runs first, so EmojiCompat sees its output rather than the raw text.
        if (this.original != null) {
            source = this.original.getTransformation(source, view);
        }
        // A null result from the wrapped method is passed on unprocessed.
        if (source != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(source);
        }
        return source;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (this.original != null) {
            this.original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
