package input;

import android.text.Editable;
import android.view.KeyEvent;

import androidx.emoji2.text.EmojiCompat;

/**
 * Emoji delete-key handling for EmojiKeyListener (emoji2's private EmojiProcessor.delete; the name
 * has nothing to do with app.consent.NativeConsentTask). handleDeleteKey lets EmojiCompat delete the
 * whole emoji before (backspace) or after (forward delete) the cursor and returns true when it did.
 */
public final class NativeConsentTask {
    private NativeConsentTask() {
    }

    public static boolean handleDeleteKey(Editable editable, KeyEvent event, boolean forward) {
        // EmojiCompat's key handling also adjusts the meta state after a handled delete; the
        // listener doing it again changes nothing.
        return EmojiCompat.handleOnKeyDown(editable, forward ? KeyEvent.KEYCODE_FORWARD_DEL : KeyEvent.KEYCODE_DEL, event);
    }
}
