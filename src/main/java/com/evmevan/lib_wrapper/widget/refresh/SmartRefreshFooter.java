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

    public int toPixels(int size) {
        // A zero resource id returns 0 without calling b.a. Edit mode and runtime take the same
        // b.a call.
        return size == 0 ? 0 : isInEditMode() ? ContextCompat.getColor(getContext(), size) : ContextCompat.getColor(getContext(), size);
    }

    public final void initViews(){

    }

    public void applyBackground() {
        setBackgroundColor(toPixels(R.color.wrapper_continer_bg_design));
    }

    public SmartRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the ClassicsFooter constructor, so the background set here is applied after
        // the parent's setup.
        initViews();
        applyBackground();
    }


}
