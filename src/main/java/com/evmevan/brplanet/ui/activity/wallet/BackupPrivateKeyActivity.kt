/*
 * Shows a private-key backup screen. The caller passes a mnemonic and a pin, and handleIntent
 * stores both and rejects either one if empty. bindViews derives the key with Ecc.seedPrivate,
 * AES-encrypts it with the padded pin, fills a plain field and an encrypted field, and draws the
 * encrypted text as a QR code. The copy buttons read back from the text fields instead of
 * recomputing, so they copy exactly what is displayed. Saving requests storage permission and then
 * writes a bitmap of the QR view to the gallery.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.kotlin.sdk.eos.Ecc
import app.clipboard.ClipboardUtils
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import app.common.wrapper.permission.PermissionRequester
import com.evmevan.lib_wrapper.crypto.AesCipher
import app.exception.EmptyDataException
import app.ui.dialog3.ConfirmDialog as CenterConfirmDialog
import app.util.ImageFileUtils
import app.util.StringUtils
import com.blankj.utilcode.util.ImageUtils
import com.kim.evmevan.R
import com.yanzhenjie.permission.Action
import com.yzq.zxinglibrary.encode.CodeCreator
import kotlinx.android.synthetic.main.activity_backup_private_key.*

@Route(path = "/wallet/activity/backup/private/key")
class BackupPrivateKeyActivity : HandleExceptionActivity() {

  companion object {

    /**
     * Both extras must be non-empty, or handleIntent throws EmptyDataException.
     */
    fun navigate(baseActivity: BaseActivity, mnemonic: String, pin: String) {
      baseActivity
          .buildPostcard("/wallet/activity/backup/private/key")
          .withString("mnemonic", mnemonic)
          .withString("pin", pin)
          .navigation(baseActivity)
    }

  }

  // Both fields are lateinit and assigned only in handleIntent.
  private lateinit var mPin: String
  private lateinit var mMnemonic: String

  private val mPermissionDialog by lazy {
    CenterConfirmDialog(getActivity(), null)
  }

  override fun getLayoutId(): Int = R.layout.activity_backup_private_key

  override fun handleIntent(intent: Intent) {
    super.handleIntent(intent)

    mMnemonic = intent.getStringExtra("mnemonic") ?: ""
    mPin = intent.getStringExtra("pin") ?: ""

    // Throws if either value is missing or empty, because a missing extra was turned into ""
    // above.
    if (TextUtils.isEmpty(mMnemonic) || TextUtils.isEmpty(mPin)) throw EmptyDataException("")
  }

  override fun onInit(savedInstanceState: Bundle?) {

  }

  override fun bindViews() {
    super.bindViews()

    setToolbarTitle(getString(R.string.backup_private_key))

    // Repeats the emptiness check so key derivation never runs on empty input; in that case the
    // fields and QR stay unset.
    if (StringUtils.isEmpty(mMnemonic) || StringUtils.isEmpty(mPin)) return

    val decryptPrivateKey = Ecc.seedPrivate(mMnemonic)
    // The AES key argument is StringUtils.padPin(mPin), not the raw pin, so decrypting the
    // displayed text needs the same padding step.
    val encryptPrivateKey = AesCipher.encrypt(decryptPrivateKey, StringUtils.padPin(mPin))

    abpk_encrypt_private_key.setText(encryptPrivateKey)
    abpk_decrypt_private_key.setText(decryptPrivateKey)

    val cardBg = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
    // The QR encodes the encrypted string, not the plain key, at 250x250 with the launcher icon as
    // its logo.
    val qrCodeBitmap = CodeCreator.createQRCode(encryptPrivateKey, 250, 250, cardBg)
    abpk_iv_qr_code.setImageBitmap(qrCodeBitmap)
  }

  override fun bindListeners() {
    super.bindListeners()
    abpk_tv_copy_encrypt.setOnClickListener {
      // Copies the field text, so it matches what bindViews wrote, including an empty field if
      // derivation was skipped.
      ClipboardUtils.copyToClipboard(abpk_encrypt_private_key.text.toString())
      showShortToast(getString(R.string.success))
    }
    abpk_tv_copy_decrypt.setOnClickListener {
      ClipboardUtils.copyToClipboard(abpk_decrypt_private_key.text.toString())
      showShortToast(getString(R.string.success))
    }
    abpk_tv_save.setOnClickListener {
      requestStoragePermission()
    }
  }

  fun requestStoragePermission() {
    PermissionRequester.request(getActivity(), mPermissionDialog, object : Action<List<String>> {
      override fun onAction(data: List<String>) {
        saveQrCodeImage()
      }
    })
  }

  fun saveQrCodeImage() {
    // Snapshots the QR view as displayed and saves it; a null path selects the failure toast.
    val bitmap = ImageUtils.view2Bitmap(abpk_iv_qr_code)
    val filePath = ImageFileUtils.saveToGalleryQuietly(getContext(), bitmap)
    if (filePath != null) {
      showShortToast(getString(R.string.success))
    } else {
      showShortToast(getString(R.string.failed))
    }
  }
}
