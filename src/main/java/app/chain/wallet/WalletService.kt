/*
 * Asks the wallet API to create an address from a public key, sending only that key in a fresh map
 * rather than the default config, and returns the transformed result Observable.
 */
package app.chain.wallet

import app.net.apihub.ApiServiceLocator
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import com.evmevan.brplanet.bean.wallet.CreateWallet
import com.evmevan.lib_wrapper.bean.api.TransformerData
import io.reactivex.Observable

class WalletService : BaseConfigViewModel() {


    /**
     * 公钥生成钱包         // publicKey 公钥
     */
    fun createWallet(publicKey: String): Observable<TransformerData<CreateWallet>> {
        val requestMap: MutableMap<String?, Any?> = HashMap()
        requestMap["publicKey"] = publicKey
        return ApiServiceLocator.walletApi().createAddress(requestMap).compose(RxTransformers.apiResultTransformer())
    }
}
