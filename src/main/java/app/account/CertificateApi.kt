/*
 * Uploads three identity images, then submits a certification request that carries their returned
 * URLs, and also fetches the stored certification info. submitCertificate zips three uploadImage
 * calls, ImageZipper folds the three upload results into one UploadImageResponse, and flatMap
 * turns that into the certify request. Each request starts from defaultConfig and passes its
 * result through RxTransformers.apiResultTransformer.
 */
package app.account

import com.evmevan.brplanet.bean.data.UploadImage
import com.evmevan.brplanet.bean.data.UploadImageResponse
import com.evmevan.brplanet.bean.user.ApiCertificateInfo
import com.evmevan.lib_wrapper.bean.api.TransformerData
import app.config.AppConfig
import app.net.apihub.ApiHub
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import app.util.Logger2
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class CertificateApi: BaseConfigViewModel() {

    fun submitCertificate(certificateName: String, certificateType:String, certificateID: String, certificatePath: String, certificateBackPath: String, holdingPath: String): Observable<TransformerData<String>> {
        // zip emits only after each of the three uploads has produced an item, and if any upload
        // fails the zip fails and the certify request is never sent. The front, back and held
        // images go up with imgType 1, 5 and 2.
        return Observable.zip(
                 uploadImage(certificatePath, 1)
                ,uploadImage(certificateBackPath, 5)
                ,uploadImage(holdingPath, 2)
                ,ImageZipper
        ).flatMap {
                // The certificate fields and the three image URLs are added on top of whatever
                // defaultConfig supplies.
                val hashMap = defaultConfig
                hashMap["certificateType"] = certificateType
                hashMap["certificateName"] = certificateName
                hashMap["certificateID"] = certificateID
                hashMap["certificatePicture"] = it.certificateUrl
                hashMap["certificateVersoPicture"] = it.certificateBackUrl
                hashMap["certificateHeldPicture"] = it.holdingUrl
                ApiHub.userApi.certifyBitR(hashMap).compose(RxTransformers.apiResultTransformer())
        }

    }

    fun loadCertificateInfo(): Observable<TransformerData<ApiCertificateInfo>> {
        val hashMap = defaultConfig
        return ApiHub.userApi.getCertificateInfo(hashMap).compose(RxTransformers.apiResultTransformer())
    }

    fun uploadImage(path: String, imgType: Int): Observable<TransformerData<UploadImage>> {
        val hashMap = defaultConfig
        hashMap["imgType"] = imgType
        // With no logged-in account the token key is still sent, holding an empty string.
        val token = AppConfig.account?.token?:""
        hashMap["token"] = token

        val file = File(path)
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        return ApiHub.userApi.uploadImage(body, hashMap).compose(RxTransformers.apiResultTransformer())
    }

    object ImageZipper: io.reactivex.functions.Function3<TransformerData<UploadImage>, TransformerData<UploadImage>, TransformerData<UploadImage>, UploadImageResponse> {

        /**
         * A missing payload becomes an empty URL, so the certify request always gets all three
         * picture keys, and each URL is logged before the response is built.
         */
        override fun apply(certificateData: TransformerData<UploadImage>, certificateBackData: TransformerData<UploadImage>, holdingData: TransformerData<UploadImage>): UploadImageResponse {

            Logger2.logMessage("certificateUrl = ${certificateData.t?.url}")
            Logger2.logMessage("certificateBackUrl = ${certificateBackData.t?.url}")
            Logger2.logMessage("holdingData = ${holdingData.t?.url}")

            val certificateUrl = certificateData.t?.url ?: ""
            val certificateBackUrl = certificateBackData.t?.url ?: ""
            val holdingUrl = holdingData.t?.url ?: ""
            return UploadImageResponse(certificateUrl, certificateBackUrl, holdingUrl)
        }
    }

}
