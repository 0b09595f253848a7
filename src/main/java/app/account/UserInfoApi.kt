/*
 * Fetches a BitRResponse for loadUserInfo by calling getComputePowerDetail with only
 * defaultConfig's parameters and running the result through apiResultTransformer.
 */
package app.account

import com.evmevan.brplanet.bean.user.BitRResponse
import com.evmevan.lib_wrapper.bean.api.TransformerData
import app.net.apihub.ApiHub
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import io.reactivex.Observable

class UserInfoApi: BaseConfigViewModel(){

    fun loadUserInfo(): Observable<TransformerData<BitRResponse>> {
        val hashmap = defaultConfig
        return ApiHub.userApi.getComputePowerDetail(hashmap).compose(RxTransformers.apiResultTransformer())
    }
}
