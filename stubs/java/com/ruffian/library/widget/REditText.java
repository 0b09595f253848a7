/* Stand-in for RWidgetHelper's REditText (com.ruffian.library, not served here): a EditText whose RBaseHelper sets its
 * rounded background. */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ruffian.library.widget.helper.RBaseHelper;

public class REditText extends EditText {
    /**
     * This helper ignores the view's XML attributes, which RWidgetHelper's reads.
     */
    private final RBaseHelper<REditText> mHelper = new RBaseHelper<>(this);

    public REditText(Context context) {
        this(context, null);
    }

    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBaseHelper<REditText> getHelper() {
        return mHelper;
    }
}
