/*
 * Wraps user-service calls for image upload, invitation codes, profile fetch and edit, code
 * validation and account binding. Each method builds its parameters, calls
 * ApiServiceLocator.userApi and composes the shared API-result transformer, so callers get an
 * Observable of TransformerData. The members at the end give other names to the same calls and add
 * no logic.
 */
package app.remote

import app.config.AppConfig
import app.net.apihub.ApiServiceLocator
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import com.evmevan.brplanet.bean.data.UploadImage
import com.evmevan.brplanet.bean.user.PersonCenterBean
import com.evmevan.lib_wrapper.bean.api.TransformerData
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.HashMap

class UserApi : BaseConfigViewModel() {

    fun uploadImage(path: String, imgType: Int): Observable<TransformerData<UploadImage>> {
        val params = defaultConfig
        params["imgType"] = imgType
        val account = AppConfig.getAccount()
        // When AppConfig returns no account, the elvis default is sent as the token instead of
        // failing.
        val token = account?.token ?: ""

        params["token"] = token

        // The path is not checked here. asRequestBody reads the file only when OkHttp writes the
        // request body.
        val file = File(path)
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return ApiServiceLocator.userApi.uploadImage(body, params).compose(RxTransformers.apiResultTransformer())
    }

    fun submitInvitationCode(invitationCode: String): Observable<TransformerData<Void>> {
        val map = HashMap<String, Any>()
        map["invitationCode"] = invitationCode
        return ApiServiceLocator.userApi.setInvitationCode(map).compose(RxTransformers.apiResultTransformer())
    }

    fun fetchUserProfile(): Observable<TransformerData<PersonCenterBean.DataBean>> {
        return ApiServiceLocator.userApi.getMemberInfo().compose(RxTransformers.apiResultTransformer())
    }

    fun activateAccount(phoneOrEmail: String, code: String): Observable<TransformerData<Void>> {
        val map = HashMap<String, Any>()
        // "userName" carries either a phone number or an email, the same key unbindAccount and
        // sendCode use.
        map["userName"] = phoneOrEmail
        map["code"] = code

        return ApiServiceLocator.userApi.validateCode(map).compose(RxTransformers.apiResultTransformer())
    }

    fun setUpProfile(nickname: String, headimage: String, gender: String, birth: String): Observable<TransformerData<Void>> {
        val map = HashMap<String, Any>()
        map["nickname"] = nickname
        map["headimage"] = headimage
        map["gender"] = gender
        map["birth"] = birth
        return ApiServiceLocator.userApi.changeProfile(map).compose(RxTransformers.apiResultTransformer())
    }

    /**
     * countryCode is passed as given, unlike sendCode in SendCodeApi, which substitutes "86" when
     * it is missing.
     */
    fun bindPhone(countryCode: String, phone: String, code: String): Observable<TransformerData<Void>> {
        val map = HashMap<String, Any>()
        map["countryCode"] = countryCode
        map["userName"] = phone
        map["code"] = code
        return ApiServiceLocator.userApi.bindAccount(map).compose(RxTransformers.apiResultTransformer())
    }

    fun unbindAccount(phoneOrEmail: String, code: String): Observable<TransformerData<Void>> {
        val map = HashMap<String, Any>()
        map["userName"] = phoneOrEmail
        map["code"] = code
        return ApiServiceLocator.userApi.unbindAccount(map).compose(RxTransformers.apiResultTransformer())
    }

    /**
     * The same calls under the names the user-center screens use.
     */
    val userProfile: Observable<TransformerData<PersonCenterBean.DataBean>>
        @JvmName("userProfile")
        get() = fetchUserProfile()

    fun getUserProfile() = fetchUserProfile()

    fun updateProfile(nickname: String, headimage: String, gender: String, birth: String) =
        setUpProfile(nickname, headimage, gender, birth)

    fun verifyPhone(countryCode: String, phone: String, code: String) = bindPhone(countryCode, phone, code)
}
