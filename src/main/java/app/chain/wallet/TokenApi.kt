/*
 * Reads the full token list and saves a token selection for an account address, both through the
 * user API with defaultConfig as the base map.
 */
package app.chain.wallet

import com.evmevan.brplanet.bean.data.TokenInfo
import com.evmevan.lib_wrapper.bean.api.TransformerData
import app.net.apihub.ApiHub
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import io.reactivex.Observable

class TokenApi : BaseConfigViewModel() {

    fun updateAccountTokens(accountAddress: String, tokenIds: String): Observable<TransformerData<Void>> {
        val hashMap = defaultConfig
        hashMap.put("accountAddress", accountAddress)
        // tokenIds goes out as one string exactly as the caller formatted it, with no splitting or
        // joining here.
        hashMap.put("tokenIds", tokenIds)
        return ApiHub.userApi.updateAccountTokens(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun loadTokenList(): Observable<TransformerData<List<TokenInfo>>> {
        val hashMap = defaultConfig
        return ApiHub.userApi.getAllTokens(hashMap).compose(RxTransformers.apiResultTransformer())
    }

}
