package android.support.v4.media.session;

import android.text.InputFilter;

/**
 * Base of the app's emoji text-view helpers (emoji2's EmojiTextViewHelper.HelperInternal, which the
 * library keeps package-private): C sets all-caps, D sets the enabled flag, o gives the filters the
 * view should use. The base does nothing and leaves the filters as they are.
 */
public class a_2 {
    public void C(boolean allCaps) {
    }

    public void D(boolean enabled) {
    }

    public InputFilter[] o(InputFilter[] filters) {
        return filters;
    }
}
