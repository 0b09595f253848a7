/* Stand-in for SmartShow (com.github.the-pig-of-jungle.smart-show, not served here): holds the Application that
 * its toasts show in. */
package com.coder.zzq.smartshow.core;

import android.app.Application;

public class SmartShow {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getContext() {
        return application;
    }
}
