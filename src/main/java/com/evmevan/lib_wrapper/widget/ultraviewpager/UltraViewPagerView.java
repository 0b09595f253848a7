/*
 * A ViewPager with optional auto-height. When autoMeasureHeight is set, onMeasure measures each
 * attached page at the pager's width with no height limit, then measures itself at exactly the
 * tallest result.
 */
package com.evmevan.lib_wrapper.widget.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager inside UltraViewPager; with autoMeasureHeight it is as tall as its tallest page.
 */
public class UltraViewPagerView extends ViewPager {

    public boolean autoMeasureHeight;

    public UltraViewPagerView(Context context) {
        this(context, null);
    }

    public UltraViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoMeasureHeight) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only pages currently attached as children count. For example, heights of 120 and
                // 180 give an exact height of 180.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // If no page measured above 0, the parent's height spec is kept unchanged.
            if (height > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
