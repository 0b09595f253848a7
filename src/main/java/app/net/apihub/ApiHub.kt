/*
 * Hands out one shared Retrofit service object per API interface and creates each one the first
 * time it is used. Each ApiHub property getter calls a file-private function that reads a Lazy's
 * value. Each Lazy wraps a provider object that calls RetrofitApiClient.getInstance().create for
 * its interface. So the first read of homeApi builds a HomeApi, and later reads return that same
 * object. The lazies use Kotlin's default synchronized mode, so concurrent first reads still build
 * one instance.
 */
package app.net.apihub

import app.api.InformationApi
import app.api.service.ApplicationApi
import app.api.service.ChainApi
import app.api.service.HomeApi
import app.api.service.MemberApi
import app.api.service.TaskApi
import app.converter.RetrofitApiClient

object ApiHub {

    /**
     * This is a getter, not a stored field. Every read goes through the provider, which returns
     * the cached service after the first call.
     */
    val userApi: MemberApi
        get() =  userApiProvider()

    val walletApi: ChainApi
        get() =  walletApiProvider()

    val homeApi: HomeApi
        get() = homeApiProvider()

    val evmeVanService: InformationApi
        get() = evmeVanServiceProvider()

    val taskApi: TaskApi
        get() = taskApiProvider()

    val applicationApi: ApplicationApi
        get() = applicationApiProvider()

    /**
     * The same services through functions, the form that ApiServiceLocator's callers use.
     */
    fun userApi() = userApi

    /**
     * Returns the same cached ChainApi object as the walletApi property.
     */
    fun walletApi() = walletApi



}





/**
 * ApiHub inside relative  definition
 */

private object UserApiProvider : ()->MemberApi{

    /**
     * Its Lazy calls this once, on the first read of userApi.
     */
    override fun invoke()= RetrofitApiClient.getInstance().create(MemberApi::class.java)

}

private object HomeApiProvider : ()->HomeApi {
    override fun invoke() = RetrofitApiClient.getInstance().create(HomeApi::class.java)
}

private object WalletApiProvider : ()->ChainApi {
    override fun invoke() = RetrofitApiClient.getInstance().create(ChainApi::class.java)
}

private object EvmeVanServiceProvider : ()->InformationApi {
    override fun invoke() = RetrofitApiClient.getInstance().create(InformationApi::class.java)
}

private object TaskApiProvider : () ->TaskApi {
    override fun invoke() = RetrofitApiClient.getInstance().create(TaskApi::class.java)
}

private object ApplicationApiProvider : () -> ApplicationApi {
    override fun invoke() = RetrofitApiClient.getInstance().create(ApplicationApi::class.java)
}




/**
 * These are declared above the provider references below, which bind to these Lazy objects when
 * they are initialized. Top-level properties initialize in file order.
 */
private val userApiLazy = lazy(UserApiProvider)
private val homeApiLazy = lazy(HomeApiProvider)
private val walletApiLazy = lazy(WalletApiProvider)
private val evmeVanServiceLazy = lazy(EvmeVanServiceProvider)
private val taskApiLazy = lazy(TaskApiProvider)
private val applicationApiLazy = lazy(ApplicationApiProvider)

/**
 * userApi dependence provider
 */
private val userApiProvider: () -> MemberApi =  userApiLazy::value

private val homeApiProvider: () -> HomeApi = homeApiLazy::value

private val walletApiProvider: () -> ChainApi = walletApiLazy::value

private val evmeVanServiceProvider:()->InformationApi = evmeVanServiceLazy::value

private val taskApiProvider:()->TaskApi = taskApiLazy::value

private val applicationApiProvider:()->ApplicationApi = applicationApiLazy::value
