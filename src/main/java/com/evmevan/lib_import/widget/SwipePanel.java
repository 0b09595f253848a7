/*
 * onInterceptTouchEvent picks a side on the down event and takes over the gesture once the
 * horizontal move passes the touch slop. onTouchEvent then turns the drag into progress from 0 to
 * 1, and dispatchDraw slides and fades that side's drawable over the children. The direction and
 * progress fields are shared by all three. On release, full progress goes to the listener;
 * otherwise close resets the state, as a cancel also does.
 */
package com.evmevan.lib_import.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Wraps a view; a drag that starts within the edge size of the left or right side pulls that side's drawable in,
 * and a drag across a third of the width is a full swipe, which the listener is told about.
 */
public class SwipePanel extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 2;

    private final Drawable[] drawables = new Drawable[3];
    private final int[] edgeSizes = new int[3];
    private final int touchSlop;
    private OnFullSwipeListener listener;
    /**
     * -1 means no swipe is in progress, and it stops both touch handling and drawing.
     */
    private int direction = -1;
    private float downX;
    private float downY;
    private float progress;

    public SwipePanel(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setLeftDrawable(int drawableRes) {
        drawables[LEFT] = ContextCompat.getDrawable(getContext(), drawableRes);
    }

    public void setRightDrawable(int drawableRes) {
        drawables[RIGHT] = ContextCompat.getDrawable(getContext(), drawableRes);
    }

    public void setLeftEdgeSize(int size) {
        edgeSizes[LEFT] = size;
    }

    public void setRightEdgeSize(int size) {
        edgeSizes[RIGHT] = size;
    }

    public void setOnFullSwipeListener(OnFullSwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Puts this panel in the view's place in its parent, with the view inside it.
     */
    public void wrapView(View view) {
        // A view without a parent is only wrapped, and the caller must add the panel somewhere.
        // Otherwise the panel takes the view's index and layout params, so the layout around it is
        // unchanged.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            parent.addView(this, index, params);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void close(int direction) {
        this.direction = -1;
        progress = 0;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event is never intercepted, so children still receive it. If both edge zones
        // contain the touch point, LEFT is chosen.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            progress = 0;
            if (drawables[LEFT] != null && downX <= edgeSizes[LEFT]) {
                direction = LEFT;
            } else if (drawables[RIGHT] != null && downX >= getWidth() - edgeSizes[RIGHT]) {
                direction = RIGHT;
            } else {
                direction = -1;
            }
            return false;
        }
        // Only horizontal distance is compared to the slop, so vertical movement alone never takes
        // the gesture from the children.
        return direction != -1 && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (direction == -1) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Distance is measured away from the chosen edge, so a leftward move counts as
                // positive for RIGHT. A third of the width counts as full: on a 900-pixel panel, a
                // 150-pixel drag gives 0.5, and 300 or more gives 1.
                float distance = direction == LEFT ? ev.getX() - downX : downX - ev.getX();
                progress = Math.max(0, Math.min(1, distance / (getWidth() / 3f)));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // With no listener, even a full swipe just closes. After a reported full swipe the
                // state is kept, so the drawable stays drawn until close is called or the next
                // down event resets the progress.
                if (progress >= 1 && listener != null) {
                    listener.onFullSwipe(direction);
                } else {
                    close(direction);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                close(direction);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (direction == -1 || progress <= 0) return;
        Drawable drawable = drawables[direction];
        // A drawable without an intrinsic width is drawn 48dp square, centred vertically on the
        // down point.
        int size = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth()
                : (int) (48 * getResources().getDisplayMetrics().density);
        // The drawable slides in from outside its edge. At progress 0.5 with size 96, LEFT spans
        // -48 to 48, RIGHT starts 48 pixels inside the right edge, and alpha is 127.
        int shown = (int) (size * progress);
        int left = direction == LEFT ? shown - size : getWidth() - shown;
        int top = (int) downY - size / 2;
        drawable.setBounds(left, top, left + size, top + size);
        drawable.setAlpha((int) (255 * progress));
        drawable.draw(canvas);
    }

    public interface OnFullSwipeListener {
        void onFullSwipe(int direction);
    }
}
