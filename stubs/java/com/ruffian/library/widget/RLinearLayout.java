/* Stand-in for RWidgetHelper's RLinearLayout (com.ruffian.library, not served here): a LinearLayout whose RBaseHelper sets its
 * rounded background. */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ruffian.library.widget.helper.RBaseHelper;

public class RLinearLayout extends LinearLayout {
    /**
     * This helper ignores the view's XML attributes, which RWidgetHelper's reads.
     */
    private final RBaseHelper<RLinearLayout> mHelper = new RBaseHelper<>(this);

    public RLinearLayout(Context context) {
        this(context, null);
    }

    public RLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBaseHelper<RLinearLayout> getHelper() {
        return mHelper;
    }
}
