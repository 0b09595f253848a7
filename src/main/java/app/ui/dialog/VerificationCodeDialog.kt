/*
 * Sends a verification code to an account's phone or email and hands the typed code back through
 * okContentCallback. Construction runs initViews, which shows the target and sends the first code
 * at once, and then bindListeners, which wires the code input, the close icon and the resend text.
 * Sending goes through the SendCodeApi view model on an Rx IO-to-main chain. Meanwhile CodeTimer
 * puts the send text in one state before the request, starts timing on success and sets another
 * state on failure. When the input reports completion, the dialog dismisses itself and calls
 * okContentCallback, which must be set by then.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.evmevan.common.util.CodeTimer
import app.config.AppConfig
import app.converter.TransformerObserver
import app.exception.EmptyDataException
import app.remote.SendCodeApi
import app.rx.RxTransformers
import app.ui.dialog3.BaseDialog
import app.util.StringUtils
import com.evmevan.brplanet.R
import com.evmevan.lib_wrapper.widget.VerifyCodeEditText

/**
 * With no account the default is null, and sending a code then shows an error.
 */
class VerificationCodeDialog constructor(
            context: Context,
            private val phoneOrEmail: String? = AppConfig.account?.phoneOrEmail,
            private val hideCountryCode:Boolean = true,
            okContentCallback: OkContentCallback? = null
) : BaseDialog(context) {

    override fun getLayoutId() = com.kim.evmevan.R.layout.dialog_verification_code

    override fun getGravity() = Gravity.CENTER


    /**
     * Created on the first sendVerificationCode call, which happens during construction.
     */
    private val verificationViewModel  by lazy {
        activity.getViewModel(SendCodeApi::class.java)
    }

    var okContentCallback: OkContentCallback? = okContentCallback
        private set

    fun setOnOkContentCallback(onOkContentCallback: OkContentCallback) {
        okContentCallback = onOkContentCallback
    }

    /**
     * Does the same as setOnOkContentCallback.
     */
    fun setOkContentCallback(onOkContentCallback: OkContentCallback) = setOnOkContentCallback(onOkContentCallback)


    /**
     * Runs after okContentCallback has been set from the constructor argument, because property
     * initializers and init blocks run in declaration order. Since initViews sends a code, every
     * new dialog makes a send request.
     */
    init {
        initViews()
        bindListeners()
    }

    private fun bindListeners() {
        findViewById<VerifyCodeEditText>(R.id.dvc_iw_code).setOnVerifyCodeChangedListener(object :VerifyCodeEditText.OnVerifyCodeChangedListener {
            override fun onTextChanged(codeContent: CharSequence, start: Int, before: Int, count: Int) {
                Log.d(className, "onVerCodeChanged -> s:$codeContent; start:$start; before:$before; count:$count")

            }

            override fun onInputCompleted(codeContent: CharSequence) {
                Log.d(className, "onInputCompleted -> s:$codeContent")
                dismiss()
                //超出预期的失败情况，直接抛出异常
                val callback = okContentCallback ?: throw EmptyDataException("mOnOkContentCallback不允许为null")
                callback.onContentConfirmed(codeContent.toString())
            }

        })

        // 关闭Dialog
        findViewById<ImageView>(R.id.close_dialog).setOnClickListener {
            dismiss()
        }
        val sendCodeTv = findViewById<TextView>(R.id.send_code_text)
        // 发送验证码
        sendCodeTv.setOnClickListener {
            val textView = findViewById<TextView>(R.id.send_code_text)
            sendVerificationCode(textView,phoneOrEmail)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        blockBackKey()
        //显示phone
        val phoneTv = findViewById<TextView>(R.id.phone_text)
        // Falls back to "86" when the account or its countryCode is missing or empty.
        val countryCode = if (!StringUtils.isEmpty(AppConfig.account?.countryCode)) AppConfig.account?.countryCode else "86"
        // With hideCountryCode false, the text is "+86" (or the account's code) followed by
        // phoneOrEmail. The default true shows phoneOrEmail alone.
        phoneTv.text = hideCountryCode.let {  if (!it) "+$countryCode" else "" } + phoneOrEmail
        val sendCodeTv = findViewById<TextView>(R.id.send_code_text)
        sendVerificationCode(sendCodeTv, phoneOrEmail)
    }


    private fun sendVerificationCode(
        view: TextView?,
        phoneOrEmail: String?
    ) {
        // With no target, no request is sent and the CodeTimer state is left unchanged.
        if (phoneOrEmail == null) {
            activity.showShortToast("用户信息错误")
            return
        }
        CodeTimer.setState(activity, view, 1, 0)
        // The account's countryCode is sent as it is, even when null, and is not replaced by the
        // displayed "86" fallback.
        verificationViewModel.sendCode(phoneOrEmail, AppConfig.account?.countryCode)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<Void>(activity, loadingHost = activity) {
                override fun onSuccess(t: Void) {
                    activity?.showToast(context.getString(com.kim.evmevan.R.string.send_code_success))

                    CodeTimer.startTiming(activity, view)
                }

                override fun onFailure(e: Throwable) {
                    // Keeps TransformerObserver's own failure handling and then moves the send
                    // text to its failure state.
                    super.onFailure(e)
                    CodeTimer.setState(activity, view, 2, 0)
                }
            })
    }
}
