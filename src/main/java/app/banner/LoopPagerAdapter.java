/*
 * Wraps an inner PagerAdapter to add looping and partial-width pages. With loop on, it reports the
 * real count times multiplier and maps every outer position back to a real one by modulo before
 * calling the inner adapter. When pageRatio is below 1, each page is moved into a centred
 * RelativeLayout of width pageWidth * pageRatio, and destroyItem unwraps it again. Observers,
 * saved state and most callbacks go straight to the inner adapter. The listener must be set before
 * startUpdate can start a loop or setLoop(false) runs, because both call it without a null check.
 */
package app.banner;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.PagerAdapter;

public class LoopPagerAdapter extends PagerAdapter {

    /**
     * NaN means partial-page mode is off, and isPartialPage is true only for a set ratio below 1.
     */
    public float pageRatio = Float.NaN;
    /**
     * The pixel width that partial pages are sized from. Zero makes instantiateItem fill it from
     * the display width the first time, and that value is then reused.
     */
    public int pageWidth;
    public PagerAdapter adapter;
    public boolean loop;
    /**
     * With the default of 1 and loop on, the count equals the real count, so startUpdate reports
     * no loop until setMultiplier raises it.
     */
    public int multiplier;
    public boolean started;
    public LoopListener listener;
    /**
     * Keyed by real position after the modulo, so outer positions that share a real position
     * overwrite each other here.
     */
    public SparseArray childViews = new SparseArray<View>();

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        this.multiplier = 1; // default loop
    }

    public interface LoopListener {
        public void onLoopStarted();
        public void onLoopDisabled();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        // With 5 real items and multiplier 100 the pager sees 500 pages. An empty inner adapter
        // always gives 0.
        if (loop) {
            if (adapter.getCount() == 0) {
                return 0;
            }
            return adapter.getCount() * multiplier;
        } else {
            return adapter.getCount();
        }
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, outer position 7 with 5 real items gives the title of item 2.
        position = position % adapter.getCount();
        return adapter.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Observers registered through this class sit on the inner adapter, so the inner call is
        // the one that reaches them.
        super.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the same mapping as instantiateItem, so the inner adapter and childViews see the
        // real index.
        if (loop && adapter.getCount() != 0) {
            position = position % adapter.getCount();
        }

        // In partial-page mode the item sits inside the RelativeLayout wrapper built below. Its
        // first child is detached and handed back to the inner adapter, and the wrapper leaves
        // the container.
        if (isPartialPage() && object instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) object;

            View v = relativeLayout.getChildAt(0);

            relativeLayout.removeAllViews();
            container.removeView(relativeLayout);

            adapter.destroyItem(container, position, v);
        } else {
            adapter.destroyItem(container, position, object);
        }

        if (childViews.indexOfKey(position) >= 0) {
            childViews.remove(position);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // For example, outer position 12 with 5 real items becomes real position 2.
        if (loop && adapter.getCount() != 0) {
            position = position % adapter.getCount();
        }

        Object o = adapter.instantiateItem(container, position);

        View v = null;
        // The inner adapter may return a View or a ViewHolder. For any other type, v stays null.
        if (o instanceof View) v = (View) o;
        if (o instanceof RecyclerView.ViewHolder) v = ((RecyclerView.ViewHolder) o).itemView;

        // Finds the container child that belongs to the new object, using the inner adapter's
        // isViewFromObject, and records it under the real position.
        int childCount = container.getChildCount();
        for (int x = 0; x < childCount; x++) {
            View child = container.getChildAt(x);
            if (isViewFromObject(child, o)) {
                childViews.put(position, child);
                break;
            }
        }

        if (!isPartialPage()) {
            return o;
        } else {
            if (pageWidth == 0) {
                pageWidth = container.getResources().getDisplayMetrics().widthPixels;
            }

            final RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
            // The centred fixed-width params replace the view's own only when it already has
            // layout params.
            if (v.getLayoutParams() != null) {
                // For example, a pageWidth of 1080 and a ratio of 0.8 give an 864 px wide,
                // full-height page centred in its wrapper.
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (pageWidth * pageRatio), ViewGroup.LayoutParams.MATCH_PARENT);

                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                v.setLayoutParams(layoutParams);
            }

            // The view moves from the container into the wrapper. The wrapper is returned, which
            // is what lets destroyItem's RelativeLayout branch unwrap it later.
            container.removeView(v);

            relativeLayout.addView(v);

            container.addView(relativeLayout);

            return relativeLayout;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fires once, the first time the looped count exceeds a non-empty real count. The started
        // flag is not cleared by setLoop(false).
        if (!started && adapter.getCount() > 0 && getCount() > adapter.getCount()) {
            listener.onLoopStarted();
            started = true;
        }

        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    public View getChildView(int position) {
        return (View) childViews.get(position);
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        // The count is refreshed before onLoopDisabled runs, so the listener already sees the
        // unlooped count.
        this.notifyDataSetChanged();
        if (!loop) {
            listener.onLoopDisabled();
        }

    }

    /**
     * The inner adapter's item count, whether loop is on or not.
     */
    public int getRealCount() {
        return adapter.getCount();
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public void setPageRatio(float pageRatio) {
        this.pageRatio = pageRatio;
    }

    public boolean isPartialPage() {
        // A ratio of 1 or more is treated as a full page.
        return !Float.isNaN(pageRatio) && pageRatio < 1.0f;
    }

    public PagerAdapter getInnerAdapter() {
        return this.adapter;
    }
}
