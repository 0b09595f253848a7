/*
 * Builds paged history requests for the wallet and user APIs. Each method starts from the default
 * config map, adds its own paging and filter keys, and returns the call's Observable through the
 * shared API result transformer. No state is kept between calls.
 */
package app.chain.wallet

import app.net.apihub.ApiServiceLocator
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import com.android.kotlin.sign.lib.util.TextUtils
import com.evmevan.brplanet.bean.data.ChainHistory
import com.evmevan.brplanet.bean.data.LockedResponse
import com.evmevan.brplanet.bean.user.BrHistory
import com.evmevan.brplanet.bean.user.BrHistoryResponse
import com.evmevan.lib_wrapper.bean.api.TransformerData
import io.reactivex.Observable

class HistoryService : BaseConfigViewModel() {

    /**
     * 获取钱包交易记录
     */
    fun getChainHistory(
        accountAddress: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<TransformerData<MutableList<ChainHistory>>> {
        // An empty tokenId makes getChainHistoryByToken leave the tokenId key out, so the query
        // covers every token of the account.
        return getChainHistoryByToken("", accountAddress, pageNum, pageSize)
    }



    /**
     * 通证交易记录（BUS余额）
     */
    fun getBusBalanceHistory(pageNumber: Int): Observable<TransformerData<BrHistoryResponse>> {
        val requestMap: MutableMap<String?, Any?> = getDefaultConfig()
        requestMap["pageNumber"] = pageNumber
        // The fixed currencyType narrows the user-API transaction records to the BUS balance, so
        // only the page number varies per call.
        requestMap["currencyType"] = "busBalance"
        return ApiServiceLocator.userApi().getTransRecords(requestMap).compose(RxTransformers.apiResultTransformer())
    }

    /**
     * getBusBalanceHistory under the name the wallet history list uses.
     */
    fun loadHistory(pageNumber: Int) = getBusBalanceHistory(pageNumber)

    /**
     * 通证交易记录
     * @param tokenId "" 表示所有
     */
    fun getChainHistoryByToken(
        tokenId: String,
        accountAddress: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<TransformerData<MutableList<ChainHistory>>> {
        val requestMap: MutableMap<String?, Any?> = getDefaultConfig()
        requestMap["accountAddress"] = accountAddress
        // tokenId is added only when it is non-empty, so an empty value leaves the request
        // unfiltered by token.
        if (!TextUtils.isEmpty(tokenId)) {
            requestMap["tokenId"] = tokenId
        }
        // The wallet API pages with pageNum and pageSize, while the user-API methods in this class
        // send only pageNumber.
        requestMap["pageNum"] = pageNum
        requestMap["pageSize"] = pageSize
        return ApiServiceLocator.walletApi().getUserActions(requestMap).compose(RxTransformers.apiResultTransformer())
    }

    /**
     * Locked records page through the user API by pageNumber alone, with no page size and nothing
     * besides the default config.
     */
    fun getLockedRecords(pageNumber:Int): Observable<TransformerData<LockedResponse>> {
        val requestMap: MutableMap<String?, Any?> = getDefaultConfig()
        requestMap["pageNumber"] = pageNumber
        return ApiServiceLocator.userApi().getLockedInfo(requestMap).compose(RxTransformers.apiResultTransformer())
    }

    /**
     * 获取通证交易记录详情
     */
    fun getBrHistoryDetail(currencyId: Int, opType: String): Observable<TransformerData<BrHistory>> {
        val requestMap: MutableMap<String?, Any?> = getDefaultConfig()
        // The currencyId argument is sent under the key "id", together with opType, to select a
        // single record's detail.
        requestMap["id"] = currencyId
        requestMap["opType"] = opType
        return ApiServiceLocator.userApi().getTransDetail(requestMap).compose(RxTransformers.apiResultTransformer())
    }
}
