/*
 * A RelativeLayout that wraps one UltraViewPagerView filling it, and all paging goes through that
 * inner pager. Settings are forwarded to it: the page ratio to a LoopPagerAdapter, a page
 * transformer for the scroll mode, and the auto-height flag. For timed paging, an
 * AutoScrollHandler is given scrollNextPage and the interval, and it is held in timer until it is
 * replaced or disabled.
 */
package com.evmevan.lib_wrapper.widget.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.banner.AutoScrollHandler;
import app.banner.LoopPagerAdapter;
import app.banner.transform.OffsetPageTransformer;

/**
 * Banner pager: pages narrower than the screen (setMultiScreen), vertical paging, a height taken
 * from its pages, and paging on a timer.
 */
public class UltraViewPager extends RelativeLayout {

    public enum Orientation {HORIZONTAL, VERTICAL}

    public enum ScrollMode {HORIZONTAL, VERTICAL}

    private final UltraViewPagerView viewPager;

    /**
     * Holds NaN until setMultiScreen is called, and a LoopPagerAdapter receives NaN if it never
     * is.
     */
    private float multiScreen = Float.NaN;

    private AutoScrollHandler timer;

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new UltraViewPagerView(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public UltraViewPagerView getViewPager() {
        return viewPager;
    }

    /**
     * Call before setAdapter: the ratio reaches a LoopPagerAdapter as it is set.
     */
    public void setMultiScreen(float ratio) {
        multiScreen = ratio;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (adapter instanceof LoopPagerAdapter) ((LoopPagerAdapter) adapter).setPageRatio(multiScreen);
        viewPager.setAdapter(adapter);
    }

    public void setScrollMode(ScrollMode scrollMode) {
        // Only VERTICAL installs a transformer. HORIZONTAL clears any transformer set earlier.
        viewPager.setPageTransformer(false, scrollMode == ScrollMode.VERTICAL ? new OffsetPageTransformer() : null);
    }

    public void setAutoMeasureHeight(boolean autoMeasureHeight) {
        viewPager.autoMeasureHeight = autoMeasureHeight;
        // requestLayout makes the new flag take effect at the next measure pass.
        viewPager.requestLayout();
    }

    public void setAutoScroll(int intervalInMillis) {
        // Stopping the previous timer first means repeated calls leave one timer, not several
        // paging at once.
        disableAutoScroll();
        timer = new AutoScrollHandler(this, this::scrollNextPage, intervalInMillis);
        timer.scheduleNext(viewPager.getCurrentItem());
    }

    public void disableAutoScroll() {
        if (timer != null) timer.removeCallbacksAndMessages(null);
        timer = null;
    }

    /**
     * The page after the current one, back to the first after the last.
     */
    public int getNextItem() {
        PagerAdapter adapter = viewPager.getAdapter();
        // The zero check avoids a modulo by zero. For example, with 5 pages at item 4, (4 + 1) % 5
        // = 0.
        if (adapter == null || adapter.getCount() == 0) return 0;
        return (viewPager.getCurrentItem() + 1) % adapter.getCount();
    }

    public boolean scrollNextPage() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Returns false when there are no pages. Otherwise it smooth-scrolls to getNextItem and
        // returns true.
        if (adapter == null || adapter.getCount() == 0) return false;
        viewPager.setCurrentItem(getNextItem(), true);
        return true;
    }
}
