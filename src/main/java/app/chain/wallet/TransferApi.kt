/*
 * Sends transfers either to another account or to an address, both through the user API and
 * composed with apiResultTransformer.
 */
package app.chain.wallet

import com.evmevan.lib_wrapper.bean.api.TransformerData
import app.net.apihub.ApiHub
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import io.reactivex.Observable

class TransferApi: BaseConfigViewModel() {

    fun transferToAccount(toAccount: String, amount: String, memo: String, code: String): Observable<TransformerData<Void>>{
        // This is a plain map, not defaultConfig, so the account transfer carries only receiver,
        // amount, memo and code.
        val hashMap = HashMap<String, Any>()
        hashMap.put("receiver", toAccount)
        hashMap.put("amount", amount)
        hashMap.put("memo", memo)
        hashMap.put("code", code)
        return ApiHub.userApi.transferBr(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun transferToAddress(toAddress: String, currency: String, amount: String, memo: String, code: String): Observable<TransformerData<Void>>{
        // The address withdrawal starts from defaultConfig and adds the currency, which the
        // account transfer does not send.
        val hashMap = defaultConfig
        hashMap.put("currency", currency)
        hashMap.put("address", toAddress)
        hashMap.put("amount", amount)
        hashMap.put("memo", memo)
        hashMap.put("code", code)
        return ApiHub.userApi.withdraw(hashMap).compose(RxTransformers.apiResultTransformer())
    }

}
