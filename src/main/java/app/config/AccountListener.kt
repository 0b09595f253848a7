/*
 * Callback contract notified when a user account logs in or out.
 */
package app.config

import com.evmevan.lib_wrapper.bean.api.ApiAccount

 interface AccountListener {
    fun onLogin(apiAccount: ApiAccount)
    fun onLogout()
}
