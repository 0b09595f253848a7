/*
 * Follows the finger per move event. While the content is at an edge, or already stretched, it
 * moves the first child by translation instead of scrolling. Lifting or cancelling animates the
 * translation back to zero over 200 ms.
 */
package com.evmevan.lib_import.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content stretches by half the drag when pulled past its top or bottom, and springs back on
 * release.
 */
public class StretchScrollView extends ScrollView {
    private float lastY;
    private float stretch;

    public StretchScrollView(Context context) {
        super(context);
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    boolean atTop = !canScrollVertically(-1);
                    boolean atBottom = !canScrollVertically(1);
                    // A pull down at the top or up at the bottom starts a stretch. Once stretch is
                    // non-zero, every move continues it, so dragging back shrinks it.
                    if (stretch != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
                        stretch += dy / 2;
                        // A stretch that crosses zero toward the wrong side is cut to 0: at the
                        // top, stretch 10 plus a move of -30 gives -5, which is reset to 0. When
                        // the content fits both edges, this cut is skipped.
                        if ((atTop && stretch < 0 && !atBottom) || (atBottom && stretch > 0 && !atTop)) {
                            stretch = 0;
                        }
                        content.setTranslationY(stretch);
                        // While stretched, the event is consumed so the ScrollView does not scroll
                        // as well.
                        if (stretch != 0) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (stretch != 0) {
                        stretch = 0;
                        content.animate().translationY(0).setDuration(200).start();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
