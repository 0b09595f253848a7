/*
 * Requests a verification message for a phone number or email, sending userName, type and
 * countryCode to the user service through the shared API-result transformer.
 */
package app.remote

import app.net.apihub.ApiServiceLocator
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import com.evmevan.lib_wrapper.bean.api.TransformerData
import io.reactivex.Observable
import java.util.HashMap

class SendCodeApi : BaseConfigViewModel() {

    /**
     * type defaults to "common". Both a null and a zero-length phCode count as absent.
     */
    fun sendCode(phoneOrEmail: String, phCode: String? = null, type: String = "common"): Observable<TransformerData<Void>> {
        val map = HashMap<String, Any>()
        map["userName"] = phoneOrEmail
        map["type"] = type
        // Falls back to the "86" country code when none is given.
        if (phCode != null && phCode.length > 0) {
            map["countryCode"] = phCode
        } else {
            map["countryCode"] = "86"
        }

        return ApiServiceLocator.userApi.sendMessage(map).compose(RxTransformers.apiResultTransformer())
    }
}
