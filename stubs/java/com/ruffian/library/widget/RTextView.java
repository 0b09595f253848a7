/* Stand-in for RWidgetHelper's RTextView (com.ruffian.library, not served here): a TextView whose RBaseHelper sets its
 * rounded background. */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ruffian.library.widget.helper.RBaseHelper;

public class RTextView extends TextView {
    /**
     * This helper ignores the view's XML attributes, which RWidgetHelper's reads.
     */
    private final RBaseHelper<RTextView> mHelper = new RBaseHelper<>(this);

    public RTextView(Context context) {
        this(context, null);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBaseHelper<RTextView> getHelper() {
        return mHelper;
    }
}
