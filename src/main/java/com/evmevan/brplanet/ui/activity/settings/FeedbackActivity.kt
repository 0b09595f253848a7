/*
 * Gathers device, app and account details into one InterFeedback, shows each value in its own
 * labelled row, and sends it when the push button is tapped. onInit sets the toolbar title and
 * then calls setupFeedback, which builds the object, fills the rows and attaches the click
 * handler. The handler copies the feedback text to the clipboard, posts it with debug info and the
 * version name to the user API, and closes the screen once the request succeeds.
 */
package com.evmevan.brplanet.ui.activity.settings

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R
import com.evmevan.brplanet.bean.inter.InterFeedback
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.widget.CommonTipWidget
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.ruffian.library.widget.RTextView
import app.net.apihub.ApiHub
import app.clipboard.ClipboardUtils
import app.config.AppConfig
import app.converter.TransformerObserver
import app.crash.BuglyManager
import app.exception.MessageException
import app.rx.RxTransformers
import app.util.DebugInfo

@Route(path = "/main/activity/Feedback")
class FeedbackActivity : HandleExceptionActivity() {

    fun setupFeedback() {
        // Build time formatted as month, day, hour and minute: a build at 3 March 14:05 gives
        // "03031405".
        val buildTime = TimeUtils.millis2String(AppConfig.getBuildTime(), "MMddHHmm")
        val feedback = InterFeedback().apply {
            brand = DeviceUtils.getManufacturer()
            model = DeviceUtils.getModel()
            platform = "Android"
            android = DeviceUtils.getSDKVersionName()
            appName = AppUtils.getAppName()
            versionName = AppUtils.getAppVersionName()
            // Version code and build time joined by an underscore, so code 42 built as above reads
            // "42_03031405".
            versionCode = AppUtils.getAppVersionCode().toString() + "_" + buildTime
            // Falls back to "def" when there is no account or its username is null.
            userName = account?.username ?: "def"
        }
        // Inside apply the bare names resolve to the feedback's fields, so each row shows the
        // value just assigned.
        feedback.apply {
            findViewById<CommonTipWidget>(R.id.afb_ctw_brand).setRightText(brand)
            findViewById<CommonTipWidget>(R.id.afb_ctw_model).setRightText(model)
            findViewById<CommonTipWidget>(R.id.afb_ctw_platform).setRightText(platform)
            findViewById<CommonTipWidget>(R.id.afb_ctw_android).setRightText(android)
            findViewById<CommonTipWidget>(R.id.afb_ctw_appName).setRightText(appName)
            findViewById<CommonTipWidget>(R.id.afb_ctw_versionName).setRightText(versionName)
            findViewById<CommonTipWidget>(R.id.afb_ctw_versionCode).setRightText(versionCode)
            findViewById<CommonTipWidget>(R.id.afb_ctw_userName).setRightText(userName)
        }
        // The listener captures this same feedback object, so every tap sends the values gathered
        // at setup time.
        findViewById<RTextView>(R.id.afb_rtv_push).setOnClickListener {
            // One string serves as both the clipboard text and the request content, so the two
            // always match.
            val feedbackText = feedback.toString()
            val params = AppConfig.createParams()
            // Copied before the request is made, so the clipboard keeps the text even if the
            // upload fails.
            ClipboardUtils.copyToClipboard(feedbackText)
            params.let {
                it["content"] = feedbackText
                it["attach"] = DebugInfo.getDebugInfo()
                it["version"] = AppUtils.getAppVersionName()
            }
            // The API-result transformer is applied before the scheduler transformer, and the
            // observer gets this activity as its loading activity.
            ApiHub
                .userApi
                .feedback(params)
                .compose(RxTransformers.apiResultTransformer())
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<Void>(activity, loadingActivity = activity) {
                    override fun onSuccess(t: Void) {
                        showToastRes(com.kim.evmevan.R.string.copied)
                        // Also hands the feedback to the crash reporter
                        BuglyManager.reportException(
                            context,
                            MessageException(getString(com.kim.evmevan.R.string.feedback_error_notice)),
                            getString(com.kim.evmevan.R.string.to_feedback)
                        )
                        // The screen closes only on success; on failure it stays open so the user
                        // can press push again.
                        finish()
                    }
                })
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(com.kim.evmevan.R.string.to_feedback))
        setupFeedback()
    }

    override fun getLayoutId(): Int {
        return com.kim.evmevan.R.layout.activity_feed_back
    }
}
