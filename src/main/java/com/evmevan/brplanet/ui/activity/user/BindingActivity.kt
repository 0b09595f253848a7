/*
 * Binds either a phone number or an email address to the account, chosen by the boolean extra that
 * launch sets and handleIntent reads. For phone binding, the country list is fetched on first use
 * and shown in a bottom dialog that sets the displayed prefix and countryCode. The code button
 * checks the input and requests a code from VerificationCodeViewModel while CodeTimer drives the
 * button's state. The commit button checks the input and code, then calls verifyPhone. On success
 * it posts BIND_PHONE_SUCCESS on AppEventBus, updates the cached account's country code for phone
 * binding, and finishes.
 */
package com.evmevan.brplanet.ui.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R
import com.evmevan.brplanet.bean.user.ApiCountry
import com.evmevan.brplanet.viewmodel.UserCenterViewModel
import com.evmevan.brplanet.viewmodel.VerificationCodeViewModel
import com.evmevan.brplanet.viewmodel.user.LoginViewModel
import app.config.AppConfig
import app.rx.RxTransformers
import app.converter.TransformerObserver
import com.evmevan.common.util.CodeTimer
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.ui.dialog.BootomConfirmDialog
import com.evmevan.message.bus.AppEventBus
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import com.blankj.utilcode.util.RegexUtils
import com.ruffian.library.widget.RTextView

@Route(path = "/user/activity/BindPhoneActivity")
class BindingActivity : HandleExceptionActivity() {

    private val mViewModel by lazy { getViewModel(UserCenterViewModel::class.java) }

    private val mVerificationViewModel by lazy { getViewModel(VerificationCodeViewModel::class.java) }

    private val mLoginViewModel by lazy { getViewModel(LoginViewModel::class.java) }

    /**
     * bottom dialog
     */
    private val mBottomList: MutableList<String> by lazy { arrayListOf<String>() }
    /**
     * The dialog lists mBottomList entries formatted as "name(+code)". A click takes the text
     * between the parentheses: for "Name(+86)" the label becomes "+86" and countryCode becomes
     * "86", because the second substring skips the "+".
     */
    private val mBootomConfirmDialog: BootomConfirmDialog by lazy {
        BootomConfirmDialog(context, mBottomList, "选择国家", object : BootomConfirmDialog.OnMenuItemClickListener {
            override fun onMenuItemClick(position: Int, name: String) {
                mBootomConfirmDialog.dismiss()
                val start = name.indexOf("(") + 1
                val end = name.indexOf(")")
                findViewById<TextView>(R.id.bpl_countryCode).text =
                    name.substring(start, end)
                countryCode = name.substring(start + 1, end)
            }
        }, 250)
    }

    /**
     * Digits without "+", sent as the phone code on commit; it stays "86" until a country is
     * picked from the dialog.
     */
    var countryCode: String = "86"
    var isFromEmail: Boolean = false
        private set

    /**
     * Resolved once on first access, so isFromEmail must already be set by handleIntent; a later
     * change would not update the message.
     */
    private val mInputValid by lazy {
        if (isFromEmail) {
            getResString(R.string.input_valid_email)
        } else {
            getResString(R.string.input_valid_phone)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bind_phone_layout
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        isFromEmail = intent.getBooleanExtra("KEY_FROM_EMAIL", false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // In email mode the country-code view is hidden, so neither the dialog nor countryCode is
        // used.
        if (!isFromEmail) {
            setToolbarTitleRes(R.string.bind_phone)
            findViewById<TextView>(R.id.bpl_tip).text = getString(R.string.bind_phone_tip)
        } else {
            //绑定邮箱
            setToolbarTitleRes(R.string.bind_email)
            findViewById<TextView>(R.id.bpl_tip).text = getString(R.string.bind_email_tip)
            //邮箱设置国家区号不可见
            findViewById<TextView>(R.id.bpl_countryCode).visibility = View.GONE
            findViewById<EditText>(R.id.bpl_phone_edit).hint = getString(R.string.input_email)
        }
    }

    override fun initListener() {
        super.initListener()

        findViewById<TextView>(R.id.bpl_countryCode).setOnClickListener {
            //加载所有国家列表
            if (mBottomList.isEmpty()) {
                mLoginViewModel.loadCountryList().compose(RxTransformers.ioMainTransformer())
                    .subscribe(object : TransformerObserver<List<ApiCountry>>(activity, exceptionHandler = activity) {
                        override fun onSuccess(data: List<ApiCountry>) {
                            mBottomList.clear()
                            // Entries must keep the "(+code)" form, because the dialog's click
                            // handler finds the code by the parentheses.
                            mBottomList.addAll(data.map { "${it.name}(+${it.code})" })
                            mBootomConfirmDialog.refreshList()
                            mBootomConfirmDialog.show()
                        }
                    })
            } else {
                mBootomConfirmDialog.show()
            }
        }

        findViewById<RTextView>(R.id.ac_tv_commit).setOnClickListener {
            // Email binding sends an empty phone code, and phone binding sends the country code
            // without "+".
            val phoneCode = if (!isFromEmail) {
                countryCode
            } else {
                ""
            }
            val phoneNumber = findViewById<EditText>(R.id.bpl_phone_edit).text.toString().trim()
            // Email input must match the email pattern, while a phone number only needs to be
            // non-empty after trimming.
            if (isFromEmail) {
                //邮箱格式
                if (!RegexUtils.isEmail(phoneNumber)) {
                    showShortToast(mInputValid)
                    return@setOnClickListener
                }
            } else {
                if (phoneNumber.isNullOrEmpty()) {
                    showShortToast(mInputValid)
                    return@setOnClickListener
                }
            }
            // The code field is only checked for emptiness here; the server decides whether the
            // code is correct.
            if (findViewById<EditText>(R.id.bpl_code_edit).text.toString().isNullOrEmpty()) {
                showShortToast(getString(R.string.input_code))
                return@setOnClickListener
            }
            mViewModel.verifyPhone(
                phoneCode,
                findViewById<EditText>(R.id.bpl_phone_edit).text.toString(),
                findViewById<EditText>(R.id.bpl_code_edit).text.toString()
            ).compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<Void>(activity, exceptionHandler = activity) {
                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        showShortToast(e.message)
                    }

                    // The event tells listeners that a binding succeeded. For phone binding the
                    // new country code is copied into AppConfig.account, if one is cached, before
                    // the screen closes.
                    override fun onSuccess(data: Void) {
                        showShortToast(getString(R.string.bind_success))
                        AppEventBus.getInstance().post(CodeHolder(EventConstants.BIND_PHONE_SUCCESS, null))
                        if (!isFromEmail) {
                            AppConfig.account?.countryCode = countryCode
                        }
                        finish()
                    }
                })
        }

        findViewById<TextView>(R.id.bpl_get_code).setOnClickListener {
            sendVerificationCode(
                findViewById(R.id.bpl_get_code),
                findViewById(R.id.bpl_phone_edit)
            )
        }
    }

    /**
     * This repeats the commit button's input checks so no request is sent for invalid input. The
     * phone prefix here is read from the displayed label with "+" removed, and email mode passes
     * null.
     */
    private fun sendVerificationCode(tv: TextView, phoneNumber: EditText) {
        val phoneNumber = phoneNumber.text.toString().trim()
        if (isFromEmail) {
            //邮箱格式
            if (!RegexUtils.isEmail(phoneNumber)) {
                showShortToast(mInputValid)
                return
            }
        } else {
            if (phoneNumber.isNullOrEmpty()) {
                showShortToast(mInputValid)
                return
            }
        }
        val prefix =
            if (isFromEmail) null else findViewById<TextView>(R.id.bpl_countryCode).text.toString()
                .trim().replace("+", "")
        // The button is put into a pending state before the request. A failure sets another state
        // so a new code can be requested, and a success starts the countdown.
        CodeTimer.setState(activity, tv, 1, 0)
        mVerificationViewModel.sendCode(phoneNumber, prefix)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<Void>(activity, exceptionHandler = activity) {
                override fun onFailure(e: Throwable) {
                    super.onFailure(e)
                    CodeTimer.setState(activity, tv, 2, 0)
                }

                override fun onSuccess(data: Void) {
                    showToast(getString(R.string.send_code_success))
                    CodeTimer.startTiming(activity, tv)
                }
            })
    }

    companion object {
        fun launch(baseActivity: BaseActivity, isFromEmail: Boolean) {
            baseActivity.buildPostcard("/user/activity/BindPhoneActivity")
                .withBoolean("KEY_FROM_EMAIL", isFromEmail)
                .navigation(baseActivity)
        }
    }
}
