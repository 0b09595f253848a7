/*
 * Fetches the application list for the "appcn" domain and reshapes it for display. Each read of
 * applications builds a new request, passes it through the shared API-result transformer, and
 * flatMaps the result through ApplicationMapper. The mapper turns the ApplicationData into one
 * ApplicationResponse that holds the sectioned app list, the banners and the recent applications.
 */
package app.remote

import app.net.apihub.ApiServiceLocator
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import com.evmevan.brplanet.bean.api.ApiHome
import com.evmevan.brplanet.bean.application.ApplicationData
import com.evmevan.brplanet.bean.application.ApplicationSection
import com.evmevan.brplanet.bean.application.BannerListBean
import com.evmevan.brplanet.bean.data.ApplicationResponse
import com.evmevan.lib_wrapper.bean.api.TransformerData
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.ArrayList
import java.util.HashMap

class ApplicationApi : BaseConfigViewModel() {

    /**
     * Declared as a getter, so every access builds a new parameter map and a new request chain
     * rather than reusing one.
     */
    val applications: Observable<TransformerData<ApplicationResponse>>
        get() {
            val paramMap = HashMap<String, Any>()
            paramMap["domain"] = "appcn"
            return ApiServiceLocator.applicationApi.getApplicationList(paramMap)
                    .compose(RxTransformers.apiResultTransformer())
                    .flatMap(ApplicationMapper)
        }

    // Flattens the application types into a header section followed by one section per app.
    private object ApplicationMapper : Function<TransformerData<ApplicationData>, ObservableSource<out TransformerData<ApplicationResponse>>> {
        /**
         * Emits exactly one ApplicationResponse. If the payload is null, or any of its three lists
         * is null, the matching list stays empty and no error is raised. For example, a type
         * "Tools" with two apps and a type "Games" with one app give five sections: header, app,
         * app, header, app.
         */
        override fun apply(data: TransformerData<ApplicationData>): Observable<TransformerData<ApplicationResponse>> {
            val applicationSections = ArrayList<ApplicationSection>()
            val bannerListBeans = ArrayList<BannerListBean>()
            val lastApplicationListBeans = ArrayList<ApiHome.ApplicationListBean>()

            val originApplications = data.t
            if (originApplications != null && originApplications.getAppTypeList() != null) {
                for (clazz in originApplications.getAppTypeList()) {
                    val applicationType = clazz.getClassName()
                    // The true flag marks the header row that carries the type name, while app
                    // rows use the single-argument constructor.
                    applicationSections.add(ApplicationSection(true, applicationType))
                    for (app in clazz.getAppList()) {
                        applicationSections.add(ApplicationSection(app))
                    }
                }
            }
            if (originApplications != null && originApplications.getLastApplicationList() != null) {
                lastApplicationListBeans.addAll(originApplications.getLastApplicationList())
            }
            if (originApplications != null && originApplications.getBannerList() != null) {
                bannerListBeans.addAll(originApplications.getBannerList())
            }

            val response = ApplicationResponse(applicationSections, bannerListBeans, lastApplicationListBeans)
            // Observable.just emits the built response once and then completes, which is what
            // flatMap needs to pass one item downstream.
            return Observable.just(TransformerData(response))
        }
    }
}
