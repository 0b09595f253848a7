/*
 * Loads paged articles and the banner list for the "appcn" domain from evmeVanService, passing
 * both through the shared API-result transformer.
 */
package app.remote.article

import app.net.apihub.ApiServiceLocator
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import com.evmevan.brplanet.bean.application.BannerListBean
import com.evmevan.brplanet.bean.article.ArticleResponse
import com.evmevan.lib_wrapper.bean.api.TransformerData
import io.reactivex.Observable
import java.util.HashMap

class ArticleApi : BaseConfigViewModel() {

    /**
     * index is sent unchanged as pageNumber, so the caller decides where numbering starts.
     */
    fun getArticles(index: Int): Observable<TransformerData<ArticleResponse>> {
        val map = HashMap<String, Any>()
        map["domain"] = "appcn"
        map["pageNumber"] = index
        return ApiServiceLocator.evmeVanService.getInformationList(map).compose(RxTransformers.apiResultTransformer())
    }

    val banners: Observable<TransformerData<List<BannerListBean>>>
        @JvmName("banners")
        get() {
            val map = HashMap<String, Any>()
            map["domain"] = "appcn"
            return ApiServiceLocator.evmeVanService.getBannerList(map).compose(RxTransformers.apiResultTransformer())
        }

    /**
     * banners in the function form its caller uses.
     */
    fun getBanners() = banners
}
