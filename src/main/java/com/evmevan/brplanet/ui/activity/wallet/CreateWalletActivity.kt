/*
 * Collects a new wallet PIN twice and, once both entries pass the checks, hands it to the success
 * screen and closes itself. On creation a non-cancelable agreement dialog loads a web page. A
 * countdown keeps the dialog's OK button disabled for ten seconds, and after that the button
 * closes the dialog only if the checkbox is ticked. The timer and dialog are kept in fields so
 * onDestroy can stop and close them.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.widget.webview.DefWebview
import com.kim.evmevan.R
import com.ruffian.library.widget.RTextView
import app.util.StringUtils
import kotlinx.android.synthetic.main.activity_create_wallet.*

/**
 * 创建钱包页面
 * 密码安全保护
 */
@Route(path = "/main/activity/create/wallet")
class CreateWalletActivity : HandleExceptionActivity() {

    private var countDownTimer: CountDownTimer? = null
    private var agreementDialog: AlertDialog? = null
    override fun bindListeners() {
        super.bindListeners()

        //onscreen
        acw_fab_create_wallet.setOnClickListener { validatePins() }

        // Pressing done on the keyboard in the second field also validates. Returning false lets
        // the default handling of the action continue.
        acw_tv_pin_two.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validatePins()
            }
            false
        }
    }

    // The checks run in order and stop at the first failure: the first PIN empty, the first PIN
    // outside 6 to 16 characters, the same two checks on the second PIN, then a mismatch. Field
    // errors show on the field itself, while a mismatch shows only as a toast. For example, 12345
    // fails on length before equality is checked.
    private fun validatePins() {
        val pinRootString = acw_tv_pin_one.text.toString()
        if (StringUtils.isEmpty(pinRootString)) {
            acw_tv_pin_one.error = getString(R.string.input_pin)
            return
        }

        if (pinRootString.length > 16 || pinRootString.length < 6) {
            acw_tv_pin_one.error = getString(R.string.pin_hint_notice)
            return
        }

        val pinOther = acw_tv_pin_two.text.toString()

        if (StringUtils.isEmpty(pinOther)) {
            acw_tv_pin_two.error = getString(R.string.input_pin)
            return
        }

        if (pinOther.length > 16 || pinOther.length < 6) {
            acw_tv_pin_two.error = getString(R.string.pin_hint_notice)
            return
        }

        if (pinRootString != pinOther) {
            showShortToast(getString(R.string.pwd_not_equal))
            return
        }
        // The PIN travels as an extra, and this screen finishes so Back does not return to the
        // entry form.
        CreateWalletSuccessActivity.navigate(getActivity(), pinRootString)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_wallet
    }

    override fun initData(savedInstanceState: Bundle?) {
        showAgreementDialog(getContext())
    }

    private fun showAgreementDialog(context: Context) {
        val dialogHandler = AlertDialog.Builder(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.lisence_web_dialog, null)
        val webView = dialogView.findViewById<DefWebview>(R.id.webView)
        val checkbox = dialogView.findViewById<CheckBox>(R.id.checkbox)
        val button = dialogView.findViewById<RTextView>(R.id.button)
        webView.loadWebUrl("https://app.example/article/d19.jhtml")
        dialogHandler.setView(dialogView)
        dialogHandler.setCancelable(false)
        dialogHandler.setTitle(getString(R.string.service_agreement))
        val show = dialogHandler.show()
        agreementDialog = show
        button.isEnabled = false
        // Ten seconds in total with a tick each second. onTick shows the remaining whole seconds
        // (4200 ms left shows 4), and onFinish then enables the button.
        countDownTimer = object : CountDownTimer(10 * 1000.toLong(), 1000) {
            override fun onTick(l: Long) {
                button.text = getString(R.string.ok) + "( " + l / 1000 + " )"
            }

            override fun onFinish() {
                button.isEnabled = true
                button.text = getString(R.string.ok)
            }
        }
        countDownTimer?.start()

        // Every click cancels the countdown, and clicks only register once onFinish has enabled
        // the button. With the box unticked, the dialog stays open and the user only gets a toast.
        button.setOnClickListener {
            countDownTimer?.cancel()
            if (checkbox.isChecked) {
                show.dismiss()
            } else {
                showShortToast(getString(R.string.agree_service))
            }
        }
    }


    // Cancelling stops onTick and onFinish from touching the dialog's views after the activity is
    // gone, and the dialog goes with the activity.
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        agreementDialog?.dismiss()
    }


}
