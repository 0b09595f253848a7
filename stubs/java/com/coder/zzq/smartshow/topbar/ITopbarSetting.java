/* Stand-in for SmartShow's top bar settings (not served here). */
package com.coder.zzq.smartshow.topbar;

public interface ITopbarSetting {
    ITopbarSetting dismissOnLeave(boolean dismiss);

    ITopbarSetting backgroundColor(int color);

    ITopbarSetting msgTextColor(int color);

    ITopbarSetting msgTextSizeSp(float size);
}
