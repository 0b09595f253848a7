/*
 * Login screen that hosts two LoginFragment tabs, phone and email, in a ViewPager bound to a tab
 * strip. initialize sets the status bar colour and then builds the views. In non-release builds
 * the title shows the current environment, and a long press offers to toggle AccountStore's
 * debug-API flag and relaunch the app.
 */
package com.evmevan.brplanet.ui.activity.user

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.ui.fragment.LoginFragment
import com.evmevan.common.ui.adapter.TabPagerAdapter
import app.config.AppConfig
import app.account2.AccountStore
import app.rx.RxTransformers
import app.ui.dialog3.ConfirmDialog
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.blankj.utilcode.util.AppUtils
import com.kim.evmevan.R

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

@Route(path = "/user/activity/login")
class LoginActivity : HandleExceptionActivity() {
    override fun initialize(savedInstanceState: Bundle?) {
        activity.setStatusBar(getResColor(R.color.wrapper_fragment_home_top))
        initViews()
        initListener()
    }
    override fun isStatusBarLight(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initListener() {

    }

    private fun initViews() {
        // Release builds show only the app name and have no long-press switch.
        if (AppConfig.isRelease()) {
            al_tv_title.setText(getString(R.string.br_app_name))
        } else {
            // The label reflects the environment as of this launch, since the toggle below applies
            // only after restart.
            var envName = if (AppConfig.isTestEnv()) "测试环境" else "正式环境"
            al_tv_title.setText("波尔星球_$envName-->长按切换环境<--")
            al_tv_title.setOnLongClickListener {
                ConfirmDialog(
                        context,
                        "1. 除BaseUrl更换，其它环境均和debug模式一致。\n2. 有问题可以直接把手机给开发者进行debug调试。\n3.确认切换环境(重启后生效)？\n",
                        "切换",
                        View.OnClickListener {
                            // Flips the stored flag; the new base URL applies only after the
                            // relaunch that follows.
                            val flag = AccountStore.instance.isDebugApi()
                            AccountStore.instance.setDebugApi(!flag)
                            // Relaunches on the main thread after 500 ms. The disposable is
                            // registered through addDisposable so the activity can dispose of it.
                            val disposable = Observable.timer(500L, TimeUnit.MILLISECONDS)
                                    .compose(RxTransformers.ioMainTransformer<Long>())
                                    .subscribe(Consumer<Long> { AppUtils.relaunchApp(true) })
                            addDisposable(disposable)
                        }
                ).show()
                return@setOnLongClickListener true
            }
        }
        // Titles and fragments pair by index: tab 0 "手机" uses newInstance(false) and tab 1 "邮箱"
        // uses newInstance(true). Both lists must keep the same order and length.
        var titles = listOf("手机", "邮箱")
        var framgents: MutableList<Fragment> = ArrayList<Fragment>()
        framgents.add(LoginFragment.newInstance(false))
        framgents.add(LoginFragment.newInstance(true))

        al_vp_viewpager.adapter = TabPagerAdapter(supportFragmentManager, framgents, titles)
        // Bound after the adapter is set, so the tab strip can read the titles.
        al_ctl_tab.setViewPager(al_vp_viewpager)
    }
}
