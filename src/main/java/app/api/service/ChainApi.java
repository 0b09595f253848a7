/*
 * Declares the Retrofit endpoints for wallet address creation, transaction history, token
 * balances, signing parameters, building and pushing transactions, currency detail, node lists,
 * and the mining and day, week and month report calls. Every method is a POST that returns a cold
 * RxJava Observable. Nothing is sent until subscription, and each subscription issues a fresh
 * request. Methods with a @FieldMap send the map's entries form-encoded.
 * getNeedSignUnApplyIssueTrx, getNeedSignApplyIssueTrx, getSignParams and getBitsMining take no
 * parameters and carry no @FormUrlEncoded, because Retrofit refuses a form-encoded method without
 * fields.
 */
package app.api.service;

import com.evmevan.brplanet.bean.api.ApiYesterday;
import com.evmevan.brplanet.bean.data.AbiToJson;
import com.evmevan.brplanet.bean.data.ChainHistory;
import com.evmevan.brplanet.bean.data.PushTransaction;
import com.evmevan.brplanet.bean.data.SignParams;
import com.evmevan.brplanet.bean.data.TokenInfo;
import com.evmevan.brplanet.bean.wallet.ApiBitsDetail;
import com.evmevan.brplanet.bean.wallet.ApiBitsMining;
import com.evmevan.brplanet.bean.wallet.ApiBrRecord;
import com.evmevan.brplanet.bean.wallet.ApiBrReportDay;
import com.evmevan.brplanet.bean.wallet.ApiBrReportMonth;
import com.evmevan.brplanet.bean.wallet.ApiBrReportWeek;
import com.evmevan.brplanet.bean.wallet.ApiBrTotal;
import com.evmevan.brplanet.bean.wallet.ApiNodeList;
import com.evmevan.brplanet.bean.wallet.CreateWallet;
import com.evmevan.brplanet.bean.wallet.CurrencyDetail;
import com.evmevan.lib_wrapper.bean.api.ApiData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.FieldMap;
import retrofit2.http.POST;

/**
 * The two getNeedSign paths start with a slash, so Retrofit resolves them from the host root and
 * drops any path in the base URL. The other paths are appended to the base URL's path, so the two
 * forms reach the same place only when the base URL has no path. addOldBitsToLocked and
 * addBitsToLocked are typed ApiData<Void>, so only the wrapper itself comes back. The two
 * ApiData<Object> calls leave the payload untyped, and callers must cast whatever the converter
 * produces.
 */
public interface ChainApi {
    /**
     * 创建钱包地址
     */
    @POST("api/evmevanToken/v1/createAddress.jhtml")
    @FormUrlEncoded
    Observable<ApiData<CreateWallet>> createAddress(@FieldMap Map<String, Object> params);

    /**
     * 查询list 交易记录
     *
     * @param params
     * @return
     */
    @POST("api/evmevanToken/v1/getUserActions.jhtml")
    @FormUrlEncoded
    Observable<ApiData<List<ChainHistory>>> getUserActions(@FieldMap Map<String, Object> params);

    /**
     * 获取待签名的撤销发行资产交易
     *
     * @return
     */
    @POST("/api/evmevanToken/v1/getNeedSignUnApplyIssueTrx.jhtml")
    Observable<ApiData<Object>> getNeedSignUnApplyIssueTrx();

    /**
     * 获取账户各资产余额
     *
     * @param params
     * @return
     */
    @POST("api/evmevanToken/v1/getAccountBalances.jhtml")
    @FormUrlEncoded
    Observable<ApiData<List<TokenInfo>>> getAccountBalances(@FieldMap Map<String, Object> params);

    /**
     * push Transaction
     *
     * @param params
     * @return
     */
    @POST("api/evmevanToken/v1/pushTransaction.jhtml")
    @FormUrlEncoded
    Observable<ApiData<PushTransaction>> pushTransaction(@FieldMap Map<String, Object> params);

    /**
     * 获取待签名的申请发行资产交易
     */
    @POST("/api/evmevanToken/v1/getNeedSignApplyIssueTrx.jhtml")
    Observable<ApiData<Object>> getNeedSignApplyIssueTrx();

    /**
     * 转账合约 转账 abi to json bin to json
     *
     * @param params
     * @return
     */
    @POST("api/evmevanToken/v1/buildTransferExtBin.jhtml")
    @FormUrlEncoded
    Observable<ApiData<AbiToJson>> buildTransferExtBin(@FieldMap Map<String, Object> params);

    /**
     * 获取签名的参数
     *
     * @return
     */
    @POST("api/evmevanToken/v1/getSignParams.jhtml")
    Observable<ApiData<SignParams>> getSignParams();

    /**
     * 币种详情
     *
     * @param params
     * @return
     */
    @POST("api/wallet/currencyDetail.jhtml")
    @FormUrlEncoded
    Observable<ApiData<CurrencyDetail>> getCurrencyDetail(@FieldMap Map<String, Object> params);

    /**
     * 节点列表
     *
     * @param params
     * @return
     */
    @POST("api/bits/bpNodeBitsList.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ApiNodeList>> getBpNodeBitsList(@FieldMap Map<String, Object> params);

    /**
     * 总积分
     *
     * @param params
     * @return
     */
    @POST("api/memberLuckyguy/getTotalLuckyAmount.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ApiBrTotal>> getTotalLuckyAmount(@FieldMap Map<String, Object> params);


    /**
     * 昨天的消耗
     *
     * @param params
     * @return
     */
    @POST("api/memberLuckyguy/earningsSignificantly.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ApiYesterday>> getEarningsSignificantly(@FieldMap Map<String, Object> params);

    /**
     * 全部账户
     *
     * @param params
     * @return
     */
    @POST("api/bits/getAllBitsDetails.jhtml")
    @FormUrlEncoded
    Observable<ApiData<List<ApiBrRecord>>> getAllBitsDetails(@FieldMap Map<String, Object> params);


    /**
     * 详情
     *
     * @param params
     * @return
     */
    @POST("api/bits/getBitsDetailsByNodeId.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ApiBitsDetail>> getBitsDetailsByNodeId(@FieldMap Map<String, Object> params);

    /**
     * 挖矿
     *
     * @return
     */
    @POST("api/memberLuckyguy/bitsMining.jhtml")
    Observable<ApiData<ApiBitsMining>> getBitsMining();

    /**
     * 普通账户提到锁定账户
     */
    @POST("api/bits/addOldBitsToLocked.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> addOldBitsToLocked(@FieldMap Map<String, Object> params);

    /**
     * 普通账户提到锁定账户
     */
    @POST("api/bits/addBitsToLocked.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> addBitsToLocked(@FieldMap Map<String, Object> params);

    /**
     * 以周为单位
     *
     * @param params
     * @return
     */
    @POST("api/memberLuckyguy/getLuckyWeekList.jhtml")
    @FormUrlEncoded
    Observable<ApiData<List<ApiBrReportWeek>>> getLuckyWeekList(@FieldMap Map<String, Object> params);

    /**
     * 以天为单位
     */
    @POST("api/memberLuckyguy/getLuckyDayList.jhtml")
    @FormUrlEncoded
    Observable<ApiData<List<ApiBrReportDay>>> getLuckyDayList(@FieldMap Map<String, Object> params);

    /**
     * 以月为单位显示
     */
    @POST("api/memberLuckyguy/getLuckyMonthList.jhtml")
    @FormUrlEncoded
    Observable<ApiData<List<ApiBrReportMonth>>> getLuckyMonthList(@FieldMap Map<String, Object> params);

}
