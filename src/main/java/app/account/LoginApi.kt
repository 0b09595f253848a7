/*
 * Builds the login and country-code requests for the user API and returns them as observables run
 * through apiResultTransformer.
 */
package app.account

import com.evmevan.brplanet.bean.user.ApiCountry
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import com.evmevan.lib_wrapper.bean.api.TransformerData
import com.blankj.utilcode.util.AppUtils
import app.net.apihub.ApiHub
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import io.reactivex.Observable

class LoginApi: BaseConfigViewModel() {


    fun login(userName: String, code:String, invitateCode:String?, countryCode: String?): Observable<TransformerData<ApiAccount>> {
        // This is a fresh map, not defaultConfig, so login sends only the keys set here, with
        // platform fixed to android and the app's version name.
        val hashMap = HashMap<String, Any>()
        hashMap["userName"] = userName
        hashMap["code"] = code
        hashMap["platform"] = "android"
        hashMap["version"] = AppUtils.getAppVersionName()
        // The invitation and country codes are sent only when they are non-null and non-empty.
        if (invitateCode != null && invitateCode.isNotEmpty()) {
            hashMap["invitationCode"] = invitateCode
        }
        if (countryCode != null && countryCode.isNotEmpty()) {
            hashMap["countryCode"] = countryCode
        }
        return ApiHub.userApi.login(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun loadCountryList(): Observable<TransformerData<List<ApiCountry>>> {
        return ApiHub.userApi.getCountryCodes().compose(RxTransformers.apiResultTransformer())
    }
}
