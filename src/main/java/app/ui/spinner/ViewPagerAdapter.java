/*
 * Hands its page views unchanged to BaseViewPagerAdapter and adds nothing of its own.
 */
package app.ui.spinner;

import android.view.View;

import java.util.List;

import app.base.adapter.BaseViewPagerAdapter;

public class ViewPagerAdapter extends BaseViewPagerAdapter {
    public ViewPagerAdapter(List<View> views) {
        super(views);
    }
}
