/*
 * Builds the task-list, task-detail and review-submission requests for the task API. Each one
 * fills a map starting from defaultConfig, except loadTaskList, which sends no parameters, and
 * composes the call with apiResultTransformer.
 */
package app.task

import com.evmevan.brplanet.bean.api.ApiHome
import com.evmevan.brplanet.bean.api.ApiTaskWebview
import com.evmevan.brplanet.bean.data.TaskResponse
import com.evmevan.lib_wrapper.bean.api.TransformerData
import app.net.apihub.ApiHub
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import io.reactivex.Observable

class TaskApi: BaseConfigViewModel() {

    fun loadTaskPage(page: Int): Observable<TransformerData<TaskResponse>>{
        val hashMap = defaultConfig
        hashMap.put("pageNumber", page)
        return ApiHub.taskApi.getFinishedTaskList(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun loadTaskDetail(appFlashId: String): Observable<TransformerData<ApiTaskWebview>>{
        val hashMap = defaultConfig
        hashMap.put("appFlashId", appFlashId)
        return ApiHub.taskApi.getFlashReviewById(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun loadTaskList(): Observable<TransformerData<List<ApiHome.TaskListBean>>>{
        return ApiHub.taskApi.getTaskList().compose(RxTransformers.apiResultTransformer())
    }

    fun submitReview(appFlashId: String, isReview: Boolean, msg: String? = null): Observable<TransformerData<String>>{
        val hashMap = defaultConfig
        // The id goes out under appFlashInfoId here, while loadTaskDetail sends its id under
        // appFlashId.
        hashMap.put("appFlashInfoId", appFlashId)
        // true maps to review and false to support.
        val reviewType = if(isReview) "review" else "support"
        hashMap.put("reviewType", reviewType)
        // A null message is sent as an empty content value, so the content key is always present.
        hashMap.put("content", if(msg == null) "" else msg)
        return ApiHub.taskApi.submitReview(hashMap).compose(RxTransformers.apiResultTransformer())
    }
}
