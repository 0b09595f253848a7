/*
 * Wraps the mining, balance and node-locking calls: each method fills a parameter map and returns
 * the matching user or wallet API observable composed with apiResultTransformer. Only startMining
 * starts from defaultConfig, and the rest build a fresh map, so they send just the keys set here.
 * The two node methods share the same comma joining of node ids.
 */
package app.chain.wallet

import com.evmevan.brplanet.bean.wallet.ApiBitsMining
import com.evmevan.brplanet.bean.wallet.ApiNodeList
import com.evmevan.brplanet.bean.wallet.CurrencyDetail
import com.evmevan.lib_wrapper.bean.api.TransformerData
import app.net.apihub.ApiHub
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import io.reactivex.Observable

class MiningApi: BaseConfigViewModel() {

    fun startMining(amount: String, days: String, code: String): Observable<TransformerData<Void>> {
        // The amount and days values go out under the keys busNum and day.
        val hashMap = defaultConfig
        hashMap["busNum"] = amount
        hashMap["day"] = days
        hashMap["code"] = code
        return ApiHub.userApi.transferToLocked(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun loadCurrencyDetail(tokenId: String) : Observable<TransformerData<CurrencyDetail>>{
        val hashMap = HashMap<String, Any>()
        // currencyType is fixed here, and loadBusBalance hits the same endpoint with busBalance
        // and no tokenId.
        hashMap["currencyType"] = "evmevan"
        hashMap["tokenId"] = tokenId
        return ApiHub.walletApi.getCurrencyDetail(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun loadMiningInfo(): Observable<TransformerData<ApiBitsMining>> {
        return ApiHub.walletApi.getBitsMining().compose(RxTransformers.apiResultTransformer())
    }

    fun loadBusBalance(): Observable<TransformerData<CurrencyDetail>> {
        val hashMap = HashMap<String, Any>()
        hashMap.put("currencyType", "busBalance")
        return ApiHub.walletApi.getCurrencyDetail(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun loadNodeList(): Observable<TransformerData<ApiNodeList>>{
        val hashMap = HashMap<String, Any>()
        return ApiHub.walletApi.getBpNodeBitsList(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun selectNodes(nodeIds: List<Int>): Observable<TransformerData<Void>> {
        val hashMap = HashMap<String, Any>()
        var nodeIdString = ""
        // A comma follows every id, and the last character is then cut, e.g. [3, 7] builds 3,7,
        // and then 3,7. The list needs at least one id, since an empty string has no last
        // character to cut.
        nodeIds.forEach {
            nodeIdString = nodeIdString + it.toString() +","
        }
        nodeIdString = nodeIdString.substring(0, nodeIdString.length - 1)
        hashMap.put("nodeIds", nodeIdString)
        return ApiHub.walletApi.addOldBitsToLocked(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun lockNodes(nodeIds: List<Int>, amounts: String, lockDate: String): Observable<TransformerData<Void>>{
        val hashMap = HashMap<String, Any>()
        // amounts and lockDate are sent as given, and the node ids are joined the same way as in
        // selectNodes.
        hashMap.put("amounts", amounts)
        hashMap.put("lockDate", lockDate)
        var nodeIdString = ""
        nodeIds.forEach {
            nodeIdString = nodeIdString + it.toString() +","
        }
        val nodeString = nodeIdString.substring(0, nodeIdString.length - 1)
        hashMap.put("nodeIds", nodeString)
        return ApiHub.walletApi.addBitsToLocked(hashMap).compose(RxTransformers.apiResultTransformer())
    }

}
