/*
 * Draws one mark per real page of a UltraViewPagerView whose adapter is a LoopPagerAdapter, using
 * circles or, when both images are set, a normal and a focused bitmap. setViewPager registers this
 * view as the pager's page-change listener. The callbacks store the scroll state and offset, call
 * invalidate, and pass each event on to an optional second listener. onDraw reads the public size,
 * spacing, gravity, margin and color fields and lays the row out along one axis, swapping axes for
 * vertical orientation. It draws the other marks first and then the selected mark on top, at the
 * current page plus the scroll fraction when scrollWithOffset is set.
 */
package com.evmevan.lib_wrapper.widget.ultraviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.banner.BannerMarker;
import app.banner.LoopPagerAdapter;

/**
 * The type Ultra view pager indicator.
 */
public class UltraViewPagerIndicator extends View implements ViewPager.OnPageChangeListener, BannerMarker {

    /**
     * Zero means defaultItemSize is used; in circle mode onDraw passes this value as the radius,
     * so the drawn diameter is twice it.
     */
    public int itemSize;       //indicator自身大小
    /**
     * When zero, onDraw sets it to the item width on its first pass, and that value is kept for
     * later draws.
     */
    public int itemSpacing;    //相邻的indicator间的间隔
    /**
     * Holds combined Gravity flags; onDraw splits them with the horizontal and vertical masks.
     */
    public int gravity;        //indicator相对自身位置
    //用来计算偏移量
    public float pageOffset;
    //用来重绘indicator位置
    public int scrollState;

    public Paint strokePaint;     //绘制indicator边框用的画笔
    public Paint fillPaint;     //绘制indicator用的画笔
    public int selectedColor;  //选中颜色
    public int unselectedColor;    //未选中颜色
    public UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;    //默认indicator与指涉的viewpager排列成水平方向

    public ViewPager.OnPageChangeListener pageChangeListener;    //注册的OnPageChangeListener

    public Bitmap focusedBitmap;   //选中时显示的图片
    public Bitmap normalBitmap;    //未选中时显示的图片

    public int marginLeft;     //左边距值
    public int marginTop;      //顶边距值
    public int marginRight;    //右边距值
    public int marginBottom;   //底边距值

    public UltraViewPagerView pagerView;   //自定义的viewpager

    /**
     * Set to 3dp in pixels by initPaints.
     */
    public float defaultItemSize;  //当初始化indicator未定义大小时的默认值

    /**
     * When true, the selected mark slides by pageOffset during a swipe; when false it sits on the
     * current page.
     */
    public boolean scrollWithOffset;   //是否根据偏移量设置选中indicator的位置
    /**
     * Sets indicator build listener.
     *
     * @param buildListener the build listener
     */
    public void setIndicatorBuildListener(IndicatorBuildListener buildListener) {
    }

    /**
     * The interface Indicator build listener.
     */
    public interface IndicatorBuildListener {
    }

    /**
     * Instantiates a new Ultra view pager indicator.
     *
     * @param context the context
     */
    public UltraViewPagerIndicator(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Instantiates a new Ultra view pager indicator.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public UltraViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Instantiates a new Ultra view pager indicator.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public UltraViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Gets item height.
     *
     * @return the item height
     */
    private float getItemHeight() {
        // With both bitmaps set, the larger of the two heights is returned so that either image
        // fits.
        if (hasBitmaps()) {
            return Math.max(focusedBitmap.getHeight(), normalBitmap.getHeight());
        } else {
            return (itemSize == 0 ? defaultItemSize : itemSize);
        }
    }

    /**
     * Gets item width.
     *
     * @return the item width
     */
    private float getItemWidth() {
        if (hasBitmaps()) {
            return Math.max(focusedBitmap.getWidth(), normalBitmap.getWidth());
        } else {
            return (itemSize == 0 ? defaultItemSize : itemSize);
        }
    }

    /**
     * Init paints.
     */
    public final void initPaints() {
        // Every constructor calls this, so both paints and defaultItemSize exist before the first
        // onDraw. The 3dp default scales with display density, e.g. 9 px at density 3.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        defaultItemSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, getResources().getDisplayMetrics());
    }

    /**
     * Has bitmaps boolean.
     *
     * @return the boolean
     */
    public final boolean hasBitmaps() {
        // Both images are required; with only one set, the view draws circles.
        return focusedBitmap != null && normalBitmap != null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //无数据时不进行绘制
        if (pagerView == null || pagerView.getAdapter() == null) {
            return;
        }
        // The cast throws ClassCastException unless the adapter is a LoopPagerAdapter.
        int count = ((LoopPagerAdapter) pagerView.getAdapter()).getRealCount();
        //空数据情况下，不进行绘制
        if (count == 0) {
            return;
        }
        final int width;
        final int height;   //有效高度
        int paddingLeft;    //实际左边距
        int paddingRight;   //实际右边距
        int paddingTop;     //实际顶边距
        int paddingBottom;  //实际底边距
        //水平排列的时候设置各个边距的值

        if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
            // Sizes come from the pager, not from this view. The stroke width is added on the
            // bottom side.
            width = pagerView.getWidth();
            height = pagerView.getHeight();
            paddingLeft = getPaddingLeft() + marginLeft;
            paddingRight = getPaddingRight() + marginRight;
            paddingTop = getPaddingTop() + marginTop;
            paddingBottom = (int) strokePaint.getStrokeWidth() + getPaddingBottom() + marginBottom;

            //垂直排列的时候，为了尽量复用代码，旋转了坐标系
        } else {
            // For vertical orientation, width and height swap and the paddings rotate, so the code
            // below always lays the row along x; x and y are swapped back when drawing.
            width = pagerView.getHeight();
            height = pagerView.getWidth();
            paddingLeft = getPaddingTop() + marginTop;
            paddingRight = (int) strokePaint.getStrokeWidth() + getPaddingBottom() + marginBottom;
            paddingTop = getPaddingLeft() + marginLeft;
            paddingBottom = getPaddingRight() + marginRight;
        }
        final float itemWidth = getItemWidth();
        // The step between centers is circleOffset * itemWidth + itemSpacing. For circles
        // itemWidth is a radius, so twice it is a diameter.
        int circleOffset = hasBitmaps() ? 1 : 2;    //非bitmap时候一行最多显示两个的空间，bitmap时候一行显示一个
        //若没有设置item间间隔则默认为等与indicator的宽度
        if (itemSpacing == 0) {
            itemSpacing = (int) itemWidth;
        }
        float top = paddingTop;
        float left = paddingLeft;
        // Distance from the first center to the last, e.g. count 4, radius 9 and spacing 9 give a
        // step of 27 and widthSum 81.
        float widthSum = (count - 1) * (circleOffset * itemWidth + itemSpacing);

        int dX = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int dY = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (dX) {
            case Gravity.CENTER_HORIZONTAL:
                // Centers the run in the padded width, e.g. width 1080, zero paddings and widthSum
                // 81 give left 499.5.
                left = (width - paddingLeft - paddingRight - widthSum) / 2;
                break;
            case Gravity.LEFT:
                // Moves the first center in by one radius, so the first circle's edge sits at the
                // padding.
                left += itemWidth;
                break;
            case Gravity.RIGHT:
                if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
                    left = width - paddingRight - widthSum - itemWidth;
                }
                // Axes are swapped here, so right gravity moves the cross-axis coordinate top
                // toward the pager's right edge.
                if (orientation == UltraViewPager.Orientation.VERTICAL) {
                    top = height - paddingBottom - itemWidth;
                }
                break;
            default:
                break;
        }

        switch (dY) {
            case Gravity.TOP:
                top += itemWidth;
                break;
            case Gravity.BOTTOM:
                if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
                    top = height - paddingBottom - getItemHeight();
                }
                // In vertical orientation, bottom gravity moves the run to the far end of the main
                // axis, the bottom of the pager.
                if (orientation == UltraViewPager.Orientation.VERTICAL) {
                    left = width - paddingRight - widthSum;
                }
                break;
            case Gravity.CENTER_VERTICAL:
                top = (height - paddingBottom - paddingTop - itemWidth) / 2;
                break;
            default:
                break;
        }

        if (dX == Gravity.CENTER_HORIZONTAL && dY == Gravity.CENTER_VERTICAL) {
            top = (height - paddingBottom - paddingTop - itemWidth) / 2;
        }

        // 填充圆的半径，有边框时减去一半边框宽度
        float radius = itemWidth;
        // The stroke is centered on the circle's edge, so the fill shrinks by half the stroke
        // width and ends at the stroke's inner edge; e.g. radius 9 with stroke 2 gives a fill
        // radius of 8.
        if (strokePaint.getStrokeWidth() > 0) {
            radius -= strokePaint.getStrokeWidth() / 2.0f;
        }

        //绘制每一个indicator
        for (int i = 0; i < count; i++) {
            // Center of item i along the row; the branch below maps it to x or y.
            float tmpLeft = left + i * (circleOffset * itemWidth + itemSpacing);
            float x;
            float y;
            if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
                x = tmpLeft;
                y = top;
            } else {
                x = top;
                y = tmpLeft;
            }
            //非当前item
            if (hasBitmaps()) {
                // The current item is skipped because the focused bitmap is drawn there
                // afterwards. drawBitmap uses (x, y) as the top-left corner, not the center.
                if (i != pagerView.getCurrentItem()) {
                    canvas.drawBitmap(normalBitmap, x, y, (i == pagerView.getCurrentItem() ? strokePaint : fillPaint));
                }
            } else {
                // The alpha tested is whatever the last setColor left, which after the first draw
                // is selectedColor's alpha. Every item, the current one too, gets unselectedColor,
                // and the selected fill is painted over it later.
                if (fillPaint.getAlpha() > 0) {
                    fillPaint.setColor(unselectedColor);
                    canvas.drawCircle(x, y, radius, fillPaint);
                }
                // True only when the stroke width is above zero, so the outline is drawn only
                // then.
                if (radius != itemWidth) {
                    canvas.drawCircle(x, y, itemWidth, strokePaint);
                }
            }
        }

        // Draw the filled circle according to the current scroll
        float cx = (circleOffset * itemWidth + itemSpacing) * pagerView.getCurrentItem();
        if (scrollWithOffset) {
            cx += (pageOffset * (circleOffset * itemWidth + itemSpacing));
        }
        float positionX, positionY;
        if(orientation == UltraViewPager.Orientation.HORIZONTAL) {
            positionX = left + cx;
            positionY = top;
        } else {
            positionX = top;
            positionY = left + cx;
        }
        //选中item
        if(hasBitmaps()){
            canvas.drawBitmap(focusedBitmap, positionX, positionY, strokePaint);
        }else {
            fillPaint.setColor(selectedColor);
            // Drawn last, at the full itemWidth radius, over that item's unselected mark.
            canvas.drawCircle(positionX, positionY, itemWidth, fillPaint);

        }
    }

    /**
     * Sets page change listener.
     *
     * @param listener the listener
     */
    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Holds one listener; a new call replaces the old one, and each event reaches it after
        // this view handles it.
        pageChangeListener = listener;
    }

    /**
     * Sets view pager.
     *
     * @param pagerView the pager view
     */
    public void setViewPager(UltraViewPagerView pagerView) {
        // After this call, onDraw reads the pager's size, adapter and current item, and the page
        // callbacks below receive its events.
        this.pagerView = pagerView;
        pagerView.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Redraws only while scrollState, which is written in onPageScrollStateChanged, equals SCROLL_STATE_IDLE.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            invalidate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset runs from 0 up to but not including 1. invalidate is called on every scroll
        // step so the selected mark can follow the swipe.
        this.pageOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only stores the state, which onPageSelected checks; onPageScrolled already redraws while
        // the pager moves.
        this.scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
