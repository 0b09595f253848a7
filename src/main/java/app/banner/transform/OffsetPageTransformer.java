/*
 * Makes pages slide vertically. Each page's horizontal paging shift is cancelled, and it moves
 * down by position times its height, which is also kept in offset.
 */
package app.banner.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class OffsetPageTransformer implements ViewPager.PageTransformer{

    public float offset;

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setTranslationY(offset = position * page.getHeight());
    }
}
