/*
 * Settings screen whose rows each start one action: checking for updates, opening certification,
 * the privacy policy page and feedback, logging out, clearing Glide's disk cache and destroying
 * the account. The view models and dialogs are lazy, so each is created on first use and reused
 * after that. onInit fills in the displayed values (cache size, version label, debug section), and
 * initListeners attaches the click handlers. Network actions run as Rx chains that go through the
 * scheduler transformer into a TransformerObserver bound to this activity. Logout and account
 * destruction both end by clearing local storage through AppLifeDelegate.
 */
package com.evmevan.brplanet.ui.activity.settings

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R
import com.evmevan.brplanet.bean.api.ApiUpdate
import app.ui.dialog.OkContentCallback
import app.ui.dialog.VerificationCodeDialog
import app.ui.dialog.VersionUpdateDialog
import com.evmevan.brplanet.viewmodel.SettingViewModel
import com.evmevan.brplanet.viewmodel.UpdateViewModel
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import com.evmevan.lib_wrapper.widget.CommonTipWidget
import com.bumptech.glide.Glide
import com.ruffian.library.widget.RTextView
import app.config.AppConfig
import app.config.AppLifeDelegate
import app.converter.TransformerObserver
import app.observer.ActivityObserver
import app.rx.RxTransformers
import app.util.FileSizeUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

@Route(path = "/main/activity/setting")
class SettingActivity : HandleExceptionActivity() {

    /**
     * Obtained on first access and shared by logout and account destruction.
     */
    val settingViewModel by lazy { getViewModel(SettingViewModel::class.java) }
    /**
     * A single update dialog instance, reused by every update check.
     */
    val mUpdateDialogV2 by lazy {
        VersionUpdateDialog(activity)
    }
    val mUpdateViewModel by lazy { getViewModel(UpdateViewModel::class.java) }
    /**
     * When the dialog confirms, its entered content is passed unchanged to destroyAccount.
     */
    val mVerificationCodeDialog: VerificationCodeDialog by lazy {
        VerificationCodeDialog(context, okContentCallback = object :
            OkContentCallback {
            override fun onContentConfirmed(content: String) {
                settingViewModel.destroyAccount(content)
                    .compose(RxTransformers.ioMainTransformer())
                    .subscribe(object : TransformerObserver<Void>(activity, loadingActivity = activity) {
                        override fun onSuccess(t: Void) {
                            // Local storage is cleared only after the server accepts the
                            // destruction.
                            AppLifeDelegate.getStorage().clear()
                            showToast(getString(com.kim.evmevan.R.string.local_post_succes))
                        }
                    })
            }
        })
    }


    override fun initListeners() {
        findViewById<CommonTipWidget>(R.id.fm_tv_version).setOnClickListener {
            checkUpdate()
        }
        findViewById<CommonTipWidget>(R.id.certification_btn).setOnClickListener {
            navigate("/user/activity/CertificationActivity")
        }

        findViewById<CommonTipWidget>(R.id.fm_privacy_policy).setOnClickListener {
            WebViewActivity.start(
                activity,
                "https://app.service.example/article/d19.jhtml"
            )
        }

        findViewById<CommonTipWidget>(R.id.asl_ctw_feedback).setOnClickListener {
            navigate("/main/activity/Feedback")
        }

        findViewById<RTextView>(R.id.login_out).setOnClickListener {
            settingViewModel.logout()
                .compose(RxTransformers.ioMainTransformer()).subscribe(
                    object :
                        TransformerObserver<Void>(
                            activity,
                            findViewById<RTextView>(R.id.login_out),
                            loadingActivity = activity
                        ) {

                        override fun onSuccess(t: Void) {
                            AppLifeDelegate.getStorage().clear()
                            showToast(getString(com.kim.evmevan.R.string.logout_success))
                        }

                        // The base error handling runs only in debug builds, but in every build
                        // storage is cleared and success is reported, so local logout happens even
                        // if the server call fails.
                        override fun onError(e: Throwable) {
                            if (AppConfig.isDebug()) {
                                super.onError(e)
                            }
                            AppLifeDelegate.getStorage().clear()
                            // Qualified so the call goes to the activity's showToast from inside
                            // the observer object.
                            this@SettingActivity.showToast(getString(com.kim.evmevan.R.string.logout_success))
                        }
                    })
        }
        findViewById<CommonTipWidget>(R.id.cache_size).setOnClickListener {
            // Glide's disk cache must be cleared off the main thread, so the work is wrapped in an
            // Observable and left to the scheduler transformer.
            Observable.create(ObservableOnSubscribe<Void> {
                Glide.get(context).clearDiskCache()
                // No items are emitted; completion alone signals that clearing is done.
                it.onComplete()
            }).compose(RxTransformers.ioMainTransformer())
                .subscribe(object : ActivityObserver<Void>(activity) {
                    override fun onComplete() {
                        // Sets the text to zero directly rather than measuring the folder again.
                        findViewById<CommonTipWidget>(R.id.cache_size).setRightText("0KB")
                        showShortToast(getString(com.kim.evmevan.R.string.success))
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        showShortToast(getString(com.kim.evmevan.R.string.failed))
                    }
                })
        }
        // Account destruction goes through the verification-code dialog instead of being called
        // directly.
        findViewById<CommonTipWidget>(R.id.asl_ct_destroy).setOnClickListener {
            mVerificationCodeDialog.show()
        }
    }

    fun checkUpdate() {
        mUpdateViewModel
            .checkUpdate()
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<ApiUpdate>(activity, loadingActivity = activity) {
                // Failures are passed to the base handler only in debug builds; release builds say
                // nothing.
                override fun onFailure(e: Throwable) {
                    if (AppConfig.isDebug()) {
                        super.onFailure(e)
                    }
                }

                override fun onSuccess(t: ApiUpdate) {
                    // A toast saying there is no update appears only when tryShow reports that it
                    // did not show the dialog.
                    if (!VersionUpdateDialog.tryShow(t, mUpdateDialogV2, true)) {
                        showShortToast(getString(com.kim.evmevan.R.string.no_update))
                    }
                }
            })
    }

    /**
     * In debug and release builds alike, the debug-info scroll view ends up GONE.
     */
    fun hideDebugInfo() {
        if (AppConfig.isDebug()) {
            findViewById<ScrollView>(R.id.asl_sv_debugInfo)!!.visibility = View.GONE
        } else {
            findViewById<ScrollView>(R.id.asl_sv_debugInfo)!!.visibility = View.GONE
        }
    }

    fun refreshCacheSize() {
        try {
            // Measures the parent of Glide's photo cache directory, so any sibling folders there
            // are counted too.
            val cache = Glide.getPhotoCacheDir(context)
            // If there is no cache directory, the null assertion throws and the catch leaves the
            // row text as it was.
            val size = FileSizeUtils.getFolderSize(cache!!.parentFile)
            // An empty folder shows "0KB"; any other byte count is formatted by formatMegabytes
            // with "M" appended.
            if (size == 0L) {
                findViewById<CommonTipWidget>(R.id.cache_size).setRightText(
                    "0" + "KB"
                )
            } else {
                findViewById<CommonTipWidget>(R.id.cache_size).setRightText(
                    FileSizeUtils.formatMegabytes(size) + "M"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the title, measures the cache, shows the version label and hides the debug section.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(com.kim.evmevan.R.string.settings))
        refreshCacheSize()
        findViewById<CommonTipWidget>(R.id.fm_tv_version).setRightText(
            AppConfig
                .getVersionLabel()
        )
        hideDebugInfo()
    }

    /**
     * Layout resource used for this screen.
     */
    override fun getLayoutId(): Int {
        return com.kim.evmevan.R.layout.activity_setting_layout
    }


}
