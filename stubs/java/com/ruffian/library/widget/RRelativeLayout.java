/* Stand-in for RWidgetHelper's RRelativeLayout (com.ruffian.library, not served here): a RelativeLayout whose RBaseHelper sets its
 * rounded background. */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ruffian.library.widget.helper.RBaseHelper;

public class RRelativeLayout extends RelativeLayout {
    /**
     * This helper ignores the view's XML attributes, which RWidgetHelper's reads.
     */
    private final RBaseHelper<RRelativeLayout> mHelper = new RBaseHelper<>(this);

    public RRelativeLayout(Context context) {
        this(context, null);
    }

    public RRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBaseHelper<RRelativeLayout> getHelper() {
        return mHelper;
    }
}
