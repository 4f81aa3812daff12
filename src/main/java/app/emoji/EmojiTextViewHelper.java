/*
 * Adds or removes emoji handling on a TextView by keeping two pieces in step with the enabled
 * flag: an EmojiTransformation around the view's transformation method, and one EmojiInputFilter
 * in its filter array. setEnabled updates the flag first and then both pieces, so both see the new
 * value. getFilters only computes an array; setting it on the view is left to the caller.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends HelperInternal {
    public final TextView textView;
    public final EmojiInputFilter inputFilter;
    public boolean enabled;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.inputFilter = new EmojiInputFilter(textView);
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        // Only a true value re-applies the transformation; false changes nothing.
        if (allCaps) {
            updateTransformationMethod();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateTransformationMethod();
        textView.setFilters(getFilters(textView.getFilters()));
    }

    public final void updateTransformationMethod() {
        TransformationMethod method = this.textView.getTransformationMethod();
        if (this.enabled) {
            // A password transformation is left as is. An existing EmojiTransformation is not
            // wrapped again, so repeated calls do not nest wrappers.
            if (!(method instanceof EmojiTransformation) && !(method instanceof PasswordTransformationMethod)) {
                method = new EmojiTransformation(method);
            }
        } else if (method instanceof EmojiTransformation) {
            // Disabling restores the method that was wrapped; any other method stays as it is.
            method = ((EmojiTransformation) method).original;
        }
        this.textView.setTransformationMethod(method);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] filters) {
        InputFilter filter;
        if (this.enabled) {
            int length = filters.length;
            int i = 0;
            while (true) {
                filter = this.inputFilter;
                if (i >= length) {
                    break;
                }
                // Presence is checked by identity with this helper's own filter. For example, [A,
                // B] becomes [A, B, emoji], and a second call returns that same array untouched.
                if (filters[i] == filter) {
                    return filters;
                }
                i++;
            }
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, length);
            newFilters[length] = filter;
            return newFilters;
        }
        // When disabled, every EmojiInputFilter is removed, not only this helper's. For example,
        // [A, E, B] records index 1 and yields [A, B], while an array with no such filter is
        // returned as is.
        SparseArray emojiFilters = new SparseArray(1);
        for (int i = 0; i < filters.length; i++) {
            filter = filters[i];
            if (filter instanceof EmojiInputFilter) {
                emojiFilters.put(i, filter);
            }
        }
        if (emojiFilters.size() == 0) {
            return filters;
        }
        InputFilter[] newFilters = new InputFilter[filters.length - emojiFilters.size()];
        int matchingIndex = 0;
        for (int i = 0; i < filters.length; i++) {
            if (emojiFilters.indexOfKey(i) < 0) {
                newFilters[matchingIndex++] = filters[i];
            }
        }
        return newFilters;
    }
}
