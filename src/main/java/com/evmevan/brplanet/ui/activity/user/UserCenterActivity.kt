/*
 * Shows and edits the signed-in user's profile. loadProfile fetches it through UserCenterViewModel
 * and, in one success callback, fills the rows and sets row click handlers according to the data:
 * certification status, referrer, and which of phone and email are bound. Edits from the nickname
 * dialog, the sex and birthday pickers and the avatar flow (permission, Matisse pick, compress,
 * upload) all end in updateProfile, which posts a user-info event on RxBus2 when it succeeds. A
 * BIND_PHONE_SUCCESS event, a submitted invite code or an unbind that keeps the session calls
 * loadProfile again. All view lookups go through findCachedView.
 */
package com.evmevan.brplanet.ui.activity.user

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R.id as ViewIds
import com.evmevan.brplanet.bean.data.UploadImage
import com.evmevan.brplanet.bean.user.PersonCenterBean
import app.image.WalletGuard
import com.evmevan.brplanet.viewmodel.UserCenterViewModel
import app.ui.dialog.VerificationCodeDialog
import app.config.AppConfig
import app.converter.TransformerObserver
import app.image2.GlideImageLoader
import app.observer.ImageObserver
import app.rx.RxTransformers
import app.util.ImageCompressor
import app.util.Logger2
import app.util.StringUtils
import com.evmevan.common.util.TimeUtil
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import com.evmevan.event.bus.RxBus2
import de.hdodenhof.circleimageview.CircleImageView
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import com.evmevan.lib_wrapper.widget.CommonTipWidget
import com.kim.evmevan.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.functions.Consumer

/**
 * Registered with ARouter under this path, so other screens can open it by route.
 */
@Route(path = "/user/activity/UserCenterActivity")
class UserCenterActivity : HandleExceptionActivity() {

    /**
     * Public because VerifyCodeCallback calls activateAccount and unbindAccount on it; it is
     * created on first access, which is the loadProfile call in initView.
     */
    val mViewModel: UserCenterViewModel by lazy {
        getViewModel(UserCenterViewModel::class.java)
    }

    /**
     * Request code handed to Matisse in openImagePicker and matched in onActivityResult, where the
     * parameter of the same name shadows it, hence this.requestCode there.
     */
    private val requestCode = 1000

    /**
     * Path of the compressed avatar file, set in the ImageObserver success callback just before
     * that path is uploaded.
     */
    private var localAvatarPath = ""

    /**
     * Created on the first findCachedView call; maps each view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Loads the profile, then subscribes to bus events that reload it; neither step waits for the
     * other.
     */
    override fun initView(bundle: Bundle?) {
        toolbarTitle = getString(R.string.user_center)
        loadProfile()
        subscribeRefreshEvent()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_center_layout
    }

    override fun initClickListeners() {
        // Order matters: SexPickedCallback reads the label at the picked index, and the dialog
        // preselects index 0, so the first entry is the default.
        val typeList = arrayListOf<String>().apply {
            add(getString(R.string.male))
            add(getString(R.string.female))
        }
        // Avatar tap: permissions, then the Matisse picker; the result comes back in
        // onActivityResult.
        findCachedView<CircleImageView>(ViewIds.headImg)!!.setOnClickListener {
            openImagePicker(requestCode)
        }
        // Nickname tap opens an AlertDialog around an inflated input layout.
        findCachedView<TextView>(ViewIds.nickName_tv)!!.setOnClickListener {
            var builder = AlertDialog.Builder(this)
            val inflate =
                LayoutInflater.from(this).inflate(R.layout.edittext_input_text, null)
            // Looked up on the inflated layout rather than through findCachedView, because that
            // layout isn't part of the activity's content view.
            val editText = inflate.findViewById<EditText>(R.id.psw_edit)
            builder.setTitle(getString(R.string.change_nickname))
                .setView(inflate)
                .setPositiveButton(
                    getString(R.string.ok)
                ) { dialog, _ ->
                    dialog?.dismiss()
                    // Sends only the nickname; the other three fields go as empty strings, as with
                    // every updateProfile caller on this screen.
                    updateProfile(editText.text.toString(), "", "", "")
                    // The row is updated at once from the typed text, independent of the request's
                    // outcome.
                    findCachedView<TextView>(ViewIds.nickName_tv)!!.setText(editText.text.toString())
                }
                .setNegativeButton(getString(R.string.cancel), DismissDialogListener)
                .create()
            builder.show()
        }
        // The row's text is the account's invitation code, set in loadProfile.
        findCachedView<CommonTipWidget>(ViewIds.code_tv)!!.setOnClickListener {
            navigate("/user/activity/my/invite/code")
        }
        // Sex and birthday rows use listener classes that call back into updateProfile through
        // this activity.
        findCachedView<CommonTipWidget>(ViewIds.sex_tv)!!.setOnClickListener(
            SexPickerClickListener(
                this, typeList
            )
        )
        findCachedView<CommonTipWidget>(ViewIds.birthday_tv)!!.setOnClickListener(BirthdayPickerClickListener(this))
    }

    /**
     * Each call re-fetches the profile and re-sets the rows and their click listeners from the new
     * data, so it serves as the refresh after invite codes, unbinds and bind events.
     */
    fun loadProfile() {
        mViewModel.getUserProfile()
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<PersonCenterBean.DataBean>(activity, null) {

                override fun onSuccess(data: PersonCenterBean.DataBean) {
                    Log.d(tag, "loadData: $data")
                    Log.d(tag, "loadData: $data")
                    // The avatar comes from the headimage URL of the fetched data.
                    GlideImageLoader.loadAvatar(
                        findCachedView<CircleImageView>(ViewIds.headImg)!!,
                        this@UserCenterActivity.activity,
                        data.headimage
                    )
                    findCachedView<TextView>(ViewIds.nickName_tv)!!.text = data.nickName
                    findCachedView<CommonTipWidget>(ViewIds.real_name_tv)!!.setRightText(data.username)
                    findCachedView<CommonTipWidget>(ViewIds.id_card_tv)!!.setRightText(data.certificateID)
                    // Only the keys "male" and "female", which SexPickedCallback sends, change the
                    // row; any other gender leaves its current text.
                    when (data.gender) {
                        "male" -> {
                            findCachedView<CommonTipWidget>(ViewIds.sex_tv)!!.setRightText(
                                getString(
                                    R.string.male
                                )
                            )
                        }
                        "female" -> {
                            findCachedView<CommonTipWidget>(ViewIds.sex_tv)!!.setRightText(
                                getString(
                                    R.string.female
                                )
                            )
                        }
                    }
                    // A birth value of zero or less is treated as unset, and the row keeps its
                    // text.
                    if (data.birth > 0) {
                        findCachedView<CommonTipWidget>(ViewIds.birthday_tv)!!.setRightText(
                            TimeUtil.getFormatDatetime(data.birth)
                        )
                    }
                    // Unlike the other rows, the invitation code is read from the cached account,
                    // not from the fetched data.
                    findCachedView<CommonTipWidget>(ViewIds.code_tv)!!.setRightText(account?.invitationCode)
                    // No referrer means an empty string or "0": the row then offers to_write in
                    // the theme color; otherwise it shows the referrer in the normal text color.
                    if (StringUtils.isEmpty(data.referer) || "0" == data.referer) {
                        findCachedView<CommonTipWidget>(ViewIds.aucl_ct_my_invite)!!.setRightText(
                            getString(
                                R.string.to_write
                            )
                        )
                        findCachedView<CommonTipWidget>(ViewIds.aucl_ct_my_invite)!!.setRightColor(
                            getResColor(
                                R.color.wrapper_theme_design
                            )
                        )
                    } else {
                        findCachedView<CommonTipWidget>(ViewIds.aucl_ct_my_invite)!!.setRightColor(
                            getResColor(
                                R.color.wrapper_txt_333_design
                            )
                        )
                        findCachedView<CommonTipWidget>(ViewIds.aucl_ct_my_invite)!!.setRightText(data.referer)
                    }
                    // Set on every load, but it checks the same condition on click, so only a user
                    // without a referrer gets the invite-code dialog; for example, referer "0"
                    // opens it and referer "A1" does nothing.
                    findCachedView<CommonTipWidget>(ViewIds.aucl_ct_my_invite)!!.setOnClickListener {
                        if (StringUtils.isEmpty(data.referer)
                            || "0" == data.referer
                        ) {
                            showInviteCodeDialog()
                        }
                    }
                    // Certification row: success and fail set new click targets, the else branch
                    // sends the user to CertificationActivity, and wait only changes the text and
                    // color.
                    when (data.certificateStatus) {
                        ApiAccount.CertificateStatus.success -> {
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setRightText(
                                getString(
                                    R.string.verified
                                )
                            )
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setRightColor(
                                getResColor(R.color.wrapper_theme_design)
                            )
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setOnClickListener {
                                // Passes the certificate name, type and ID to AuthDetailActivity
                                // as string extras under these keys.
                                buildPostcard("/user/activity/AuthDetailActivity")
                                    .withString("userName", data.certificateName)
                                    .withString("certificateType", data.certificateType)
                                    .withString("certificateID", data.certificateID)
                                    .navigation(this@UserCenterActivity.context)
                            }
                        }
                        ApiAccount.CertificateStatus.wait -> {
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setRightText(
                                getString(
                                    R.string.authing
                                )
                            )
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setRightColor(
                                getResColor(
                                    R.color.wrapper_txt_999_design
                                )
                            )
                        }
                        ApiAccount.CertificateStatus.fail -> {
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setRightText(
                                getString(
                                    R.string.auth_fail
                                )
                            )
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setRightColor(
                                getResColor(R.color.wrapper_theme_design)
                            )
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setOnClickListener {
                                // Shows the rejection with certificateRemark as its message and
                                // re_certify as the positive label; the lambda navigates to
                                // CertificationActivity.
                                WalletGuard.showDialog(
                                    this@UserCenterActivity.activity,
                                    R.string.auth_fail,
                                    data.certificateRemark,
                                    positiveRes = R.string.re_certify
                                ) {
                                    navigate("/user/activity/CertificationActivity")
                                }
                            }
                        }
                        else -> {
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setRightText(
                                getString(
                                    R.string.to_certify
                                )
                            )
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setRightColor(
                                getResColor(R.color.wrapper_theme_design)
                            )
                            findCachedView<CommonTipWidget>(ViewIds.certification_btn)!!.setOnClickListener {
                                navigate("/user/activity/CertificationActivity")
                            }
                        }
                    }
                    // With both phone and email bound, each row opens the code dialog for its own
                    // account with verify false, so confirming goes through unbindAccount. With only
                    // one bound, tapping it just shows a tip.
                    if (data.mobile.isNotEmpty() && data.email.isNotEmpty()) {
                        // accountName is the number itself and isEmail is false, which
                        // UnbindEmailObserver compares with isEmailLogin.
                        findCachedView<CommonTipWidget>(ViewIds.phone_btn)!!.setOnClickListener {
                            showVerifyDialog(
                                data.mobile,
                                false,
                                false
                            )
                        }
                        findCachedView<CommonTipWidget>(ViewIds.email_btn)!!.setOnClickListener {
                            showVerifyDialog(
                                data.email,
                                true,
                                false
                            )
                        }
                    } else {
                        // With a single bound account, its row only shows unbind_tips, so the last
                        // bound account cannot be removed from this screen.
                        if (data.mobile.isNotEmpty()) {
                            findCachedView<CommonTipWidget>(ViewIds.phone_btn)!!.setOnClickListener {
                                showShortToast(getString(R.string.unbind_tips))
                            }
                        }
                        if (data.email.isNotEmpty()) {
                            findCachedView<CommonTipWidget>(ViewIds.email_btn)!!.setOnClickListener {
                                showShortToast(getString(R.string.unbind_tips))
                            }
                        }
                    }
                    if (data.mobile.isNotEmpty()) {
                        // Builds "<mobile> <unbind label>" and greys all but the last two
                        // characters. Example: an 11-character number and a 2-character label give
                        // 14 characters; the span ends at 12 (exclusive) and covers indices 0 to
                        // 11, which are the number and the space.
                        val ss = SpannableString(data.mobile + " " + getString(R.string.unbind))
                        ss.setSpan(
                            ForegroundColorSpan(Color.parseColor("#999999")), 0,
                            ss.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        findCachedView<CommonTipWidget>(ViewIds.phone_btn)!!.getRightText().text = ss
                    } else {
                        // Phone not bound: tapping runs the activate flow with the email account
                        // (isEmail true, verify true), which ends in BindingActivity via
                        // BindEmailObserver.
                        findCachedView<CommonTipWidget>(ViewIds.phone_btn)!!.setRightText(
                            getString(
                                R.string.to_bind
                            )
                        )
                        findCachedView<CommonTipWidget>(ViewIds.phone_btn)!!.setOnClickListener {
                            showVerifyDialog(data.email, true, true)
                        }
                    }
                    if (data.email.isNotEmpty()) {
                        // Same text layout and span rule as the phone row.
                        val ss = SpannableString(data.email + " " + getString(R.string.unbind))
                        ss.setSpan(
                            ForegroundColorSpan(Color.parseColor("#999999")), 0,
                            ss.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        findCachedView<CommonTipWidget>(ViewIds.email_btn)!!.getRightText().text = ss
                    } else {
                        // Email not bound: the activate flow runs with the mobile account instead,
                        // mirroring the phone case.
                        findCachedView<CommonTipWidget>(ViewIds.email_btn)!!.setRightText(
                            getString(
                                R.string.to_bind
                            )
                        )
                        findCachedView<CommonTipWidget>(ViewIds.email_btn)!!.setOnClickListener {
                            showVerifyDialog(
                                data.mobile,
                                false,
                                true
                            )
                        }
                    }
                }
            })
    }

    fun subscribeRefreshEvent() {
        // Listens for CodeHolder events on RxBus2; only BIND_PHONE_SUCCESS reloads, so the
        // EVENT_UPDATE_USERINFO_SUCCESS event that updateProfile posts is ignored here.
        val disposable = RxBus2.getDefault().toObservable(CodeHolder::class.java)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : Consumer<CodeHolder> {
                override fun accept(data: CodeHolder) {
                    if (data.code == EventConstants.BIND_PHONE_SUCCESS) {
                        loadProfile()
                    }
                }
            })
        addDisposable(disposable)
    }

    fun showInviteCodeDialog() {
        // Single-input dialog; with the library defaults, the input callback runs when the
        // positive button is pressed, and the text is sent unchanged to submitInviteCode.
        val dialog = MaterialDialog(activity)
        dialog.title(R.string.input_invite_code)
        dialog.input(hintRes = R.string.input_invite_code) { _, text ->
            Logger2.logMessage("text = $text")
            submitInviteCode(text.toString())
        }
        dialog.negativeButton(R.string.cancel)
        dialog.positiveButton(R.string.ok)
        dialog.show()
    }

    fun openImagePicker(reqCode: Int) {
        // Asks for the storage and camera permission groups; the picker opens only in onGranted,
        // and a denial goes to the no-op PermissionDeniedCallback.
        var request =
            AndPermission.with(this).runtime().permission(
                Permission.Group.STORAGE,
                Permission.Group.CAMERA
            )
        request.onGranted(object : Action<List<String>> {
            override fun onAction(data: List<String>?) {
                // Image-only picker with camera capture, one selectable item and the Glide engine;
                // the chosen file returns through onActivityResult under reqCode.
                var mSelected = Matisse.from(this@UserCenterActivity)
                    .choose(MimeType.ofImage())
                mSelected.countable(true)
                mSelected.capture(true)
                // Captured photos use the FileProvider authority from AppConfig and the
                // "verification" directory.
                mSelected.captureStrategy(CaptureStrategy(true, AppConfig.getFileAuthority(), "verification"))
                // A single selection is why onActivityResult only reads pathList[0].
                mSelected.maxSelectable(1)
                mSelected.gridExpectedSize(resources.getDimensionPixelSize(R.dimen.import_grid_expected_size))
                mSelected.restrictOrientation(-1)
                mSelected.thumbnailScale(0.85f)
                mSelected.imageEngine(GlideEngine())
                mSelected.forResult(reqCode)
            }
        })
        request.onDenied(PermissionDeniedCallback)
        // start() comes after both callbacks are registered.
        request.start()
    }

    /**
     * Only RESULT_OK with this screen's request code is handled; other results are ignored after
     * super is called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.logMessage("requestCode = $requestCode,$resultCode")
        // A null Intent ends handling before the result code is checked.
        if (data == null) return
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    this.requestCode -> {
                        var mSelected = Matisse.obtainResult(data)
                        var pathList = Matisse.obtainPathResult(data)
                        Logger2.logMessage("mSelected: $mSelected,pathList$pathList")
                        // Nothing happens on a null or empty path list; otherwise only the first
                        // path is compressed.
                        if (pathList != null && pathList.isNotEmpty()) {
                            var path = pathList[0]
                            ImageCompressor.compress(
                                activity,
                                path,
                                object : ImageObserver<String>(activity) {
                                    override fun onSuccess(data: String) {
                                        super.onSuccess(data)
                                        localAvatarPath = data
                                        // The compressed file's path, not the picked original, is
                                        // what gets uploaded.
                                        uploadAvatar(localAvatarPath)
                                    }

                                })
                        }
                    }
                }
            }
        }
    }

    fun submitInviteCode(code: String) {
        // Sends the code and, on success, reloads the profile so the referrer row and its click
        // behavior reflect the new referrer.
        mViewModel.submitInvitationCode(code)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<Void>(activity, null, loadingView = activity) {
                override fun onSuccess(data: Void) {
                    showShortToast(getString(R.string.local_post_succes))
                    loadProfile()
                }
            })
    }

    fun uploadAvatar(path: String) {
        // Uploads the file, shows the returned URL in the avatar view, then saves that URL as the
        // profile's head image through updateProfile.
        mViewModel.uploadImage(path, 3)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<UploadImage>(activity, null, loadingView = activity) {
                override fun onSuccess(data: UploadImage) {
                    Log.d(tag, getString(R.string.upload_success))
                    GlideImageLoader.loadAvatar(
                        findCachedView<CircleImageView>(ViewIds.headImg)!!,
                        this@UserCenterActivity.activity,
                        data.url
                    )
                    // The avatar is stored in the profile only once the upload has returned its
                    // URL; only headImg is filled.
                    updateProfile("", data.url, "", "")
                }
            })
    }

    /**
     * verify decides what confirming the code does: true calls activateAccount, false calls
     * unbindAccount.
     */
    fun showVerifyDialog(accountName: String, isEmail: Boolean = false, verify: Boolean = false) {
        // The callback is built per dialog and carries verify as isActivate, plus accountName and
        // isEmail, which the observers read after confirmation.
        val dialog =
            VerificationCodeDialog(
                context,
                accountName,
                isEmail,
                VerifyCodeCallback(this, verify, accountName, isEmail)
            )
        dialog.show()
    }


    fun updateProfile(nickName: String, headImg: String, gender: String, birthday: String) {
        // Shared by every edit on this screen: callers fill one field and leave the others empty.
        // Success shows modify_success and posts EVENT_UPDATE_USERINFO_SUCCESS; the profile is not
        // reloaded.
        mViewModel.updateProfile(nickName, headImg, gender, birthday)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<Void>(activity, null, loadingView = activity) {
                override fun onSuccess(data: Void) {
                    showShortToast(getString(R.string.modify_success))
                    RxBus2.getDefault().post(CodeHolder(EventConstants.EVENT_UPDATE_USERINFO_SUCCESS, null))
                }
            })
    }

    /**
     * Returns the view for an id, calling findViewById only when the cache has no non-null entry.
     * A null result is stored but looked up again next time, since a null entry reads as a miss;
     * for example, an id absent from the layout calls findViewById on every call.
     */
    fun <T : View> findCachedView(id: Int): T? {
        val map = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view: View? = map[id]
        if (view == null) {
            view = findViewById(id)
            map[id] = view
        }
        // The cast is unchecked: a wrong T fails with ClassCastException only where the caller
        // uses the result, and every caller here applies !!, so a missing id throws.
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }
}
