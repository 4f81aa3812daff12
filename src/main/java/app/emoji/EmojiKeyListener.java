/*
 * Wraps another KeyListener, fixed at construction. onKeyDown sends backspace and forward-delete
 * through EmojiCompat.handleOnKeyDown and falls through to the wrapped listener only when
 * EmojiCompat did not consume the key. The other four methods delegate unchanged.
 */
package app.emoji;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

import edit.EmojiEditHelper;

/**
 * Passes every call to the wrapped listener, except that delete keys are first offered to
 * EmojiCompat, which deletes a whole emoji at once.
 */
public final class EmojiKeyListener implements KeyListener {
    /**
     * Listener that receives every call EmojiCompat does not consume.
     */
    public final KeyListener keyListener;
    public final EmojiEditHelper emojiProcessor;

    public EmojiKeyListener(KeyListener keyListener) {
        EmojiEditHelper emojiKeyHandler = new EmojiEditHelper(23);
        this.keyListener = keyListener;
        this.emojiProcessor = emojiKeyHandler;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable content, int which) {
        this.keyListener.clearMetaKeyState(view, content, which);
    }

    @Override
    public final int getInputType() {
        return this.keyListener.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event) {
        EmojiEditHelper emojiKeyHandler = this.emojiProcessor;
        emojiKeyHandler.getClass();
        boolean handled = false;
        // Backspace deletes before the cursor and forward delete after it.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            handled = EmojiCompat.handleOnKeyDown(editable, KeyEvent.KEYCODE_DEL, event);
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            handled = EmojiCompat.handleOnKeyDown(editable, KeyEvent.KEYCODE_FORWARD_DEL, event);
        }
        // Once EmojiCompat consumes the key the wrapped listener never sees it, so the one-shot
        // meta state, such as a single shift press, is cleared here as a normal key press would
        // clear it.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        // Any other key code, or a delete that EmojiCompat declined, goes to the wrapped listener,
        // and its result is returned.
        return handled || this.keyListener.onKeyDown(view, editable, keyCode, event);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent event) {
        return this.keyListener.onKeyOther(view, editable, event);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event) {
        return this.keyListener.onKeyUp(view, editable, keyCode, event);
    }
}
