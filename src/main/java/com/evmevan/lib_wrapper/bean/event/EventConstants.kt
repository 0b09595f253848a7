/*
 * Gives each app-wide event its own integer code. WebViewActivity compares EventMsg.code with
 * HTML_VERIFICATION to show its certification prompt, so codes must stay unique.
 */
package com.evmevan.lib_wrapper.bean.event

// 全局事件定义
object EventConstants {

    const val EVENT_LOGIN = 1

    const val EVENT_LOGINOUT = 2

    const val EVENT_NETCHANGE = 3

    const val EVENT_UNBIND_WALLET =4

    const val EVENT_IMPORT_WALLET_SUCCESS=5

    const val EVENT_CREATE_WALLET_SUCCESS=6
    //更新用户信息成功
    const val EVENT_UPDATE_USERINFO_SUCCESS=7

    const val EVENT_SYNTASK=8 //要求同步任务

    const val EVENT_TASK_FRAGMENT=9 //任务榜fragment
    const val EVENT_APP_FRAGMENT=10 //发现fragment
    const val  BIND_PHONE_SUCCESS=11 //绑定手机号


    const val HTML_VERIFICATION=12 //网页要求认证




}
