/*
 * Checks both PIN fields and that they match, then hands the trimmed mnemonic to importWallet,
 * which the QR import uses as well. importWallet turns the words into a public key, asks the
 * server to create the wallet, and on success stores the account with its name, mnemonic and PIN
 * before notifying and closing.
 */
package com.evmevan.brplanet.ui.fragment.wallet

import android.view.View
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import app.cache.EventBus
import app.config.AppConfig
import app.converter.TransformerObserver
import app.rx.RxTransformers
import com.android.kotlin.sdk.util.MnemonicValidatorUtil
import com.evmevan.brplanet.bean.wallet.CreateWallet
import com.evmevan.brplanet.viewmodel.wallet.CreateImportWalletViewModel
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.kim.evmevan.R
import kotlinx.android.synthetic.main.fragment_mnemonic_import.*

/**
 * Imports a wallet from its typed mnemonic, kept under a new PIN entered twice.
 */
class MnemonicImportFragment : LazyLoadBaseFragment() {

    override fun getLayoutId() = R.layout.fragment_mnemonic_import

    override fun initView(rootView: View) {
        super.initView(rootView)
        fmi_fab_import.setOnClickListener {
            val pins = listOf(fmi_tv_pin_one, fmi_tv_pin_two)
            // Checks the fields in order and stops at the first bad one, setting its error. A PIN
            // is bad if it is empty or its length is outside 6 to 16, so 5 characters fail and 6
            // pass. For a valid field, continue skips the return.
            for (field in pins) {
                val pin = field.text.toString()
                if (pin.isEmpty()) field.error = getString(R.string.input_pin)
                else if (pin.length !in 6..16) field.error = getString(R.string.pin_hint_notice)
                else continue
                return@setOnClickListener
            }
            // Equality is checked only after both fields pass.
            if (pins[0].text.toString() != pins[1].text.toString()) {
                showShortToast(getString(R.string.pwd_not_equal))
                return@setOnClickListener
            }
            // Outer whitespace is trimmed from the mnemonic, but the PIN is passed as typed.
            importWallet(fmi_et_mnemonic.text.toString().trim(), pins[0].text.toString())
        }
    }
}

/**
 * Binds the wallet of the mnemonic's public key to the account on the server, stores the mnemonic
 * encrypted with the PIN, tells the wallet screens (code 5) and closes the import screen.
 */
fun LazyLoadBaseFragment.importWallet(mnemonic: String, pin: String) {
    // A null key means the words did not validate, and nothing is sent.
    val publicKey = MnemonicValidatorUtil.validatorMnemonic(mnemonic)
    if (publicKey == null) {
        showShortToast(getString(R.string.mnemonic_error))
        return
    }
    getViewModel(CreateImportWalletViewModel::class.java).createWallet(publicKey)
        .compose(RxTransformers.ioMainTransformer())
        .subscribe(object : TransformerObserver<CreateWallet>(getBaseActivity()) {
            override fun onSuccess(result: CreateWallet) {
                // When updateAccount reports failure, the screen stays open and no event is
                // posted.
                if (AppConfig.updateAccount(result.accountAddress, result.accountName, mnemonic, pin)) {
                    EventBus.getInstance().post(CodeHolder(EventConstants.EVENT_IMPORT_WALLET_SUCCESS, null))
                    showShortToast(getString(R.string.success))
                    finishActivity()
                } else {
                    showShortToast(getString(R.string.failed))
                }
            }
        })
}
