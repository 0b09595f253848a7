/*
 * Shows one account value as text and as a QR code for receiving. If qrType is 1 it shows the user
 * name, and any other value shows the account address and runs WalletGuard.checkWallet. des fills
 * the title above the value. The copy button reads the shown text when it is tapped.
 */
package com.evmevan.brplanet.ui.fragment

import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evmevan.brplanet.R
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import app.clipboard.ClipboardUtils
import app.image.WalletGuard
import com.yzq.zxinglibrary.encode.CodeCreator

class ReceiveQrCodeFragment(private val qrType: Int, private val des: String) : LazyLoadBaseFragment() {

    override fun initListeners(rootView: View) {
        super.initListeners(rootView)
        // The text is read at tap time, so it copies whatever loadData last wrote, or the layout's
        // own text if loadData has not run yet.
        rootView.findViewById<TextView>(R.id.button_copy).setOnClickListener {
            val address = rootView.findViewById<TextView>(R.id.text_address)
            ClipboardUtils.copyToClipboard(address.text.toString())
            showToast(getString(com.kim.evmevan.R.string.success))
        }
    }

    override fun loadData(rootView: View) {
        var data = ""
        // The launcher icon is passed to CodeCreator as the QR code's logo.
        val bitmap = BitmapFactory.decodeResource(resources, com.kim.evmevan.R.mipmap.ic_launcher)
        when (qrType) {
            1->{
                // A missing account or user name leaves data empty, which skips the QR code below.
                data = baseActivity.getAccount()?.username ?: ""
                val address = rootView.findViewById<TextView>(R.id.text_address)
                address.text = data
            }
            else -> {
                data = baseActivity.getAccount()?.accountAddress ?: ""
                val address = rootView.findViewById<TextView>(R.id.text_address)
                address.text = data
                // Only the address branch runs this check, after the address text is set.
                WalletGuard.checkWallet(baseActivity)
            }
        }
        val addressTitle = rootView.findViewById<TextView>(R.id.text_address_title)
        addressTitle.text = des
        // When data is empty, no code is generated and the image keeps its layout content.
        if (data.isNotEmpty()) {
            val encode =
                CodeCreator.createQRCode(data, 150, 150, bitmap)
            val imageQrCode = rootView.findViewById<AppCompatImageView>(R.id.image_qr_code)
            imageQrCode.setImageBitmap(encode)
        }
    }

    override fun getLayoutId(): Int {
        return com.kim.evmevan.R.layout.fragment_qr_code
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
