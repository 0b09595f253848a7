/*
 * Hosts four tab fragments behind a bottom navigation bar and switches between them by hiding the
 * current one and then adding or showing the chosen one. onCreate sets the layout and builds the
 * tabs, selecting the first. It then routes any scheme in the launch intent and starts an update
 * check. Finally it listens on the event bus for codes that jump to the task or dashboard tab.
 * Back presses and full edge swipes both go through a two-press exit: the first warns and arms a
 * flag for two seconds, and a second press inside that window exits the app.
 */
package com.evmevan.brplanet.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R
import com.evmevan.brplanet.bean.api.ApiUpdate
import com.evmevan.brplanet.ui.fragment.DashboardFragment
import com.evmevan.brplanet.ui.fragment.HomeFragment
import com.evmevan.brplanet.ui.fragment.MineFragment
import com.evmevan.brplanet.ui.fragment.TaskListFragment
import com.evmevan.lib_import.widget.SwipePanel
import com.evmevan.lib_wrapper.base.BaseActivity
import com.blankj.utilcode.util.VibrateUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import app.cache.EventBus
import app.config.AppConfig
import app.config.AppLifeDelegate
import app.converter.TransformerObserver
import com.evmevan.brplanet.viewmodel.UpdateViewModel
import app.route.SchemeRouter
import app.rx.RxTransformers
import app.ui.dialog.VersionUpdateDialog

@Route(path = "/main/activity/main")
class MainActivity : BaseActivity() {

    private val activity get() = this

    private val context: Context get() = this

    private val tag get() = TAG

    /**
     * Fragment now on screen. It is null until the first tab is shown, so the first switch has
     * nothing to hide.
     */
    private var currentFragment: Fragment? = null

    /**
     * Tab fragments by position: 0 home, 1 task list, 2 dashboard, 3 mine. showFragment indexes
     * into this list.
     */
    private val mFragmentList: MutableList<Fragment> by lazy {
        ArrayList<Fragment>()
    }

    /**
     * True for two seconds after a first back press. A second press while it is true exits the
     * app.
     */
    private var exitPending:Boolean = false

    private val mUpdateDialogV2 by lazy {
        VersionUpdateDialog(activity)
    }

    private val mUpdateViewModel by lazy {
        getViewModel(UpdateViewModel::class.java)
    }

    /**
     * A full swipe closes the panel and then runs the same two-press exit as the back key,
     * ignoring its return value.
     */
    override fun setupSwipeBack() {

        val swipePanel = createSwipePanel()

        swipePanel.setOnFullSwipeListener(object : SwipePanel.OnFullSwipeListener {

            override fun onFullSwipe(direction: Int) {
                swipePanel.close(direction)

                shouldInterceptBack()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The tabs are built first so that later tab selections, including those from bus events,
        // find a filled fragment list.
        setupBottomNavigation()
        routeAndCheckUpdate()
        subscribeTaskEvents()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents delivered to this running instance are routed the same way as the launch intent.
        SchemeRouter.goSchemeUrl(context, intent, token)
    }

    override fun shouldInterceptBack(): Boolean {

        if (!exitPending) {

            try {
                // A vibration failure is only logged, so the warning and the flag still go ahead.
                VibrateUtils.vibrate(100)
            }catch (e:Exception){
                Log.d(tag, "handlerFinshEvent: ", e)
            }

            showToastWithDuration(getString(R.string.again_click_exit), true)

            exitPending = true
            // The flag is reset on the main thread two seconds later, with no thread of its own.
            window.decorView.postDelayed({
                exitPending = false
            }, 2000)

        } else {
            AppLifeDelegate.instance.exitApp()
        }

        return true
    }


    /**
     * 设置底部导航栏
     */
    private fun setupBottomNavigation() {

        mFragmentList.add(HomeFragment())
        mFragmentList.add(TaskListFragment())
        mFragmentList.add(DashboardFragment())
        mFragmentList.add(MineFragment())

        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        // Each menu id maps to a list position. Unknown ids return false, so that item is not
        // marked selected.
        navView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_dashboard -> showFragment(2)
                R.id.navigation_home -> showFragment(0)
                R.id.navigation_task -> showFragment(1)
                R.id.navigation_mine -> showFragment(3)
                else -> return@setOnNavigationItemSelectedListener false
            }
            return@setOnNavigationItemSelectedListener true
        }

        // Setting selectedItemId fires the listener above, so the fragment of the first menu item
        // is shown at start.
        val menuItem: MenuItem = navView.menu.getItem(0)
        navView.selectedItemId = menuItem.itemId

    }

    /**
     * 展示页面
     */
    private fun showFragment(position: Int) {

        // position must be 0 to 3, the indexes filled in setupBottomNavigation.
        if (mFragmentList.size > 0) {

            val fragment = mFragmentList[position]
            // Reselecting the tab already on screen changes nothing.
            if (currentFragment!=fragment){

                val ft = supportFragmentManager.beginTransaction()
                if (currentFragment != null) {
                    ft.hide(currentFragment!!)
                }
                currentFragment = fragment
                // Each fragment is added once and afterwards only hidden or shown, so its view
                // stays alive between tab switches.
                if (!fragment.isAdded) {
                    ft.add(R.id.am_fl_fragmentContiner, fragment)
                } else {
                    ft.show(fragment)
                }

                ft.commit()

            }
        }
    }

    /**
     * 处理Scheme
     * 检测版本更新
     */
    private fun routeAndCheckUpdate() {

        // 处理scheme
        SchemeRouter.goSchemeUrl(context,intent, token)

        // 检测版本更新
        mUpdateViewModel.checkUpdate()
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object:TransformerObserver<ApiUpdate>(activity){
                    // Update-check errors get the default handling only in debug builds; otherwise
                    // they are silently dropped.
                    override fun onFailure(e: Throwable) {
                        if (AppConfig.isDebug()) super.onFailure(e)
                    }

                    override fun onSuccess(t: ApiUpdate) {
                        VersionUpdateDialog.tryShow(t, mUpdateDialogV2)
                    }

                })
    }

    /**
     * 监听任务页事件
     */
    private fun subscribeTaskEvents() {

        // Events reach the main thread, where setting selectedItemId runs the navigation listener
        // and so showFragment. EVENT_TASK_FRAGMENT picks the task tab and EVENT_APP_FRAGMENT the
        // dashboard; any other code is ignored.
        val disposable = EventBus.getInstance().observe(CodeHolder::class.java)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe {

                    if (it.code == EventConstants.EVENT_TASK_FRAGMENT){
                        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view)
                        bottomNavigationView.selectedItemId = R.id.navigation_task
                    }else if (it.code == EventConstants.EVENT_APP_FRAGMENT){
                        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view)
                        bottomNavigationView.selectedItemId = R.id.navigation_dashboard
                    }
                }

        addDisposable(disposable)
    }

    companion object {
        /**
         * Starts MainActivity with the scheme string, which may be null, under the extra key
         * "scheme". SchemeActivity calls this after its delay.
         */
        fun launchScheme(context: Context, schemeStr: String?) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("scheme", schemeStr)
            context.startActivity(intent)
        }
    }


}
