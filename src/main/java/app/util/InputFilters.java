/*
 * Installs InputFilters on EditTexts. Each call replaces every filter already set, so the no-space
 * filter and the length limit cannot be combined through these two methods.
 */
package app.util;

import android.text.InputFilter;
import android.widget.EditText;

public class InputFilters {
    public static void addNoSpaceFilter(EditText... targets) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Only an insertion that is exactly one space or one newline is dropped; longer pasted
            // text with spaces passes, since returning null keeps the source.
            if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n")) {
                return "";
            } else {
                return null;
            }
        };
        for (EditText editText : targets) {
            editText.setFilters(new InputFilter[]{filter});
        }
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
