/*
 * Presets a DividerDecoration: the constructor optionally sets 12dp left and right offsets, then
 * initDefaults resolves the item colour as the side colour. applySideColor resolves the divider
 * colour and hands both colours to configure. configure stores them and draws a divider after the
 * first item but not after the last.
 */
package app.decoration;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evmevan.lib_wrapper.R;
import com.blankj.utilcode.util.SizeUtils;

public class DefaultDivider extends DividerDecoration {
    /**
     * Pixel value computed once, when the class is initialised, from the current display density.
     */
    public static final int defaultSize = SizeUtils.dp2px(12);

    public DefaultDivider(Context context, boolean hasLeftOffset, boolean hasRightOffset) {
        if (hasLeftOffset) {
            setLeftOffset(defaultSize);
        }
        if (hasRightOffset) {
            setRightOffset(defaultSize);
        }
        initDefaults(context);
    }

    public void initDefaults(Context context) {
        applySideColor(context, ContextCompat.getColor(context, R.color.wrapper_item_design));
    }

    public DefaultDivider(Context context) {
        this(context, true, true);
    }

    public void applySideColor(Context context, int sideColor) {
        configure(context, ContextCompat.getColor(context, R.color.wrapper_divider_design), sideColor);
    }

    public void configure(Context context, int color, int sideColor) {
        if (context == null) throw new IllegalArgumentException("上下文为空");
        setDividerColor(color);
        setSideColor(sideColor);
        setDrawFirst(true);
        setDrawLast(false);
    }
}
