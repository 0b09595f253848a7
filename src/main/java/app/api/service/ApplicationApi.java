/*
 * Declares a single Retrofit form POST that fetches the application list as an Observable of
 * ApiData.
 */
package app.api.service;

import com.evmevan.brplanet.bean.application.ApplicationData;
import com.evmevan.lib_wrapper.bean.api.ApiData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.FieldMap;
import retrofit2.http.POST;

public interface ApplicationApi {
    /**
     * Each map entry becomes one form field, and Retrofit throws IllegalArgumentException on a
     * null key or value.
     */
    @POST("api/appFlash/applicationList.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ApplicationData>> getApplicationList(@FieldMap Map<String, Object> params);
}
