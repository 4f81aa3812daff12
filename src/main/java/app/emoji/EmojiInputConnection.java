/*
 * Wraps an editor's InputConnection so that deletions requested by the input method are first
 * offered to EmojiEditHelper.deleteSurrounding. The wrapped connection runs only when that call
 * returns false. When EmojiCompat is configured and loaded, the constructor also writes
 * EmojiCompat's editor metadata into the EditorInfo, so the input method can see it before any
 * text is exchanged.
 */
package app.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import edit.EmojiEditHelper;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final EmojiEditHelper emojiProcessor;

    public EmojiInputConnection(EditText editText, InputConnection base, EditorInfo editorInfo) {
        super(base, false);
        EmojiEditHelper emojiInputHandler = new EmojiEditHelper(22);
        this.editText = editText;
        this.emojiProcessor = emojiInputHandler;
        if (EmojiCompat.isConfigured()) {
            EmojiCompat emojiManager = EmojiCompat.get();
            // Load state 1 is EmojiCompat's succeeded state. updateEditorInfo writes into
            // editorInfo.extras, so a Bundle is created first when the input method supplied none.
            if (emojiManager.getLoadState() == 1 && editorInfo != null) {
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }
                emojiManager.updateEditorInfo(editorInfo);
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = this.editText.getEditableText();
        EmojiEditHelper emojiInputHandler = this.emojiProcessor;
        emojiInputHandler.getClass();
        // This differs from deleteSurroundingTextInCodePoints only in the last argument, false
        // here and true there. Because of ||, the wrapped connection deletes nothing when the
        // helper returns true.
        return EmojiEditHelper.deleteSurrounding(this, editable, beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editable = this.editText.getEditableText();
        EmojiEditHelper emojiInputHandler = this.emojiProcessor;
        emojiInputHandler.getClass();
        return EmojiEditHelper.deleteSurrounding(this, editable, beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
