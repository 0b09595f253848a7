/*
 * Declares two Retrofit form POSTs, one for the app's home index data and one for a version check.
 * Each returns an Observable that emits ApiData when subscribed.
 */
package app.api.service;

import com.evmevan.brplanet.bean.api.ApiHome;
import com.evmevan.brplanet.bean.api.ApiUpdate;
import com.evmevan.lib_wrapper.bean.api.ApiData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.FieldMap;
import retrofit2.http.POST;

public interface HomeApi {

    @POST("api/index/appIndex.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ApiHome>> getAppIndex(@FieldMap Map<String, Object> params);

    @POST("api/common/checkVersion.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ApiUpdate>> checkVersion(@FieldMap Map<String, Object> params);
}
