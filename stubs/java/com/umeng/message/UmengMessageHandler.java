/* Stand-in for Umeng push (com.umeng.umsdk, not served here): the handler of received messages; no message arrives
 * without the push service. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /**
     * Empty here; Umeng's default shows the notification.
     */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
