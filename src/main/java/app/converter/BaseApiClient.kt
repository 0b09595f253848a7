/*
 * Base for Retrofit clients: a subclass supplies the base URL. The first read of retrofit builds a
 * single instance that uses the Gson-backed JsonConverterFactory, an RxJava2 adapter that
 * subscribes calls on the io scheduler, and a client from the shared OkHttpClientFactory.
 */
package app.converter

import com.blankj.utilcode.util.GsonUtils
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

abstract class BaseApiClient {

    /**
     * Built once per client object under a lock, and later reads return that same instance.
     */
    val retrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createRetrofit()
    }

    abstract fun getBaseUrl(): String

    open fun createRetrofitBuilder(): Retrofit.Builder =
        Retrofit.Builder().let {
            it.baseUrl(getBaseUrl())
            it.addConverterFactory(
                JsonConverterFactory.create(
                    GsonUtils.getGson()
                )
            )
            it.addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(
                    Schedulers.io()
                )
            )
            it.client(createOkHttpClient())
            it
        }

    /**
     * 必须可继承
     */
    open fun createRetrofit(): Retrofit = createRetrofitBuilder().build()

    /**
     * 必须可继承
     */
    open fun createOkHttpClient(): OkHttpClient =
        OkHttpClientFactory.instance.buildClient()
}
