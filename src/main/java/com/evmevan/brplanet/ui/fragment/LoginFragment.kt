/*
 * Drives a login-or-register screen that runs in one of two modes, email or phone, chosen by a
 * boolean that initParams reads from its bundle. The mode decides whether the country-code label
 * is visible, which hint and error text the account field uses, and how that field is validated.
 * Tapping the code button checks the account field and asks VerificationCodeViewModel to send a
 * code. Tapping login checks the account, the code and the agreement box, then calls
 * LoginViewModel.login; on success it stores the returned account and navigates to the main
 * screen. The country list is fetched once, cached in bottomList and shown in a bottom dialog
 * whose selection rewrites the country-code label.
 */
package com.evmevan.brplanet.ui.fragment

import android.os.Bundle
import android.text.InputType
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.evmevan.brplanet.bean.user.ApiCountry
import com.evmevan.brplanet.viewmodel.VerificationCodeViewModel
import com.evmevan.brplanet.viewmodel.user.LoginViewModel
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import com.evmevan.lib_wrapper.ui.dialog.BootomConfirmDialog
import com.evmevan.lib_wrapper.widget.InputWidget
import app.config.AppConfig
import app.config.AppLifeDelegate
import com.evmevan.wrapper.helper.CodeViewHelper
import app.rx.RxTransformers
import app.converter.TransformerObserver
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.kim.evmevan.R
import com.ruffian.library.widget.RTextView
import com.evmevan.brplanet.R as BrPlanetR

class LoginFragment : LazyLoadBaseFragment() {

    /**
     * Both view models are created through createViewModel on first access, not when the fragment
     * is constructed.
     */
    private val verificationViewModel by lazy { createViewModel(VerificationCodeViewModel::class.java) }
    private val loginViewModel by lazy { createViewModel(LoginViewModel::class.java) }

    /**
     * True means email mode and false means phone mode. setupInputs and the lazy inputValid read
     * it, so it must hold its final value before they run.
     */
    var isEmailLogin = false

    companion object {
        /**
         * Stores the mode under the key "param1", which is the same key initParams reads back.
         */
        fun newInstance(isEmailLogin: Boolean): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            args.putBoolean("param1", isEmailLogin)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initParams(bundle: Bundle?) {
        super.initParams(bundle)
        // A null bundle leaves isEmailLogin false, and so does a bundle without the key, since
        // getBoolean defaults to false; either way the screen runs in phone mode.
        bundle?.let {
            isEmailLogin = it.getBoolean("param1")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun initViews(rootView: View) {
        setupInputs()
        setClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Wires two handlers: the country-code label opens the country picker, and the login button
     * validates every field before it sends the login request.
     */
    private fun setClickListeners() {
        val view = mRootView
        //选择国家
        view.findViewById<TextView>(BrPlanetR.id.fl_tv_phoneCode).setOnClickListener {
            // The list is fetched from the network only while the cache is empty; once it is
            // filled, later taps just reopen the dialog. A failed fetch adds nothing, so the next
            // tap tries again.
            if (bottomList.isEmpty()) {
                loginViewModel.loadCountryList()
                        .compose(RxTransformers.ioMainTransformer())
                        .subscribe(object : TransformerObserver<List<ApiCountry>>(getHostActivity(), activity = getHostActivity()) {
                            override fun onSuccess(t: List<ApiCountry>) {
                                // Each entry is formatted as name(+code), so a country named X
                                // with code 55 becomes "X(+55)". onItemSelect cuts out the text
                                // between the parentheses, so this format and that parsing must
                                // change together.
                                bottomList.clear()
                                val list = ArrayList<String>()
                                for (country in t) {
                                    list.add(country.name + "(+" + country.code + ")")
                                }
                                bottomList.addAll(list)
                                // The dialog was built with bottomList, so it is refreshed after
                                // the list is refilled and before it is shown.
                                confirmDialog.refreshList()
                                confirmDialog.show()
                            }
                        })
            } else {
                confirmDialog.show()
            }
        }

        //登录/注册
        view.findViewById<RTextView>(BrPlanetR.id.fl_rtv_login).setOnClickListener {
            val fl_tv_phoneCode = view.findViewById<TextView>(BrPlanetR.id.fl_tv_phoneCode).text.toString().trim()
            val fl_iw_phone = view.findViewById<InputWidget>(BrPlanetR.id.fl_iw_phone).inputView.text.toString().trim()
            val fl_iw_code = view.findViewById<InputWidget>(BrPlanetR.id.fl_iw_code).inputView.text.toString().trim()
            val fl_iw_invite = view.findViewById<InputWidget>(BrPlanetR.id.fl_iw_invite).inputView.text.toString().trim()
            val fl_cb_agree = view.findViewById<CheckBox>(BrPlanetR.id.fl_cb_agree).isChecked

            // phoneCode stays null in email mode. In phone mode it is the label text with every
            // plus sign removed, so "+55" becomes "55".
            var phoneCode: String? = null
            if (!isEmailLogin) {
                phoneCode = fl_tv_phoneCode.replace("+", "")
            }
            //验证输入合法
            val rule = if (isEmailLogin) {
                !RegexUtils.isEmail(fl_iw_phone)
            } else {
                fl_iw_phone.isEmpty() || RegexUtils.isEmail(fl_iw_phone)
            }
            if (rule) {
                showErrorToast(inputValid)
                return@setOnClickListener
            }

            // Accepts codes of 4 to 6 characters; the upper bound comes from setMaxLength(6) in
            // setupInputs.
            if (fl_iw_code.isEmpty() || fl_iw_code.length < 4) {
                showErrorToast(getString(R.string.input_valid_code))
                return@setOnClickListener
            }
            //验证是否同意协议
            if (!fl_cb_agree) {
                showErrorToast(getString(R.string.please_read_and_agree))
                return@setOnClickListener
            }
            //登录或注册
            loginViewModel.login(fl_iw_phone, fl_iw_code, fl_iw_invite, phoneCode)
                    .compose(RxTransformers.ioMainTransformer())
                    .subscribe(object : TransformerObserver<ApiAccount>(getHostActivity(), view.findViewById<RTextView>(BrPlanetR.id.fl_rtv_login), activity = getHostActivity()) {

                        override fun onSuccess(t: ApiAccount) {
                            // The mode is written onto the returned account before it is saved, so
                            // the stored account records whether it signed in by email or by
                            // phone.
                            t.isEmailLogin = isEmailLogin
                            AppLifeDelegate.getInstance().saveAccount(t)
                            showToast(getString(R.string.login_success))
                            navigateTo("/main/activity/main", true)
                        }

                    })
        }
    }

    private fun setupInputs() {
        val view = mRootView
        // The country-code label is shown only in phone mode, since email login sends no
        // phoneCode.
        if (isEmailLogin) {
            view.findViewById<TextView>(BrPlanetR.id.fl_tv_phoneCode).visibility = View.GONE
        } else {
            view.findViewById<TextView>(BrPlanetR.id.fl_tv_phoneCode).visibility = View.VISIBLE
        }
        val iw_phone = view.findViewById<InputWidget>(BrPlanetR.id.fl_iw_phone)
        iw_phone.lineView.visibility = View.GONE
        iw_phone.inputView.hint = if (isEmailLogin) getString(R.string.login_email) else getString(R.string.login_phone)
        iw_phone.setMaxLength(30)
        val iw_code = view.findViewById<InputWidget>(BrPlanetR.id.fl_iw_code)
        iw_code.inputView.hint = getString(R.string.code)
        iw_code.setMaxLength(6)
        iw_code.setInputType(InputType.TYPE_CLASS_NUMBER)
        val codeView = iw_code.codeView
        codeView.visibility = View.VISIBLE
        codeView.text = getString(R.string.get_coe)
        // The account field is looked up again at click time, and the current mode decides how its
        // text is checked.
        codeView.setOnClickListener {
            sendVerificationCode(codeView, mRootView.findViewById<InputWidget>(BrPlanetR.id.fl_iw_phone).inputView)
        }

        val iw_invite = view.findViewById<InputWidget>(BrPlanetR.id.fl_iw_invite)
        iw_invite.inputView.hint = getString(R.string.invite_code)
        iw_invite.setMaxLength(10)

        // The agreement text gets one clickable span in the theme color. Its updateDrawState
        // removes the default underline and reapplies that color, and a click opens a fixed web
        // page in WebViewActivity.
        SpanUtils.with(view.findViewById<TextView>(BrPlanetR.id.fl_cb_agreeTxt))
                .append(getString(R.string.app_service))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebViewActivity.start(getHostActivity(), "https://service.example/article/d19.jhtml")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = getResColor(R.color.wrapper_theme_design)
                        ds.isUnderlineText = false
                    }

                }).setForegroundColor(getResColor(R.color.wrapper_theme_design))
                .create()

        //app版本
        view.findViewById<TextView>(BrPlanetR.id.fl_tv_version).text = "当前版本 " + AppConfig.getVersionLabel()
    }

    /**
     * Uses the same account rule and the same phoneCode derivation as the login handler, so the
     * two must be kept in step if either one changes.
     */
    private fun sendVerificationCode(codeView: TextView, et_phone: EditText) {
        val phone = et_phone.text.toString().trim()
        //验证输入业务的合法性
        val rule = if (isEmailLogin) {
            !RegexUtils.isEmail(phone)
        } else {
            phone.isEmpty() || RegexUtils.isEmail(phone)
        }
        if (rule) {
            showErrorToast(inputValid)
            return
        }

        val fl_tv_phoneCode = mRootView.findViewById<TextView>(BrPlanetR.id.fl_tv_phoneCode).text.toString().trim()

        var phoneCode: String? = null
        if (!isEmailLogin) {
            phoneCode = fl_tv_phoneCode.replace("+", "")
        }

        // Put the code button into state 1 while the request runs
        CodeViewHelper.setState(getHostActivity(), codeView, 1, 0)

        // On success, CodeViewHelper.onCodeSent takes over the button. On failure, the button is
        // set to state 2 after the base failure handling.
        verificationViewModel.sendCode(phone, phoneCode)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<Void>(getHostActivity(), activity = getHostActivity()) {

                    override fun onFailure(e: Throwable) {
                        // super.onFailure runs first, so the observer's default failure handling
                        // still happens before the button state changes.
                        super.onFailure(e)
                        // Request failed: put the code button into state 2
                        CodeViewHelper.setState(getHostActivity(), codeView, 2, 0)
                    }

                    override fun onSuccess(t: Void) {
                        showToast(getString(R.string.send_code_success))
                        CodeViewHelper.onCodeSent(getHostActivity(), codeView)
                    }

                })
    }

    /**
     * Computed once, on first use, from isEmailLogin. If the mode changed afterwards, this message
     * would keep its first value.
     */
    private val inputValid: String by lazy {
        if (isEmailLogin) getResString(R.string.input_valid_email) else getResString(R.string.input_valid_phone)
    }

    /**
     * Shared by the fetch in setClickListeners and the dialog; because it is lazy, it exists
     * before confirmDialog is first built.
     */
    private val bottomList by lazy {
        ArrayList<String>()
    }

    /**
     * Built on first use. Its item listener closes the dialog and copies the code part of the
     * chosen entry onto the label.
     */
    private val confirmDialog: BootomConfirmDialog by lazy {
        BootomConfirmDialog(getHostContext(), bottomList, "选择国家", object : BootomConfirmDialog.OnItemSelectListener() {
            override fun onItemSelect(position: Int, text: String) {
                confirmDialog.dismiss()
                // Takes the text strictly between the first '(' and the first ')'. "X(+55)" yields
                // "+55", which is shown on the label and later stripped to "55" as phoneCode.
                val beginIndex = text.indexOf("(", 0, false) + 1
                val endIndex = text.indexOf(")", 0, false)
                val tv_name = mRootView.findViewById<TextView>(BrPlanetR.id.fl_tv_phoneCode)
                val name = text.substring(beginIndex, endIndex)
                tv_name.setText(name)
            }

        }, 250)
    }

}
