/*
 * Wraps the Umeng analytics and push SDKs behind static calls. init sets up analytics only when
 * isInApplication is true, but always registers push and installs the message and
 * notification-click handlers. report and bizReport send analytics events. login binds a user id
 * as the analytics profile and push alias, and logout unbinds them. The two share sCustomerId,
 * which login writes and logout reads.
 */
package com.evmevan.lib_wrapper.widget.umeng;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import app.config.AppConfig;
import app.account2.RouterHolder;
import app.util.Logger2;

import java.util.Map;

public class UmengManager {
    public static final String TAG = "UmengManager";

    /**
     * Keeps the last non-null id given to login. logout deletes the alias under this value and
     * does not reset it, so before any login it is "unknown".
     */
    public static String sCustomerId = "unknown";

    /**
     * 业务统计
     */
    public static void bizReport(Context context, String eventId, String label) {
        // Only this exact label sends an extra APP_BZ event before the caller's event, so it is
        // counted under two ids; any other label sends eventId once.
        if ("币赚魔方".equals(label)) {
            report(context, "APP_BZ", label);
        }
        report(context, eventId, label);
    }

    public static void report(Context context, String eventId, String label) {
        // Each event is logged through Logger2 before MobclickAgent receives it.
        Logger2.logWithTagChecked("REPORT", "eventId = " + eventId + " label = " + label);
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * 获取PushAgent
     */
    public static PushAgent getPushAgent() {
        return PushAgent.getInstance(Utils.getApp());
    }

    /**
     * 友盟初始化
     *
     * @param isInApplication 为 true 时同时初始化友盟统计 SDK
     */
    public static void init(boolean isInApplication) {
        // UMConfigure.init and the analytics settings run only when true; push registration below
        // runs either way.
        if (isInApplication) {
            String appKey = AppConfig.getAppKey();
            String channel = AppConfig.getChannelName();
            Log.d(AppConfig.configTag, "init: " + appKey + "," + channel);
            /**
             * appKey: 友盟为应用创建的 AppKey
             * channel: 推广渠道
             * deviceType:UMConfigure.DEVICE_TYPE_PHONE, 手机
             * pushSecret: 推送密钥
             */
            String pushSecret = AppConfig.getPushSecret();
            UMConfigure.init(Utils.getApp(), appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
            // 调试包输出日志，正式包加密日志
            UMConfigure.setLogEnabled(AppConfig.isDebug());
            UMConfigure.setEncryptEnabled(AppConfig.isRelease());
            // 设置会话超时时间
            MobclickAgent.setSessionContinueMillis(40000L);
            // 手动统计页面
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            // 关闭 SDK 的崩溃捕获
            MobclickAgent.setCatchUncaughtExceptions(false);
        }
        PushAgent pushAgent = PushAgent.getInstance(Utils.getApp());
        // Removes ".debug" from the application id, so "a.b.debug" gives "a.b" as the resource
        // package name.
        pushAgent.setResourcePackageName(AppConfig.getApplicationId().replace(".debug",""));
        // Both callbacks only log; the device token is not stored anywhere.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // 注册成功会返回 deviceToken
                Log.d(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
            }
        });
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Calling super keeps the SDK's default handling; these overrides only add a log
                // of the raw payload.
                super.dealWithCustomMessage(context, msg);
                Log.d(TAG, "dealWithCustomMessage: " + msg.getRaw());
            }
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
                Log.d(TAG, "dealWithNotificationMessage: " + uMessage.getRaw());
            }
        });
        // 通知带 scheme 时直接跳转，否则走默认处理
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler(){
            @Override
            public void handleMessage(final Context context, final UMessage msg) {
                Log.d(TAG, "handleMessage: " + msg.getRaw());
                Map<String, String> extra = msg.extra;
                // With no extras there is nothing to route, so the default click handling runs.
                if (extra == null || extra.isEmpty()) {
                    super.handleMessage(context, msg);
                    return;
                }
                String scheme = extra.get("scheme");
                // A scheme extra opens that route with the application context and skips default
                // handling; extras without "scheme" fall through to super.
                if (scheme != null) {
                    RouterHolder.SchemeOpener.openScheme(Utils.getApp(), scheme);
                    return;
                }
                super.handleMessage(context, msg);
            }
        });
    }

    /**
     * 用户登录后, 调用此方法绑定 userId
     *
     * @param userId 用户唯一标识, 为 null 时不做处理
     */
    public static void login(String userId) {
        // A null id returns before any state changes, so sCustomerId keeps its previous value.
        if (userId == null) return;
        MobclickAgent.onProfileSignIn(PROVIDER, userId);
        sCustomerId = userId;
        // The alias is set under ALIASTYPE; logout must delete it with the same id and type to
        // remove it.
        getPushAgent().setAlias(sCustomerId, ALIASTYPE, (isSuccess, message) -> {
            Log.d(TAG, "setUserId:登录 " + isSuccess + "，" + message);
        });
    }

    /**
     * PROVIDER and ALIASTYPE hold the same string but are used for the analytics profile and the
     * push alias type respectively.
     */
    public final static String PROVIDER = "AccountType";
    public final static String ALIASTYPE = "AccountType";

    /**
     * 登出账号
     */
    public static void logout() {
        MobclickAgent.onProfileSignOff();
        // Uses sCustomerId, which still holds the last logged-in id because logout does not clear
        // it.
        getPushAgent().deleteAlias(sCustomerId, ALIASTYPE, (isSuccess, message) -> {
            Log.d(TAG, "setUserId:退出登录 " + isSuccess + "，" + message);
        });
    }


}
