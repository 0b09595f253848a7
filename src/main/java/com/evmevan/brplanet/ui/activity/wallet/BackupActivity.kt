/*
 * Shows a wallet mnemonic backup screen. The caller passes the mnemonic as an intent extra, and
 * handleIntent stores it and rejects an empty one. bindViews then draws a QR code and fills two
 * text fields, and bindListeners wires the copy and save buttons. The QR code, the first field and
 * the first copy button use getMnemonic(), while the second field and second copy button use the
 * stored mMnemonic. Saving first requests permission through PermissionRequester, then writes a
 * snapshot of the QR view to the gallery.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import app.clipboard.ClipboardUtils
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import app.common.wrapper.permission.PermissionRequester
import app.exception.EmptyDataException
import app.ui.dialog3.ConfirmDialog as CenterConfirmDialog
import app.util.ImageFileUtils
import app.util.StringUtils
import com.blankj.utilcode.util.ImageUtils
import com.kim.evmevan.R
import com.yanzhenjie.permission.Action
import com.yzq.zxinglibrary.encode.CodeCreator
import kotlinx.android.synthetic.main.activity_backup_wallet.*

@Route(path = "/wallet/activity/backup/wallet")
class BackupActivity : HandleExceptionActivity() {

  companion object {

    fun navigate(baseActivity: BaseActivity, mnemonic: String) {
      baseActivity
          .buildPostcard("/wallet/activity/backup/wallet")
          .withString("mnemonic", mnemonic)
          .navigation(baseActivity)
    }

  }

  // Assigned only in handleIntent; because it is lateinit, any read before that assignment throws.
  private lateinit var mMnemonic: String

  // Built on the first save tap and reused for every later tap.
  private val mPermissionDialog by lazy {
    CenterConfirmDialog(getActivity(), null)
  }

  override fun getLayoutId(): Int = R.layout.activity_backup_wallet

  override fun handleIntent(intent: Intent) {
    super.handleIntent(intent)
    // A missing extra becomes "", so the check below rejects missing and empty values alike.
    mMnemonic = intent.getStringExtra("mnemonic") ?: ""
    if (StringUtils.isEmpty(mMnemonic)) throw EmptyDataException("")
  }

  override fun onInit(savedInstanceState: Bundle?) {

  }

  override fun bindViews() {
    super.bindViews()

    setToolbarTitle(getString(R.string.backup_mnemonic))

    // Passed to CodeCreator as the logo drawn into the QR image.
    val cardBg = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
    val encryptKey = getMnemonic()
    // The QR is drawn only when getMnemonic() returns non-null; otherwise the image view keeps its
    // layout content.
    encryptKey?.let {
      val qrCodeBitmap = CodeCreator.createQRCode(encryptKey, 250, 250, cardBg)
      abw_iv_qr_code.setImageBitmap(qrCodeBitmap)
    }
    val encryptPrivateKey = getMnemonic()
    abw_encrypt_private_key.setText(encryptPrivateKey)
    abw_decrypt_private_key.setText(mMnemonic)
  }

  override fun bindListeners() {
    super.bindListeners()
    abw_tv_copy_encrypt.setOnClickListener {
      // A null value copies an empty string, but the success toast is still shown.
      ClipboardUtils.copyToClipboard(getMnemonic() ?: "")
      showShortToast(getString(R.string.success))
    }
    abw_tv_copy_decrypt.setOnClickListener {
      ClipboardUtils.copyToClipboard(requireMnemonic())
      showShortToast(getString(R.string.success))
    }
    abw_tv_save.setOnClickListener {
      requestStoragePermission()
    }
  }

  fun requireMnemonic(): String {
    return mMnemonic
  }

  // The only call to saveQrCodeImage here is inside the Action callback given to
  // PermissionRequester.
  fun requestStoragePermission() {
    PermissionRequester.request(getActivity(), mPermissionDialog, object : Action<List<String>> {
      override fun onAction(data: List<String>) {
        saveQrCodeImage()
      }
    })
  }

  fun saveQrCodeImage() {
    // Captures the view as it is displayed, so it saves whatever image the view shows at that
    // moment.
    val bitmap = ImageUtils.view2Bitmap(abw_iv_qr_code)
    val filePath = ImageFileUtils.saveToGalleryQuietly(getContext(), bitmap)
    // A null path from saveToGalleryQuietly is the only failure signal this code checks.
    if (filePath != null) {
      showShortToast(getString(R.string.success))
    } else {
      showShortToast(getString(R.string.failed))
    }
  }

}
