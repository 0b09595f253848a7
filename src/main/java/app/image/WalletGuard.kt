/*
 * Gates wallet-related actions on the stored account, and collects a PIN to unlock the mnemonic.
 * Each check method reads AppConfig.account and throws WalletException when there is no account.
 * When a required piece is missing, it shows a prompt dialog that offers the next step and returns
 * true, meaning the caller should stop. It returns false when nothing is missing. checkWallet runs
 * the address check before the mnemonic check, so the user sees only the first missing piece. All
 * prompts go through the default-argument showDialog. showPasswordDialog separately tries to
 * decrypt the mnemonic with the typed PIN and reports the result through PasswordCallback.
 */
package app.image

import android.text.InputType
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputLayout
import com.afollestad.materialdialogs.input.input
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import com.blankj.utilcode.util.ObjectUtils
import com.kim.evmevan.R
import app.config.AppConfig
import app.config.PinDecryptor
import app.exception.WalletException
import app.util.Logger2

/**
 * 校验用户是不是有钱包，没有钱包的话就进行相关的处理，有钱包就是什么都不处理
 */
object WalletGuard {

    /**
     * onSuccess receives the decrypted mnemonic together with the PIN that opened it. onError
     * receives a Throwable carrying the pin_error text, and it can fire once per failed attempt
     * because the dialog stays open.
     */
    interface PasswordCallback {
        fun onSuccess(mnemonic:String,pin:String)
        fun onError(error:Throwable)
    }

    /**
     * 显示密码输入对话框并处理验证
     *
     * @param baseActivity 基础Activity
     */
    fun showPasswordDialog(baseActivity: BaseActivity,passwordCallback: PasswordCallback ) {
        val dialog = MaterialDialog(baseActivity)
        // The positive button does not close the dialog. A wrong PIN can be retried, and only a
        // successful decrypt or the cancel button hides it.
        dialog.noAutoDismiss()
        dialog.title(R.string.pin_code)

        // The lambda runs when the positive button is pressed. The password input type masks the
        // typed characters, and at most 20 can be entered.
        dialog.input(
            hintRes = R.string.input_pin,
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
            maxLength = 20
        ) { it, input ->
            Logger2.logMessage("text length = ${input.length}")
            val text = input.toString()
            try {
                // A null result and a thrown exception (handled below) both produce the same
                // inline error and the same onError message, so the caller cannot tell them apart.
                val decryptMnemonic = PinDecryptor.decryptMnemonic(text)
                if (decryptMnemonic == null) {
                    it.getInputLayout().setError(baseActivity.getResString(R.string.pin_error))
                    passwordCallback.onError(Throwable(baseActivity.getResString(R.string.pin_error)))
                } else {
                    it.hide()
                    //解开成功了相当于是最后提交了
                    passwordCallback.onSuccess(decryptMnemonic,text)
                }
            } catch (e: Exception) {
                it.getInputLayout().setError(baseActivity.getResString(R.string.pin_error))
                passwordCallback.onError(Throwable(baseActivity.getResString(R.string.pin_error)))
            }
        }
        // Cancelling hides the dialog without calling either callback, so the caller gets no
        // notification.
        dialog.negativeButton(R.string.cancel, null) { bd ->
            bd.hide()
        }
        // No click handler is passed here; the input lambda above handles the positive press.
        dialog.positiveButton(R.string.ok)
        dialog.show()
    }


    /**
     * Returns true and offers the import-wallet screen when the account's mnemonic is null or
     * empty. It returns false when a mnemonic is present.
     */
    fun checkMnemonic(context: BaseActivity): Boolean {
        val account = AppConfig.account
        if (account == null) {
            throw WalletException(context.getString(R.string.login_action_message))
        } else {
            if (ObjectUtils.isEmpty(account.mnemonic)) {
                showDialog(
                    context,
                    messageRes = R.string.not_find_mnemonic_content,
                    positiveRes = R.string.import_wallet,
                    callback = {
                        context.navigate("/main/activity/import/wallet", false)
                    })
                return true
            }
            return false
        }
    }



    /**
     * Any status other than success blocks the action. For example, wait shows the in-progress
     * message with an i_know button that navigates nowhere, while none or fail open the
     * certification screen.
     */
    fun checkCertification(context: BaseActivity): Boolean {
        val account = AppConfig.account
        if (account == null) {
            throw WalletException(context.getString(R.string.login_action_message))
        } else {
            val certificateStatus = account.certificateStatus
            if (certificateStatus != ApiAccount.CertificateStatus.success) {
                // These initial values stay in effect for any status that the when does not list.
                var dialogMessage: String? = context.getString(R.string.certification_notice_message)
                var positiveBtn: String? = context.getString(R.string.to_certify)
                when (certificateStatus) {
                    ApiAccount.CertificateStatus.none -> {
                        dialogMessage = context.getString(R.string.certification_notice_message)
                        positiveBtn = context.getString(R.string.to_certify)
                    }
                    ApiAccount.CertificateStatus.wait -> {
                        dialogMessage =
                            context.getString(R.string.certiication_ing_notice_message)
                        positiveBtn = context.getString(R.string.i_know)
                    }
                    ApiAccount.CertificateStatus.fail -> {
                        dialogMessage =
                            context.getString(R.string.certification_failed_notice_message)
                        positiveBtn = context.getString(R.string.re_certify)
                    }
                    else -> {
                    }
                }
                // cancelable defaults to true, so a cancel button is shown next to the
                // status-specific button.
                showDialog(
                    context,
                    message = dialogMessage,
                    positiveText = positiveBtn,
                    callback = {
                        if (certificateStatus == ApiAccount.CertificateStatus.wait) return@showDialog
                        context.navigate("/user/activity/CertificationActivity", false)
                    })
                return true
            }
            return false
        }
    }

    /**
     * 校验钱包信息
     */
    fun checkWalletAddress(activity: BaseActivity): Boolean {
        val account = AppConfig.account
        if (account == null) {
            throw WalletException(activity.getString(R.string.login_action_message))
        } else {
            // With no address, the prompt offers two routes: the positive button creates a wallet
            // and the negative button imports one.
            if (ObjectUtils.isEmpty(account.accountAddress)) {
                showDialog(
                    activity,
                    messageRes = R.string.goto_create_wallet,
                    positiveRes = R.string.create_wallet,
                    negativeRes = R.string.import_wallet,
                    callback = {
                        activity.navigate("/main/activity/create/wallet", false)
                    }, negativeCallback = {
                        activity.navigate("/main/activity/import/wallet", false)
                    })
                return true
            }
            return false
        }
    }

    /**
     * 校验钱包
     */
    fun checkWallet(context: BaseActivity): Boolean {
        // The address is checked first, so an account lacking both an address and a mnemonic only
        // gets the create/import prompt.
        if (checkWalletAddress(context)) {
            return true
        }
        if (checkMnemonic(context)) {
            return true
        }
        return false
    }

    /**
     * showDialog under the argument names the withdraw screen uses.
     */
    fun showDialog(context: BaseActivity, msgRes: Int, cancelTextRes: Int, okTextRes: Int, okCallback: (MaterialDialog) -> Unit) =
        showDialog(context, messageRes = msgRes, negativeRes = cancelTextRes, positiveRes = okTextRes, callback = okCallback)

    /**
     * 通用的提示加载弹窗处理
     */
    fun showDialog(
        context: BaseActivity,
        title: Int = R.string.wrapper_common_notice_title,
        message: String? = null,
        messageRes: Int? = null,
        cancelable: Boolean = true,
        negativeRes: Int = R.string.cancel,
        positiveRes: Int = R.string.ok,
        negativeText: String? = null,
        positiveText: String? = null,
        negativeCallback: ((MaterialDialog) -> Unit)? = null,
        callback: ((MaterialDialog) -> Unit)? = null
    ) {
        with(MaterialDialog(context)) {
            title(title)
            // Callers supply either messageRes or message. The cast lets a null String fill the
            // CharSequence parameter.
            message(messageRes, message as CharSequence?)
            // cancelable only decides whether a negative button is added; when it is false,
            // negativeRes, negativeText and negativeCallback are ignored.
            if (cancelable)
                negativeButton(negativeRes, negativeText, negativeCallback)
            positiveButton(positiveRes, positiveText, callback)
            show()
        }
    }
}
