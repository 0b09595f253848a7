/*
 * Extends SwipeRefreshLayout with three end-of-refresh methods, each of which ends in
 * setRefreshing(false) to hide the spinner. The one-argument constructor passes null attributes to
 * the two-argument one.
 */
package com.evmevan.lib_wrapper.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class DefSmartRefreshLayout extends SwipeRefreshLayout {

    public DefSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public void stopRefreshing(boolean isFinish) {
        setRefreshing(false);
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }

    /**
     * Goes through finishRefreshing, so this method and stopRefreshing have the same effect.
     */
    public void finishRefresh() {
        finishRefreshing();
    }

    public DefSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
