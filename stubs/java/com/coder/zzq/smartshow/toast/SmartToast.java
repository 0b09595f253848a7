/* Stand-in for SmartShow's SmartToast (not served here): plain, success and error messages as Android toasts. */
package com.coder.zzq.smartshow.toast;

import android.widget.Toast;

import com.coder.zzq.smartshow.core.SmartShow;

public class SmartToast {
    private static final Setting SETTING = new Setting();

    public static Setting setting() {
        return SETTING;
    }

    public static void show(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Shows the same plain toast as show(), unlike SmartShow, which draws success and error toasts
     * with their own icons.
     */
    public static void success(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void error(CharSequence msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(CharSequence msg, int duration) {
        if (SmartShow.getContext() != null) {
            Toast.makeText(SmartShow.getContext(), msg, duration).show();
        }
    }

    public static class Setting {
        private boolean dismissOnLeave;

        public Setting dismissOnLeave(boolean dismiss) {
            dismissOnLeave = dismiss;
            return this;
        }
    }
}
