/*
 * Collects an identity-verification submission: real name, document number, a document type picked
 * from a dialog, and up to three photos (front, back and held). Each photo tile requests storage
 * and camera permission, then opens a Matisse picker with that tile's request code.
 * onActivityResult compresses the picked image and stores the compressed path in the field that
 * matches the code. When the saved account's certificate status is fail, initialize prefills the
 * form from the server. The commit button validates the form, submits it through
 * VerificationViewModel, and on success posts an update event and finishes.
 */
package com.evmevan.brplanet.ui.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.bean.user.ApiCertificateInfo
import com.evmevan.brplanet.viewmodel.user.VerificationViewModel
import app.ui.dialog.AppDialog
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import app.cache.EventBus
import app.config.AppConfig
import app.converter.TransformerObserver
import app.observer.ImageObserver
import app.image2.GlideImageLoader
import app.rx.RxTransformers
import app.util.ImageCompressor
import com.evmevan.core.util.LogUtil
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import com.kim.evmevan.R

import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_certification.*

/** 用户认证. */
@Route(path = "/user/activity/CertificationActivity")
class CertificationActivity : HandleExceptionActivity() {
    // Request codes passed to Matisse.forResult and matched again in onActivityResult to decide
    // which slot gets the image, so the three values must stay distinct.
    private val frontPictureCode = 1
    private val heldPictureCode = 2
    private val backPictureCode = 3
    // Local paths of compressed images, set only in onActivityResult; an empty string means no
    // picture was chosen for that slot. Commit requires front and held, while back may be
    // submitted empty.
    private var frontPicturePath = ""
    private var backPicturePath = ""
    private var heldPicturePath = ""
    // Text of the chosen type, set by the type dialog or by loaded server info; it is sent as-is
    // and stays empty if neither happens.
    private var certificateType = ""
    override fun setupListeners() {
        super.setupListeners()
        // The order fixes the dialog indexes (0 id card, 1 passport, 2 driver license) because the
        // selection callback reads typeList[index].
        val typeList = arrayListOf(
            getString(R.string.id_card),
            getString(R.string.passport),
            getString(R.string.driver_license)
        )
        // The second tile, ac_iv_two_picture, maps to heldPictureCode (2), not to the back side.
        ac_iv_one_picture.setOnClickListener { openImagePicker(frontPictureCode) }
        ac_iv_back_picture.setOnClickListener { openImagePicker(backPictureCode) }
        ac_iv_two_picture.setOnClickListener { openImagePicker(heldPictureCode) }
        // Checks run in order and stop at the first gap: name, number, front photo, held photo.
        // For example, with a name but a blank number, only the number field shows an error.
        ac_tv_commit.setOnClickListener {
            var name = ac_et_name.text.toString()
            if (name.isEmpty()) {
                ac_et_name.error = getString(R.string.input_real_name)
                return@setOnClickListener
            }
            var number = ac_et_number.text.toString()
            if (number.isEmpty()) {
                ac_et_number.error = getString(R.string.input_verificate_number)
                return@setOnClickListener
            }
            if (frontPicturePath.isEmpty()) {
                showShortToast(getString(R.string.please_upload_certificate))
                return@setOnClickListener
            }
            if (heldPicturePath.isEmpty()) {
                showShortToast(getString(R.string.please_upload_holding_certificate))
                return@setOnClickListener
            }
            submitCertificationRequest(name, certificateType, number, frontPicturePath, backPicturePath,
                    heldPicturePath)
        }
        ac_type.setOnClickListener(TypePickerClickListener(typeList = typeList))
    }

    // Only an account whose certificateStatus is fail gets prefilled; a null account or any other
    // status leaves the form blank.
    override fun initialize(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(R.string.certification))
        val accountInfo = AppConfig.getAccount()
        if (accountInfo?.certificateStatus == ApiAccount.CertificateStatus.fail) {
            loadCertificateInfo()
        }
    }

    private fun loadCertificateInfo() {
        verificationViewModel
                .loadCertificateInfo()
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<ApiCertificateInfo>(activity, null) {
                    // Runs on the main thread because of ioMainTransformer. EditText.text needs an
                    // Editable, hence the factory, and each image uses its matching placeholder
                    // for both the loading and error drawables.
                    override fun onSuccess(resp: ApiCertificateInfo) {
                        ac_et_name.text = Editable.Factory.getInstance().newEditable(resp.certificateName)
                        // Keeps the field in sync with the label so that a resubmission without
                        // reopening the dialog sends the loaded type.
                        certificateType = resp.certificateType
                        ac_type_text.text = certificateType
                        ac_et_number.text =
                                Editable.Factory.getInstance().newEditable(resp.certificateID)
                        // Only displays the server pictures; the path fields stay empty, so commit
                        // still asks the user to pick front and held photos again.
                        GlideImageLoader.load(ac_iv_one_picture,
                                this@CertificationActivity.activity,
                                resp.certificatePicture,
                                resources.getDrawable(R.drawable.id_card),
                                resources.getDrawable(R.drawable.id_card))
                        GlideImageLoader.load(ac_iv_back_picture,
                                this@CertificationActivity.activity,
                                resp.certificateVersoPicture,
                                resources.getDrawable(R.drawable.id_card_back),
                                resources.getDrawable(R.drawable.id_card_back))
                        GlideImageLoader.load(ac_iv_two_picture,
                                this@CertificationActivity.activity,
                                resp.certificateHeldPicture,
                                resources.getDrawable(R.drawable.hold_id_card),
                                resources.getDrawable(R.drawable.hold_id_card))
                    }
                })
    }

    // The picker opens only after both permission groups are granted; on denial nothing happens.
    // code comes back as requestCode in onActivityResult.
    private fun openImagePicker(code: Int) {
        val request = AndPermission.with(this).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
        request.onGranted(Action<List<String>> {
            val instance = Matisse.from(this@CertificationActivity).choose(MimeType.ofImage())
            instance.countable(true)
            instance.capture(true)
            // Lets the user take a photo in the picker, with the captured file exposed through the
            // app's file authority.
            instance.captureStrategy(CaptureStrategy(true, AppConfig.getFileAuthority(), "verification"))
            // A single selection, so onActivityResult reads only the first path.
            instance.maxSelectable(1)
            instance.gridExpectedSize(resources.getDimensionPixelSize(R.dimen.import_grid_expected_size))
            instance.restrictOrientation(-1)
            instance.thumbnailScale(0.85f)
            instance.imageEngine(GlideEngine())
            instance.forResult(code)
        })
        request.onDenied(NoOpListCallback)
        request.start()
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.logMessage("requestCode = $requestCode,$resultCode")
        // Early exits: no data, a non-OK result such as a cancelled picker, or an unrelated
        // request code. In each case every picture field is left unchanged.
        if (data == null) return
        if (resultCode != Activity.RESULT_OK) return
        if (!(requestCode == frontPictureCode ||
                        requestCode == backPictureCode ||
                        requestCode == heldPictureCode)) return
        val list = Matisse.obtainPathResult(data)
        if (list == null || list.isEmpty()) {
            Log.d(getLogTag(), "onActivityResult:pathList==null||pathList.isEmpty()")
            return
        }
        val localPath = list[0]
        LogUtil.logWithTag(getLogTag(), "localPath: $localPath")
        // Compression is asynchronous; the callback captures requestCode to pick the slot, and a
        // later pick for the same slot overwrites the earlier path and preview.
        ImageCompressor.compress(activity, localPath, object : ImageObserver<String>(activity) {
            override fun onSuccess(data: String) {
                super.onSuccess(data)
                when (requestCode) {
                    frontPictureCode -> {
                        frontPicturePath = data
                        GlideImageLoader.load(ac_iv_one_picture, activity, frontPicturePath)
                    }
                    backPictureCode -> {
                        backPicturePath = data
                        GlideImageLoader.load(ac_iv_back_picture, activity, backPicturePath)
                    }
                    heldPictureCode -> {
                        heldPicturePath = data
                        GlideImageLoader.load(ac_iv_two_picture, activity, heldPicturePath)
                    }
                }
            }
        })
    }

    // Declared inner so the callback can write certificateType and ac_type_text of the enclosing
    // activity.
    inner class TypePickerClickListener(var typeList: ArrayList<String>) : View.OnClickListener {
        override fun onClick(v: View?) {
            AppDialog.instance.showSelectionDialog(activity,
                    typeList,
                    getString(R.string.certificate_type),
                    0,
                    { index ->
                        certificateType = typeList[index]
                        ac_type_text.text = certificateType
                    })
        }
    }

    // Denial handler passed to AndPermission; intentionally does nothing.
    object NoOpListCallback : Action<List<String>> {
        override fun onAction(target: List<String>) {
        }
    }

    // Created on first use, either by the prefill in initialize or by the first commit.
    private val verificationViewModel: VerificationViewModel
            by lazy { getViewModel(VerificationViewModel::class.java) }

    // Forwards the six values unchanged. The loading observer is attached to this activity, and a
    // failure leaves the screen open.
    private fun submitCertificationRequest(
            name: String,
            type: String,
            number: String,
            frontPicture: String,
            backPicture: String,
            holdingPicture: String
    ) {
        verificationViewModel
                .submitCertificate(
                        name,
                        type,
                        number,
                        frontPicture,
                        backPicture,
                        holdingPicture
                )
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object :
                        TransformerObserver<String>(activity, null, loadingActivity = activity) {
                    override fun onSuccess(data: String) {
                        // On success, posts EVENT_UPDATE_USERINFO_SUCCESS with a null payload
                        // before closing the screen.
                        showShortToast(getResString(R.string.ca_postSuccess))
                        // 调用成功，都返回7
                         EventBus.getInstance().post(CodeHolder(EventConstants.EVENT_UPDATE_USERINFO_SUCCESS, null))
                        finish()
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_certification
    }
}
