/*
 * Static bridge to EmojiCompat's delete handling. The constructor stores kind, but
 * deleteSurrounding uses no instance state.
 */
package edit;

import android.text.Editable;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiCompat;

/**
 * Emoji delete helper of EmojiInputConnection (kind 22) and EmojiKeyListener (kind 23), emoji2's
 * EmojiCompatDeleteHelper and EmojiCompatHandleKeyDownHelper, which the library keeps out of reach.
 * deleteSurrounding hands a surrounding-text delete to EmojiCompat, which removes whole emoji and
 * returns true when it did the delete itself.
 */
public final class EmojiEditHelper {
    public final int kind;

    public EmojiEditHelper(int kind) {
        this.kind = kind;
    }

    /**
     * A false result means EmojiCompat left the text alone, so the caller must still perform the
     * plain delete itself. The lengths count code points when inCodePoints is true, and UTF-16
     * units otherwise.
     */
    public static boolean deleteSurrounding(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        return EmojiCompat.handleDeleteSurroundingText(inputConnection, editable, beforeLength, afterLength, inCodePoints);
    }
}
