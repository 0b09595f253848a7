/*
 * Asks the home service whether a newer app version exists, adding the installed version name and
 * the "android" platform to the base config parameters.
 */
package app.remote

import app.net.apihub.ApiServiceLocator
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import com.evmevan.brplanet.bean.api.ApiUpdate
import com.evmevan.lib_wrapper.bean.api.TransformerData
import com.blankj.utilcode.util.AppUtils
import io.reactivex.Observable

class UpdateApi : BaseConfigViewModel() {

    val checkUpdate: Observable<TransformerData<ApiUpdate>>
        get() {
            // defaultConfig comes from BaseConfigViewModel and is written to here, so appVersion
            // and platform end up in whatever map it returns.
            val map = defaultConfig
            map["appVersion"] = AppUtils.getAppVersionName()
            map["platform"] = "android"
            return ApiServiceLocator.homeApi.checkVersion(map).compose(RxTransformers.apiResultTransformer())
        }

    /**
     * checkUpdate in the function form its callers use.
     */
    fun checkUpdate() = checkUpdate
}
