/*
 * Draws dividers between the items of a RecyclerView laid out by a LinearLayoutManager, as a plain
 * rectangle or a drawable. getItemOffsets reserves the divider's thickness after each item. onDraw
 * creates the shared Paint and picks horizontal lines under items for vertical lists or vertical
 * lines right of items for horizontal lists. The offsets shorten each line, and the bands they
 * leave are painted in sideColor. Managers that are not LinearLayoutManager get neither space nor
 * drawing.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Scratch rectangle reused for every child's bounds, so drawing allocates nothing per item.
     */
    public final Rect bounds = new Rect();
    public Paint dividerPaint;

    /**
     * When set, its intrinsic height or width is the thickness, and it is drawn instead of a
     * dividerColor rectangle.
     */
    public Drawable divider;
    public int dividerColor = 0xFFEBEBEB;//分隔线颜色
    public int dividerSize = SizeUtils.dp2px(0.5f);//分隔线大小

    public int topOffset;//可见区域距离顶部
    public int bottomOffset;//可见区域距离底部
    public int leftOffset;//可见区域距离左边
    public int rightOffset;//可见区域距离右边
    public int sideColor = 0x00000000;
    /**
     * Only stops drawing; getItemOffsets still reserves the space.
     */
    public boolean disabled;
    /**
     * drawFirst and drawLast decide whether adapter position 0 and the last position get a
     * divider; skipped items keep their reserved space.
     */
    public boolean drawFirst = true;
    public boolean drawLast = true;

    /**
     * For vertical lists the inset sits below each item and for horizontal lists to its right, and
     * it applies to every item.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, divider == null ? dividerSize : divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider == null ? dividerSize : divider.getIntrinsicWidth(), 0);

            }
        }

    }

    /**
     * Draws a vertical line at each visible child's right edge, spanning topOffset to the parent
     * height minus bottomOffset. dividerPaint must already exist, which onDraw guarantees.
     */
    public final void drawVertical(Canvas c, RecyclerView parent) {

        c.save();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) return;
        final int bottom = parent.getHeight() - bottomOffset;
        int childSize = parent.getChildCount();
        // First and last are the adapter's items, not the visible children.
        int end = parent.getAdapter() == null ? childSize - 1 : parent.getAdapter().getItemCount() - 1;
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if ((position == 0 && !drawFirst) || (position == end && !drawLast)) continue;
            manager.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the translation keeps the line with an item while it animates; with
            // bounds.right 300 and thickness 2, the line covers x 298 to 300.
            final int right = bounds.right + Math.round(child.getTranslationX());
            final int left = right - (divider == null ? dividerSize : divider.getIntrinsicWidth());//分隔线的大小
            if (divider != null) {
                divider.setBounds(left, topOffset, right, bottom);
                divider.draw(c);
            } else {
                dividerPaint.setColor(dividerColor);
                c.drawRect(left, topOffset, right, bottom, dividerPaint);
            }
            // The bands above and below the line, left by the offsets, are filled with sideColor
            // using the same Paint.
            if (topOffset > 0 || bottomOffset > 0) {
                dividerPaint.setColor(sideColor);
                if (topOffset > 0) {
                    c.drawRect(left, 0, right, topOffset, dividerPaint);
                }
                if (bottomOffset > 0) {
                    c.drawRect(left, bottom, right, parent.getHeight(), dividerPaint);
                }
            }
        }
        c.restore();

    }

    /**
     * Draws a line under each visible child from leftOffset to the width minus rightOffset. With
     * width 1080 and both offsets 36, the line spans 36 to 1044, and the bands 0 to 36 and 1044 to
     * 1080 get sideColor.
     */
    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int right = parent.getWidth() - rightOffset;
        final int pw = parent.getWidth();
        int childSize = parent.getChildCount();
        // First and last are the adapter's items, not the visible children.
        int end = parent.getAdapter() == null ? childSize - 1 : parent.getAdapter().getItemCount() - 1;
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if ((position == 0 && !drawFirst) || (position == end && !drawLast)) continue;
            parent.getDecoratedBoundsWithMargins(child, bounds);
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - (divider == null ? dividerSize : divider.getIntrinsicHeight());//分隔线的大小
            if (divider != null) {
                divider.setBounds(leftOffset, top, right, bottom);
                divider.draw(c);
            } else {
                dividerPaint.setColor(dividerColor);
                c.drawRect(leftOffset, top, right, bottom, dividerPaint);
            }
            if (leftOffset > 0 || rightOffset > 0) {
                dividerPaint.setColor(sideColor);
                if (leftOffset > 0) {
                    c.drawRect(0, top, leftOffset, bottom, dividerPaint);
                }
                if (rightOffset > 0) {
                    c.drawRect(right, top, pw, bottom, dividerPaint);
                }
            }
        }
        c.restore();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (disabled) return;
        // The Paint is built once here and shared by both draw methods, so they must not run
        // before the first onDraw.
        if (dividerPaint == null) {
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setStyle(Paint.Style.FILL);
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            // A vertical list is separated by horizontal lines, hence VERTICAL calls
            // drawHorizontal and the other orientation calls drawVertical.
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                drawHorizontal(c, parent);
            } else {
                drawVertical(c, parent);
            }
        }
    }

    /**
     * Setters return this so calls can be chained; none of them invalidates the RecyclerView, so a
     * change shows on its next draw.
     */
    public DividerDecoration setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
        return this;
    }

    public DividerDecoration setRightOffset(int rightOffset) {
        this.rightOffset = rightOffset;
        return this;
    }

    public DividerDecoration setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public DividerDecoration setSideColor(int sideColor) {
        this.sideColor = sideColor;
        return this;
    }

    public DividerDecoration setDrawFirst(boolean drawFirst) {
        this.drawFirst = drawFirst;
        return this;
    }

    public DividerDecoration setDrawLast(boolean drawLast) {
        this.drawLast = drawLast;
        return this;
    }
}
