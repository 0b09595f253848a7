/*
 * Retrofit client for AppConfig.getAppUrl(). The companion builds one Retrofit lazily and
 * getInstance returns it to every caller.
 */
package app.converter

import app.config.AppConfig
import retrofit2.Retrofit

class RetrofitApiClient : BaseApiClient() {
    override fun getBaseUrl(): String {
        return AppConfig.getAppUrl()
    }

    companion object RetrofitHolder {
        val retrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitApiClient().retrofit }

        fun getInstance() = retrofit
    }
}
