/*
 * Declares the member-account Retrofit endpoints: country codes, login and logout, verification
 * codes, account binding and unbinding, image upload, transfers, withdrawal, transaction records,
 * locking, certificates, profile, token and public-key sync, and feedback. All are POSTs that
 * return an RxJava Observable of ApiData and send the request only on subscription. Most send a
 * map as form fields. getCountryCodes, logout and getMemberInfo send none, and uploadImage is
 * multipart.
 */
package app.api.service;

import com.evmevan.brplanet.bean.data.LockedResponse;
import com.evmevan.brplanet.bean.data.RechargeAddress;
import com.evmevan.brplanet.bean.data.TokenInfo;
import com.evmevan.brplanet.bean.data.UploadImage;
import com.evmevan.brplanet.bean.user.ApiCertificateInfo;
import com.evmevan.brplanet.bean.user.ApiCountry;
import com.evmevan.brplanet.bean.user.BitRResponse;
import com.evmevan.brplanet.bean.user.BrHistory;
import com.evmevan.brplanet.bean.user.BrHistoryResponse;
import com.evmevan.brplanet.bean.user.PersonCenterBean;
import com.evmevan.lib_wrapper.bean.api.ApiAccount;
import com.evmevan.lib_wrapper.bean.api.ApiData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.FieldMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface MemberApi {

    /**
     * 获取国家区号
     *
     * @return
     */
    @POST("api/memberCheck/countryCode.jhtml")
    Observable<ApiData<List<ApiCountry>>> getCountryCodes();

    /**
     * Takes no parameters, so the POST carries no form fields. The Void payload means only the
     * ApiData wrapper is returned.
     */
    @POST("api/userLogin/memberLogout.jhtml")
    Observable<ApiData<Void>> logout();

    /**
     * 发送验证码
     *
     * @param params
     * @return
     */
    @POST("api/common/message.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> sendMessage(@FieldMap Map<String, Object> params);

    /**
     * 上传图片
     *
     * @param params
     * @return
     */
    @Multipart
    @POST("api/file/uploadImg.jhtml")
    Observable<ApiData<UploadImage>> uploadImage(@Part MultipartBody.Part file, @QueryMap Map<String, Object> params);

    /**
     * 账户登录
     *
     * @param params
     * @return
     */
    @POST("api/userLogin/v1/memberLogin.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ApiAccount>> login(@FieldMap Map<String, Object> params);

    /**
     * 账号注销
     *
     * @param params
     */
    @POST("/api/userLogin/memberDestory.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> destroyAccount(@FieldMap Map<String, Object> params);


    /**
     * 校验验证码
     *
     * @param params
     * @return
     */
    @POST("/api/memberCenter/valideCode.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> validateCode(@FieldMap Map<String, Object> params);

    /**
     * 绑定账户
     *
     * @param params
     * @return
     */
    @POST("/api/memberCenter/binding.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> bindAccount(@FieldMap Map<String, Object> params);

    /**
     * Counterpart of bindAccount, with the same form-map convention and a Void payload, so only
     * the ApiData wrapper comes back.
     */
    @POST("/api/memberCenter/unBundling.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> unbindAccount(@FieldMap Map<String, Object> params);

    /**
     * 转BR到地址
     * @param params
     * @return
     */
    @POST("api/wallet/transferBr.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> transferBr(@FieldMap Map<String, Object> params);

    /**
     * 提币
     *
     * @param params
     * @return
     */
    @POST("api/wallet/v2/withdraw.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> withdraw(@FieldMap Map<String, Object> params);

    /**
     * 查询BR转账记录
     * @param params
     * @return
     */
    @POST("api/wallet/transRecord.jhtml")
    @FormUrlEncoded
    Observable<ApiData<BrHistoryResponse>> getTransRecords(@FieldMap Map<String, Object> params);

    /**
     * 详情
     *
     * @param params
     * @return
     */
    @POST("api/wallet/transDetail.jhtml")
    @FormUrlEncoded
    Observable<ApiData<BrHistory>> getTransDetail(@FieldMap Map<String, Object> params);

    /**
     * 锁定
     *
     * @param params
     * @return
     */
    @POST("api/wallet/busLocked.jhtml")
    @FormUrlEncoded
    Observable<ApiData<LockedResponse>> getLockedInfo(@FieldMap Map<String, Object> params);

    /**
     * 证书认证
     *
     * @param params
     * @return
     */
    @POST("api/memberCenter/bitRcertification.jhtml")
    @FormUrlEncoded
    Observable<ApiData<String>> certifyBitR(@FieldMap Map<String, Object> params);


    /**
     * 算力详情
     *
     * @param params
     * @return
     */
    @POST("api/wallet/computePowerDetail.jhtml")
    @FormUrlEncoded
    Observable<ApiData<BitRResponse>> getComputePowerDetail(@FieldMap Map<String, Object> params);

    /**
     * 锁定入账
     *
     * @param params
     * @return
     */
    @POST("api/wallet/busToLocked.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> transferToLocked(@FieldMap Map<String, Object> params);

    /**
     * 获取充币地址
     *
     * @param params
     * @return
     */
    @POST("api/wallet/v1/getRechargeAddress.jhtml")
    @FormUrlEncoded
    Observable<ApiData<RechargeAddress>> getRechargeAddress(@FieldMap Map<String, Object> params);

    /**
     * 个人中心
     *
     * @return
     */
    @POST("api/memberCenter/getMemberInfo.jhtml")
    Observable<ApiData<PersonCenterBean.DataBean>> getMemberInfo();

    /**
     * Posts to a memberCheck path rather than the common path that sendMessage uses. Both return a
     * Void payload, so the caller sees only the ApiData wrapper.
     */
    @POST("api/memberCheck/sendEmailAndMobileCode.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> sendEmailAndMobileCode(@FieldMap Map<String, Object> params);

    /**
     * Like bindAccount and validateCode, this leading-slash path resolves from the host root
     * instead of relative to the base URL's path.
     */
    @POST("/api/memberCenter/setInvitationCode.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> setInvitationCode(@FieldMap Map<String, Object> params);

    /**
     * 获取用户所持有的全部token
     *
     * @return
     */
    @POST("api/evmevanToken/v1/getAllTokens.jhtml")
    @FormUrlEncoded
    Observable<ApiData<List<TokenInfo>>> getAllTokens(@FieldMap Map<String, Object> params);

    /**
     * 修改个人信息
     *
     * @return
     */
    @POST("api/memberCenter/changeProfile.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> changeProfile(@FieldMap Map<String, Object> params);

    /**
     * 获取证书相关时间
     *
     * @param params
     * @return
     */
    @POST("api/memberCenter/bitRcertificateInfo.jhtml")
    @FormUrlEncoded
    Observable<ApiData<ApiCertificateInfo>> getCertificateInfo(@FieldMap Map<String, Object> params);

    /**
     * 将公钥同步到后台
     *
     * @return
     */
    @POST("api/evmevanToken/v1/updateAccountTokens.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> updateAccountTokens(@FieldMap Map<String, Object> params);

    /**
     * 解除公钥同步到后台
     *
     * @return
     */
    @POST("api/evmevanToken/v1/publicKeyUnbind.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> unbindPublicKey(@FieldMap Map<String, Object> params);

    /**
     * 意见反馈: the feedback text, debug info and app version
     */
    @POST("api/common/feedback.jhtml")
    @FormUrlEncoded
    Observable<ApiData<Void>> feedback(@FieldMap Map<String, Object> params);
}
