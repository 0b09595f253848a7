/* Stand-in for SmartShow's SmartTopbar (not served here): keeps the style that its top bar messages take. */
package com.coder.zzq.smartshow.topbar;

public class SmartTopbar {
    private static final Setting SETTING = new Setting();

    public static ITopbarSetting setting() {
        return SETTING;
    }

    /**
     * These values are only stored and never read, unlike SmartShow, which styles its top bar
     * messages with them.
     */
    static class Setting implements ITopbarSetting {
        boolean dismissOnLeave;
        int backgroundColor;
        int msgTextColor;
        float msgTextSizeSp;

        @Override
        public ITopbarSetting dismissOnLeave(boolean dismiss) {
            dismissOnLeave = dismiss;
            return this;
        }

        @Override
        public ITopbarSetting backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        @Override
        public ITopbarSetting msgTextColor(int color) {
            msgTextColor = color;
            return this;
        }

        @Override
        public ITopbarSetting msgTextSizeSp(float size) {
            msgTextSizeSp = size;
            return this;
        }
    }
}
