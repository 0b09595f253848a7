/*
 * Requests the home-page index for the "appcn" domain through the shared API-result transformer,
 * returning a new Observable of ApiHome each time home is read.
 */
package app.remote

import app.net.apihub.ApiServiceLocator
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import com.evmevan.brplanet.bean.api.ApiHome
import com.evmevan.lib_wrapper.bean.api.TransformerData
import io.reactivex.Observable
import java.util.HashMap

class HomeApi : BaseConfigViewModel() {

    val home: Observable<TransformerData<ApiHome>>
        get() {
            val paramMap = HashMap<String, Any>()
            paramMap["domain"] = "appcn"
            return ApiServiceLocator.homeApi.getAppIndex(paramMap).compose(RxTransformers.apiResultTransformer())
        }
}
