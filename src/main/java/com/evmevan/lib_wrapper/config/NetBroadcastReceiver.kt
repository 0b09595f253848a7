/*
 * Listens for connectivity-change broadcasts on the application context. For each one it logs the
 * current network type and connection state, then forwards the change to
 * AppLifeDelegate.onNetChanged. The companion creates one shared instance lazily and registers and
 * unregisters it.
 */
package com.evmevan.lib_wrapper.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import app.config.AppLifeDelegate
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils

class NetBroadcastReceiver : BroadcastReceiver() {
    companion object {

        /**
         * 广播接收者实例
         */
        private val netBroadcastReceiver by lazy {
            // The same instance must go to both register and unregister, because Android matches
            // receivers by object.
            NetBroadcastReceiver()
        }

        /**
         * 注册网络广播
         */
        fun register() {
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            Utils.getApp().registerReceiver(netBroadcastReceiver, filter)
        }

        /**
         * 结束网络广播
         */
        fun unregister() {
            // Call this only after register, because Android throws IllegalArgumentException for a
            // receiver that is not registered.
            Utils.getApp().unregisterReceiver(netBroadcastReceiver)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {

        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
            //如果相等的话就说明网络状态发生了变化
            Log.d(
                "NetBroadcastReceiver",
                "NetBroadcastReceiver changed" + NetworkUtils.getNetworkType() + "," + NetworkUtils.isConnected()
            );
            AppLifeDelegate.instance.onNetChanged()
        }
    }
}
