/*
 * Extends the library's ClassicsFooter so that building it runs initViews, which is empty here,
 * and then sets the background from a color resource.
 */
package com.evmevan.lib_wrapper.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.evmevan.lib_wrapper.R;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import androidx.core.content.ContextCompat;

public class SmartRefreshFooter extends ClassicsFooter {
    public SmartRefreshFooter(Context context) {
        this(context, null);
    }

    public int resolveColor(int colorRes) {
        // A zero resource id returns 0 without calling ContextCompat.getColor.
        return colorRes == 0 ? 0 : ContextCompat.getColor(getContext(), colorRes);
    }

    /**
     * Declared final, so a subclass cannot replace the body that the constructor runs.
     */
    public final void initViews(){

    }

    public void applyBackground() {
        // The color resource is turned into an ARGB int through resolveColor before it is applied.
        setBackgroundColor(resolveColor(R.color.wrapper_continer_bg_design));
    }

    /**
     * The one-argument constructor also reaches this one, so every instance gets the background.
     */
    public SmartRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyBackground();
    }


}
