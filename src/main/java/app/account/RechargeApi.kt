/*
 * Requests the recharge address from the user API with only the defaultConfig parameters and no
 * extra ones, passing the result through apiResultTransformer.
 */
package app.account

import com.evmevan.brplanet.bean.data.RechargeAddress
import com.evmevan.lib_wrapper.bean.api.TransformerData
import app.net.apihub.ApiHub
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import io.reactivex.Observable

class RechargeApi: BaseConfigViewModel() {


    /**
     * 获取充值钱包地址
     */
    fun loadRechargeAddress(): Observable<TransformerData<RechargeAddress>> {
        val hashMap = defaultConfig
        return ApiHub.userApi.getRechargeAddress(hashMap).compose(RxTransformers.apiResultTransformer())
    }
}
