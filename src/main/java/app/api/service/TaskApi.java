/*
 * Declares the task Retrofit endpoints: the task list, a flash review item fetched by a form map,
 * the finished-task list, and review submission. Each is a POST that returns an Observable of
 * ApiData.
 */
package app.api.service;

import com.evmevan.brplanet.bean.api.ApiHome;
import com.evmevan.brplanet.bean.api.ApiTaskWebview;
import com.evmevan.brplanet.bean.data.TaskResponse;
import com.evmevan.lib_wrapper.bean.api.ApiData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.FieldMap;
import retrofit2.http.POST;

public interface TaskApi {

    /**
     * Takes no parameters, so it is not form-encoded. Each list element reuses ApiHome's nested
     * TaskListBean type.
     */
    @POST("api/memberTask/taskList.jhtml")
    Observable<ApiData<List<ApiHome.TaskListBean>>> getTaskList();

    @POST("api/appFlash/appFlashReviewById.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ApiTaskWebview>> getFlashReviewById(@FieldMap Map<String, Object> params);

    /**
     * 已接任务列表
     *
     * @param params
     * @return
     */
    @POST("api/memberTask/finishTaskList.jhtml")
    @FormUrlEncoded
    Observable<ApiData<TaskResponse>> getFinishedTaskList(@FieldMap Map<String, Object> params);

    /**
     * The server's payload comes back as a plain String inside ApiData, with no typed bean to
     * parse.
     */
    @POST("api/appFlashReview/review.jhtml")
    @FormUrlEncoded
    Observable<ApiData<String>> submitReview(@FieldMap Map<String, Object> params);
}
