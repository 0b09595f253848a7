/*
 * Declares Retrofit endpoints for the currency list, the banner list and the information article
 * list. Each method returns an RxJava Observable that sends its POST only when subscribed and
 * emits the server's result wrapped in ApiData.
 */
package app.api;

import com.evmevan.brplanet.bean.application.BannerListBean;
import com.evmevan.brplanet.bean.article.ArticleResponse;
import com.evmevan.brplanet.bean.wallet.CurrencyBean;
import com.evmevan.lib_wrapper.bean.api.ApiData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.FieldMap;
import retrofit2.http.POST;

public interface InformationApi {

    /**
     * 币种列表
     *
     * @return
     */
    @POST("api/wallet/currencyList.jhtml")
    Observable<ApiData<CurrencyBean>> getCurrencyList();

    /**
     * 获取banner数据
     *
     * @param params
     * @return
     */
    @POST("api/appFlash/informationBannerList.jhtml")
    @FormUrlEncoded
    Observable<ApiData<List<BannerListBean>>> getBannerList(@FieldMap Map<String, Object> params);

    /**
     * 资讯列表数据
     *
     * @param params
     * @return
     */
    @POST("api/appFlash/informationList.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ArticleResponse>> getInformationList(@FieldMap Map<String, Object> params);

}
