/*
 * Drives automatic paging by posting a delayed message with what 87108 to itself. Each time that
 * message arrives, the handler reads the pager's next item, notifies the listener and posts the
 * next message with that item's delay. One call to scheduleNext starts the cycle, which then
 * repeats itself.
 */
package app.banner;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

import com.evmevan.lib_wrapper.widget.ultraviewpager.UltraViewPager;

public class AutoScrollHandler extends Handler {
    public UltraViewPager viewPager;
    public OnAutoScrollListener listener;
    public long interval;
    public SparseIntArray intervals;

    public boolean autoScroll = true;

    public AutoScrollHandler(UltraViewPager viewPager, OnAutoScrollListener listener, long interval) {
        super();
        this.viewPager = viewPager;
        this.listener = listener;
        this.interval = interval;
    }

    /**
     * The per-position delay is used only when intervals holds a positive value for pos; otherwise
     * the value falls back to interval. With intervals {2: 5000} and interval 3000, pos 2 gives
     * 5000 and pos 3 gives 3000.
     */
    public final long getInterval(int pos) {
        long finalInterval = interval;
        if (intervals != null) {
            long v = intervals.get(pos, -1);
            if (v > 0) finalInterval = v;
        }
        return finalInterval;
    }

    public void scheduleNext(int pos) {
        sendEmptyMessageDelayed(87108, getInterval(pos));
    }

    /**
     * auto scroll handle message
     *
     * @param msg message
     */
    @Override
    public void handleMessage(Message msg) {
        if (87108 == msg.what) {
            int next = viewPager.getNextItem();
            if (listener != null) {
                listener.onAutoScroll();
            }
            // The delay comes from the position that getNextItem returned, not from the page shown
            // now.
            this.scheduleNext(next);
        }
    }

    public interface OnAutoScrollListener {
        public void onAutoScroll();
    }
}
