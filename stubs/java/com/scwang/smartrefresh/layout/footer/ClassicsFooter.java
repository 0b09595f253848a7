/* Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh, not served here): the "load more"
 * footer row with its title. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicsFooter extends LinearLayout {
    protected final TextView mTitleText;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mTitleText = new TextView(context);
        // The title is fixed here; SmartRefreshLayout's footer changes it with the loading state.
        mTitleText.setText("上拉加载更多");
        addView(mTitleText);
    }
}
