/* Stand-in for Umeng push (com.umeng.umsdk, not served here). Push is an outside service that can't be had: this
 * plain stand-in keeps the handlers and answers each registration and alias call with a failure. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final String NO_SERVICE = "no push service";
    private static PushAgent instance;
    private String resourcePackageName;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void register(IUmengRegisterCallback callback) {
        // This stub always reports failure, unlike Umeng, which registers with its service and
        // gives the device token on success.
        callback.onFailure(NO_SERVICE, resourcePackageName);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        // Always fails here.
        callback.onMessage(false, NO_SERVICE);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, NO_SERVICE);
    }
}
