/*
 * Builds OkHttpClient instances with timeouts from mutable companion settings, retry on connection
 * failure, a persistent cookie jar, and header, token and logging interceptors. The shared factory
 * instance is created lazily, and each buildClient call returns a new client.
 */
package app.converter

import app.config.AppConfig
import app.http.logging.LogLevel
import app.http.logging.LoggingInterceptor
import com.blankj.utilcode.util.Utils
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

open class OkHttpClientFactory {

    companion object OkHttpClientHolder {
        /**
         * Values are in seconds and are read when createBuilder runs, so a change only affects
         * clients built afterwards.
         */
        @JvmField
        var connectTimeout = 15L
        @JvmField
        var readTimeout = 15L
        @JvmField
        var writeTimeout = 15L

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OkHttpClientFactory() }
    }

    fun buildClient() = createBuilder().build()
    fun createBuilder(): OkHttpClient.Builder {

        val cookieJar = PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(Utils.getApp())
        )


        // Logs only when AppConfig.isDebug() is true, and hands its lines to RequestLogger.
        val logger = LoggingInterceptor.LoggingBuilder().also {
            it.setLoggable(AppConfig.isDebug())
            it.setLevel(LogLevel.BASIC)
            it.setMaxLength(4)
            it.setRequestTag("Request")
            it.setResponseTag("Response")
            it.setLogger(RequestLogger())
        }.build()

        return OkHttpClient.Builder().also {
            it.connectTimeout(connectTimeout, TimeUnit.SECONDS)
            it.readTimeout(readTimeout, TimeUnit.SECONDS)
            it.writeTimeout(writeTimeout, TimeUnit.SECONDS)
            it.retryOnConnectionFailure(true)
            // Interceptors run in the order added, so TokenInterceptor and the logger see the
            // request after the headers are set.
            it.addInterceptor(HeaderInterceptor())
            it.addInterceptor(TokenInterceptor())
            it.addInterceptor(logger)
            it.cookieJar(cookieJar)
        }
    }


}
