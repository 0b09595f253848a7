/* Stand-in for RWidgetHelper's RBaseHelper (com.ruffian.library, not served here): gives its view a background of
 * one colour with rounded corners. */
package com.ruffian.library.widget.helper;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RBaseHelper<T extends View> {
    protected final T mView;
    /**
     * One drawable serves every state here, unlike RWidgetHelper's per-state backgrounds.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    public RBaseHelper(T view) {
        mView = view;
    }

    public RBaseHelper<T> setBackgroundColorNormal(int color) {
        mBackground.setColor(color);
        mView.setBackground(mBackground);
        return this;
    }

    public RBaseHelper<T> setCornerRadius(float radius) {
        mBackground.setCornerRadius(radius);
        mView.setBackground(mBackground);
        return this;
    }
}
