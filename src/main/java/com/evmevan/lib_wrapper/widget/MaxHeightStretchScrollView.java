/*
 * Stretch scroll view that caps its measured height at maxHeight, which starts at 400dp. onMeasure
 * rewrites the height spec only when the parent sets no limit or allows more than the cap, and
 * leaves a tighter parent limit alone.
 */
package com.evmevan.lib_wrapper.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evmevan.lib_import.widget.StretchScrollView;
import com.blankj.utilcode.util.SizeUtils;

public class MaxHeightStretchScrollView extends StretchScrollView {
    /**
     * Converted to pixels once per instance at construction; later changes go through
     * setMaxHeight.
     */
    public int maxHeight = SizeUtils.dp2px(400f);

    public MaxHeightStretchScrollView(Context context) {
        super(context);
    }

    public MaxHeightStretchScrollView setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public int getMaxHeight() {

        return maxHeight;
    }

    public MaxHeightStretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Limit the measured height to at most the configured maximum; a tighter limit of the
            // parent stays
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    || MeasureSpec.getSize(heightMeasureSpec) > getMaxHeight()) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMaxHeight(), MeasureSpec.AT_MOST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the spec rewrite threw, so measurement always completes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }
}
