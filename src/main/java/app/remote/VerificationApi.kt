/*
 * Account destruction and logout calls on the user service. destroyAccount adds the code to the
 * base config map, logout sends no parameters, and both compose the shared API-result transformer.
 */
package app.remote

import app.net.apihub.ApiServiceLocator
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import com.evmevan.lib_wrapper.bean.api.TransformerData
import io.reactivex.Observable

class VerificationApi : BaseConfigViewModel() {

    fun destroyAccount(code: String): Observable<TransformerData<Void>> {
        val map = defaultConfig
        map["code"] = code
        return ApiServiceLocator.userApi.destroyAccount(map).compose(RxTransformers.apiResultTransformer())
    }

    fun logout(): Observable<TransformerData<Void>> {
        return ApiServiceLocator.userApi.logout().compose(RxTransformers.apiResultTransformer())
    }
}
