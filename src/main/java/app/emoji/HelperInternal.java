/*
 * Subclasses override these hooks, and the base makes every call a no-op.
 */
package app.emoji;

import android.text.InputFilter;

/**
 * Base of the app's emoji text-view helpers (emoji2's EmojiTextViewHelper.HelperInternal, which the
 * library keeps package-private): setAllCaps, setEnabled and getFilters, which gives the filters the
 * view should use. The base does nothing and leaves the filters as they are.
 */
public class HelperInternal {
    public void setAllCaps(boolean allCaps) {
    }

    public void setEnabled(boolean enabled) {
    }

    /**
     * Returns the very array it is given, not a copy, so the view's filters stay the same.
     */
    public InputFilter[] getFilters(InputFilter[] filters) {
        return filters;
    }
}
