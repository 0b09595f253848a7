/* Stand-in for RWidgetHelper's RImageView (com.ruffian.library, not served here): a ImageView whose RBaseHelper sets its
 * rounded background. */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ruffian.library.widget.helper.RBaseHelper;

public class RImageView extends ImageView {
    /**
     * This helper ignores the view's XML attributes, which RWidgetHelper's reads.
     */
    private final RBaseHelper<RImageView> mHelper = new RBaseHelper<>(this);

    public RImageView(Context context) {
        this(context, null);
    }

    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBaseHelper<RImageView> getHelper() {
        return mHelper;
    }
}
