/*
 * Fills the mnemonic field from a scanned QR after the camera permission is granted, or from
 * pasted text. On import the text is decrypted with the padded PIN, and the plain mnemonic goes
 * through the shared importWallet with that same PIN.
 */
package com.evmevan.brplanet.ui.fragment.wallet

import android.content.Intent
import android.view.View
import app.crypto.AesCipher
import app.util.StringUtils
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.kim.evmevan.R
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.yzq.zxinglibrary.android.CaptureActivity
import kotlinx.android.synthetic.main.fragment_code_import.*

/**
 * Imports a wallet from the QR of its encrypted mnemonic (the backup screen's), opened with the
 * PIN it was saved under.
 */
class QrCodeImportFragment : LazyLoadBaseFragment() {

    override fun getLayoutId() = R.layout.fragment_code_import

    override fun initView(rootView: View) {
        super.initView(rootView)
        fci_iv_scan.setOnClickListener {
            AndPermission.with(getBaseActivity())
                .runtime()
                .permission(Permission.Group.CAMERA)
                .onGranted(Action<List<String>> {
                    startActivityForResult(Intent(getHostContext(), CaptureActivity::class.java), 0)
                }).onDenied(PermissionDeniedCallback).start()
        }
        fci_fab_import.setOnClickListener {
            val pin = fci_et_pin.text.toString()
            // Any exception from decryption is shown as a PIN error on the PIN field and stops the
            // import.
            val mnemonic = try {
                AesCipher.decrypt(fci_et_mnemonic.text.toString(), StringUtils.padPin(pin))
            } catch (e: Exception) {
                fci_et_pin.error = getString(R.string.pin_error)
                return@setOnClickListener
            }
            importWallet(mnemonic, pin)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any result carrying a codedContent extra fills the
        // field. A result without one leaves the field unchanged.
        data?.getStringExtra("codedContent")?.let { fci_et_mnemonic.setText(it) }
    }
}
