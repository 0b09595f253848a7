/* Stand-in for Umeng push (com.umeng.umsdk, not served here): the handler of notification clicks. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /**
     * Empty here, unlike Umeng's default.
     */
    public void handleMessage(Context context, UMessage msg) {
    }
}
