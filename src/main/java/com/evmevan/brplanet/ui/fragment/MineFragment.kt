/*
 * Shows the signed-in user's profile page, with avatar, phone or user name, nickname, verification
 * state, compute power, daily earnings and links to other screens. initView keeps the refresh
 * layout and hands the toolbar to the hosting MainActivity. loadData starts the first profile
 * fetch and listens on RxBus for a reload event, and pull-to-refresh starts the same fetch again.
 * Each successful fetch copies certificate status, avatar and nickname into the stored account
 * before it fills the views. The bus subscription is registered through addDisposable.
 */
package com.evmevan.brplanet.ui.fragment

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.kim.evmevan.R
import com.evmevan.brplanet.bean.user.PersonCenterBean
import com.evmevan.brplanet.ui.activity.MainActivity
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import app.cache.RxBus
import app.config.AppConfig
import app.config.AppLifeDelegate
import app.converter.TransformerObserver
import app.image.WalletGuard
import app.image2.GlideImageLoader
import app.remote.UserApi
import app.rx.RxTransformers
import kotlinx.android.synthetic.main.fragment_mine.*
import kotlinx.android.synthetic.main.fragment_mine.view.*
import java.util.Objects

@Suppress("UNUSED_PARAMETER")
class MineFragment : LazyLoadBaseFragment() {

    /**
     * Nullable because it is only found in initView. It is shared by the refresh listener, the
     * first-load spinner and each profile request's observer.
     */
    private var refreshLayout: DefSmartRefreshLayout? = null
    /**
     * Lazy, so the view model is created on first use rather than when the fragment is
     * constructed.
     */
    private val viewModel by lazy { getViewModel(UserApi::class.java) }

    override fun initView(rootView: View) {
        super.initView(rootView)
        refreshLayout = rootView.findViewById(R.id.fm_refresh)
        // requireNonNull throws if the fragment has no activity, and the cast fails if the host is
        // not a MainActivity.
        rootView.findViewById<Toolbar>(R.id.tool_bar).apply {
            title = getString(R.string.user_center)
            (Objects.requireNonNull(activity) as MainActivity).setToolbar(this)
        }
    }

    override fun loadData(rootView: View) {
        loadUserInfo()
        // Turns on the spinner for the fetch started just above, whose observer is handed this
        // same layout.
        refreshLayout?.isRefreshing = true
        // Bus events pass through the io-to-main transformer, so the reload below runs on the main
        // thread.
        RxBus.getInstance()
                .observe(CodeHolder::class.java)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe {
                    // event code 7 asks for the user info to be reloaded
                    if (it.code == EventConstants.EVENT_UPDATE_USERINFO_SUCCESS) {
                        loadUserInfo()
                    }
                }
                .apply { addDisposable(this) }
    }

    /**
     * Called from loadData, from pull-to-refresh and from the bus event. Each call starts a new
     * request and does not cancel one that is still running.
     */
    private fun loadUserInfo() {
        viewModel.userProfile
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<PersonCenterBean.DataBean>(baseActivity, refreshLayout = refreshLayout) {
                    override fun onSuccess(info: PersonCenterBean.DataBean) {
                        val certificateStatus = info.certificateStatus
                        // With no stored account, nothing is persisted, but the views below are
                        // still updated from the response.
                        AppConfig.getAccount()?.also { account ->
                            account.certificateStatus = certificateStatus
                            account.headimage = info.headimage
                            account.nickName = info.nickName
                            AppLifeDelegate.accountStorage().save(account)
                        }

                        GlideImageLoader.loadAvatar(headImg, baseActivity, info.headimage)
                        // A null user name leaves the previous phone text in place.
                        info.username?.also {
                            phoneText.text = it
                        }

                        fm_tv_nickname.text = info.nickName

                        GlideImageLoader.loadAvatar(headImg, baseActivity, info.headimage)
                        // Verified and pending states clear the card's click listener, so tapping
                        // it does nothing. The fail state opens a dialog showing
                        // certificateRemark, whose re-certify button opens CertificationActivity.
                        // Any other status, null included, opens CertificationActivity directly on
                        // tap.
                        when (certificateStatus) {
                            ApiAccount.CertificateStatus.success -> {
                                authIcon.setImageResource(R.drawable.icon_auth)
                                anthText.text = activity?.getString(R.string.verified)
                                fm_cv_verification.setOnClickListener(null)
                            }
                            ApiAccount.CertificateStatus.wait -> {
                                authIcon.setImageResource(R.drawable.icon_unauth)
                                anthText.text = activity?.getString(R.string.authing)
                                fm_cv_verification.setOnClickListener(null)
                            }
                            ApiAccount.CertificateStatus.fail -> {
                                authIcon.setImageResource(R.drawable.icon_auth_fail)
                                anthText.text = getString(R.string.auth_fail)
                                fm_cv_verification.setOnClickListener {
                                    WalletGuard.showDialog(baseActivity, R.string.auth_fail, info.certificateRemark, positiveRes = R.string.re_certify) {
                                        navigate("/user/activity/CertificationActivity")
                                    }
                                }
                            }
                            else -> {
                                authIcon.setImageResource(R.drawable.icon_unauth)
                                anthText.text = activity?.getString(R.string.not_verified)
                                fm_cv_verification.setOnClickListener {
                                    navigate("/user/activity/CertificationActivity")
                                }
                            }
                        }

                        // Shows computePowerValue as plain text through toString.
                        fm_tv_compute_value.text = info.computePower.let {
                            it.computePowerValue.toString()
                        }
                        fm_tv_daily_earns.text = info.computerPowerEarnings
                    }
                })
    }

    override fun initListeners(rootView: View) {
        super.initListeners(rootView)
        refreshLayout?.setOnRefreshListener {
            loadUserInfo()
        }
        rootView.wallet_item.setOnClickListener {
            navigate("/main/activity/wallet")
        }
        // This entry only shows the in-development toast.
        rootView.fm_btc.setOnClickListener(DevToastClickListener(rootView, this))
        rootView.fm_pow_value.setOnClickListener {
            navigate("/user/activity/bit/r")
        }
        rootView.fm_iv_setting.setOnClickListener {
            navigate("/main/activity/setting")
        }
        rootView.userInfoLayout.setOnClickListener {
            navigate("/user/activity/UserCenterActivity")
        }
    }

    /**
     * Holds the fragment so the toast goes through its showToast, and takes the string from the
     * root view's context.
     */
    class DevToastClickListener(val rootView: View, val fragment: MineFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.showToast(rootView.context.getString(R.string.deving))
        }

    }

    override fun onUserVisibilityChanged(visible: Boolean) {
        super.onUserVisibilityChanged(visible)
        // Reapplied every time the fragment becomes visible, so the status bar takes this color
        // again whenever the user returns to this page.
        if (visible) {
            baseActivity.setStatusBar(getColor(R.color.wrapper_theme_status_bar_color))

        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
