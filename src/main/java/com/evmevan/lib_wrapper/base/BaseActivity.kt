/*
 * Provides a shared activity base. It sets up the toolbar, status bar, swipe-to-close panel and
 * screen orientation from overridable hooks, and shows toasts and a loading dialog through the
 * MessageListener callbacks. onCreate runs these hooks in a fixed order: orientation before
 * super.onCreate, then the restore redirect, intent handling, the swipe panel and the status bar.
 * Toolbar views are looked up on demand: the title and right-text setters call initToolbar while
 * no toolbar is cached, so the content view must already be set. Registered Rx disposables and
 * animators are disposed and cancelled in onDestroy, and navigation goes through SchemeRouter
 * postcards.
 */
package com.evmevan.lib_wrapper.base

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.Postcard
import com.evmevan.lib_import.widget.SwipePanel
import com.evmevan.lib_wrapper.R
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import com.blankj.utilcode.util.SizeUtils
import com.umeng.analytics.MobclickAgent
import app.config.AppConfig
import app.route.SchemeRouter
import app.ui.LoadingDialogHolder
import app.ui.MessageListener
import app.ui.ToastMessenger
import app.core.lib.util.statusbar.StatusBarUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity(), MessageListener {

    /**
     * Cached toolbar. It stays null until initToolbar finds R.id.tool_bar, and stays null if the
     * layout lacks it or hasToolbar returns false; in that case each title setter searches again.
     */
    private var toolbar: Toolbar? = null

    private var rightTextView: TextView? = null

    private var rightIconView: ImageView? = null

    /**
     * setRightText and setToolBarMsg read the right-side views through these accessors, so a
     * subclass can override them to supply views from its own layout.
     */
    open fun getRightIconView(): ImageView? {
        return rightIconView
    }

    open fun setRightIconView(rightIconView: ImageView?) {
        this.rightIconView = rightIconView
    }

    open fun getRightTextView(): TextView? {
        return rightTextView
    }

    open fun setRightTextView(rightTextView: TextView?) {
        this.rightTextView = rightTextView
    }

    /**
     * Reads AppConfig on every call, so a login or logout elsewhere shows up at once. Returns null
     * when there is no account or the account has no mnemonic.
     */
    fun getMnemonic(): String?{
        return getAccount()?.mnemonic
    }

    val token: String? get() {
        return getAccount()?.token
    }

    fun hasAccount(): Boolean{
        return getAccount() != null
    }

    fun getAccount(): ApiAccount?{
        return AppConfig.getAccount()
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getAccount() method above.
     */
    val account: ApiAccount? @JvmName("accountOf") get() = getAccount()

    /**
     * Clears the whole task and opens the splash route in a new task, so the back stack is
     * dropped. onCreate calls this when the activity is recreated from saved state.
     */
    open fun navigateToSplash(){
        val postcard = buildPostcard("/main/activity/splash")
        postcard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        postcard.navigation(mContext)
    }

    open fun isStatusBarLight() = true

    /**
     * Applied only when shouldSetOrientation returns true; onCreate sets it before super.onCreate.
     */
    open fun getScreenOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    open fun shouldSetOrientation(): Boolean {
        return true
    }

    open fun hasToolbar(): Boolean {
        return true
    }

    open fun handleIntent(intent: Intent) {
    }

    /**
     * When true, any recreation with a non-null savedInstanceState sends the user to splash
     * instead of rebuilding this screen.
     */
    open fun shouldRedirectOnRestore(): Boolean {
        return true
    }

    /**
     * 初始化标题栏
     */
    open fun initToolbar() {
        // Looks up the toolbar and its right-side views by fixed ids in the current content view,
        // and wires the up icon to onBackPressed. If the toolbar is missing, the right-side views
        // are still stored but no action bar is set up.
        if (hasToolbar()) {
            setToolbar(findViewById(R.id.tool_bar))
            setRightTextView(findViewById(R.id.tool_bar_right_text))
            setRightIconView(findViewById(R.id.tool_bar_right_Icon))
            if (getToolbar() != null) {
                setupToolbar()
                getToolbar()!!.setNavigationOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        onBackPressed()
                    }
                })
            }
        }
    }

    /**
     * Makes the cached toolbar the support action bar, with the action bar title display turned
     * off and the up arrow shown.
     */
    fun setupToolbar() {
        if (getToolbar() != null) {
            setSupportActionBar(getToolbar())
            val actionBar = supportActionBar
            if (actionBar != null) {
                // display options of the support action bar
                actionBar.setDisplayShowTitleEnabled(false)
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Uses the theme status bar colour resource with alpha 0; subclasses override this to pick
     * another colour.
     */
    open fun setStatusBarColor() {
        statusBar(getColorCompat(R.color.wrapper_theme_status_bar_color), 0)
    }

    open fun isStatusBarEnabled() = true

    open fun shouldHideStatusBar() = false

    open fun isSwipeBackEnabled(): Boolean {
        return true
    }

    /**
     * On a full swipe, the listener closes the panel in the swiped direction, then hands off to
     * onSwipePanelFullSwipe, whose default finishes the activity.
     */
    open fun setupSwipeBack() {
        val swipePanel = createSwipePanel()
        swipePanel.setOnFullSwipeListener(object : SwipePanel.OnFullSwipeListener {
            override fun onFullSwipe(direction: Int) {
                swipePanel.close(direction)
                onSwipePanelFullSwipe(swipePanel, direction)
            }
        })
    }

    open fun onPageVisibilityChanged(visible: Boolean){
    }

    open fun onSwipePanelFullSwipe(swipePanel: SwipePanel, direction: Int){
        finish()
    }

    /**
     * Wraps android.R.id.content in a panel that reacts within 15 dp of the left or right edge,
     * converted to pixels, with the same back drawable on both sides.
     */
    open fun createSwipePanel(): SwipePanel {
        val panel = SwipePanel(this)
        panel.setLeftDrawable(R.drawable.wrapper_base_back)
        panel.setLeftEdgeSize(SizeUtils.dp2px(15f))
        panel.setRightDrawable(R.drawable.wrapper_base_back)
        panel.setRightEdgeSize(SizeUtils.dp2px(15f))
        panel.wrapView(mBaseActivity.findViewById(android.R.id.content))
        return panel
    }

    /**
     * Created on first use under a lock. onDestroy disposes it, and RxJava then disposes anything
     * added to it afterwards at once.
     */
    val mCompositeDisposable: CompositeDisposable by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CompositeDisposable() }

    /**
     * This and mBaseActivity both just return this activity, as a typed handle for subclasses and
     * fragments.
     */
    val mContext: Context by lazy { this }

    val mBaseActivity: BaseActivity by lazy { this }

    val TAG: String by lazy { javaClass.simpleName }

    //用于记录当前动画列表，以便于在页面退出时清除所有执行中的动画
    val mAnimatorList: MutableList<Animator> by lazy { arrayListOf<Animator>() }

    /**
     * When true, onKeyDown swallows the back key. The toolbar up icon calls onBackPressed directly
     * and is not affected.
     */
    open fun shouldInterceptBack(): Boolean {
        return false
    }

    /**
     * True once finish() has been called or onDestroy has run.
     */
    val isActivityDestroyed: Boolean get() {
        return mBaseActivity.isFinishing || mBaseActivity.isDestroyed
    }

    /**
     * Sets light or dark status bar mode first, then applies the colour with the given alpha, and
     * hides the bar last when shouldHideStatusBar is true.
     */
    open fun statusBar(color: Int, alpha: Int = 0) {

        if (isStatusBarLight()) {
            StatusBarUtil.setLightMode(this)
        } else {
            StatusBarUtil.setDarkMode(this)
        }

        if (!isSwipeBackEnabled()) {
            StatusBarUtil.setColor(mBaseActivity, color, alpha)
        } else {
            StatusBarUtil.setColor(mBaseActivity, color, alpha)
        }

        if (shouldHideStatusBar()) {
            StatusBarUtil.hideStatusBar(mBaseActivity)
        }
    }

    /**
     * Goes through onResult as a success message. showShortToast instead goes through
     * showToastWithDuration with false.
     */
    fun showToast(msg: String?) {
        onResult(msg, true)
    }

    fun showToastRes(@StringRes resId: Int) {
        onResult(getString(resId), true)
    }

    fun showShortToast(msg: String?) {
        showToastWithDuration(msg, false)
    }

    fun showShortToastRes(@StringRes resId: Int) {
        showToastWithDuration(getString(resId), false)
    }

    /**
     * A null message is dropped and nothing is shown; the Boolean is passed to ToastMessenger
     * unchanged.
     */
    open fun showToastWithDuration(msg: String?, withDuration: Boolean) {
        if (msg == null) return
        ToastMessenger.instance.show(msg, withDuration)
    }

    open fun setToolbarTitle(title: String?) {
        // When the toolbar has not been looked up yet, initToolbar finds it first.
        if (getToolbar() == null) {
            initToolbar()
        }
        getToolbar()?.setTitle(title)
    }

    open fun setToolbarTitleRes(@StringRes resId: Int) {
        setToolbarTitle(getString(resId))
    }

    /**
     * Open so a subclass can supply a toolbar that initToolbar's ids would not find.
     */
    open fun getToolbar(): Toolbar? = toolbar

    open fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }

    open fun setRightText(msg: String?) {
        // Same rule as setToolbarTitle: the first call finds the toolbar first. A null or empty
        // message hides the right text view.
        if (getToolbar() == null) {
            initToolbar()
        }

            // Only visibility and text change here; the click listener is left as it was, unlike
            // in setToolBarMsg.
            if (msg != null && msg.isNotEmpty()) {
                getRightTextView()?.let { view ->
                    view.visibility = View.VISIBLE

                    view.text = msg
                }
            } else {
                getRightTextView()?.let {
                    it.visibility = View.GONE
                }
            }

    }

    /**
     * Sets the title, right text and right icon in one call, and each null argument hides its
     * view. An empty rightText is still shown, unlike in setRightText. setupToolbar and the up
     * listener are applied again on every call, so this also works when getToolbar is overridden
     * and initToolbar never ran.
     */
    fun setToolBarMsg(title: String? = null, rightText: String? = null, rightTextListener: View.OnClickListener? = null, rightIcon: Drawable? = null, rightIconListener: View.OnClickListener? = null, extraListener: View.OnClickListener? = null) {

        if (getToolbar() == null) {
            initToolbar()
        }

        // When hasToolbar is false, no view is touched, not even a toolbar supplied by an
        // override.
        if (hasToolbar()) {
            getToolbar()?.let { toolbar ->
                setupToolbar()
                toolbar.setNavigationOnClickListener { onBackPressed() }
                toolbar.setTitle(title)
            }

            val rightTextView = getRightTextView()

            if (rightTextView != null) {
                if (rightText != null) {
                    rightTextView.visibility = View.VISIBLE
                    rightTextView.text = rightText
                    rightTextView.setOnClickListener(rightTextListener)
                } else {
                    rightTextView.visibility = View.GONE
                }
            }

            val rightIconView = getRightIconView()
            if (rightIconView != null) {
                if (rightIcon != null) {
                    rightIconView.visibility = View.VISIBLE
                    rightIconView.setImageDrawable(rightIcon)
                    rightIconView.setOnClickListener(rightIconListener)
                } else {
                    rightIconView.visibility = View.GONE
                }
            }

        }
    }

    /**
     * After onDestroy the composite is disposed, so a disposable added then is disposed at once
     * rather than kept.
     */
    fun addDisposable(disposable: Disposable) {
       mCompositeDisposable.add(disposable)
    }

    /**
     * Uses the default locale. Arguments that don't match the format specifiers make String.format
     * throw an IllegalFormatException.
     */
    fun formatString(string: String, vararg args: Any?): String {
        return String.format(string, *args)
    }

    /**
     * Animators registered here are cancelled in onDestroy. The list is never trimmed, so finished
     * animators stay referenced until then.
     */
    fun addAnimator(animator: Animator) {
        mAnimatorList.add(animator)
    }

    fun getColorCompat(@ColorRes resId: Int): Int {
        return ContextCompat.getColor(mContext, resId)
    }

    fun getDrawableCompat(@DrawableRes resId: Int): Drawable {
        // The !! turns a null from ContextCompat.getDrawable into a NullPointerException.
        return ContextCompat.getDrawable(mContext, resId)!!
    }

    fun getResString(@StringRes resId: Int): String {
        return mContext.getString(resId)
    }


    /**
     * Scoped to this activity: the same class returns the same instance across configuration
     * changes until the activity finishes.
     */
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T = ViewModelProviders.of(this).get(modelClass)

    public override fun onCreate(savedInstanceState: Bundle?) {

        // Requested before super.onCreate so the window starts in the chosen orientation.
        if (shouldSetOrientation()) {
            requestedOrientation = getScreenOrientation()
        }
        super.onCreate(savedInstanceState)

        // 屏幕重启时跳转到SplashActivity
        if (shouldRedirectOnRestore() && savedInstanceState != null) {
            // Returning here skips handleIntent, swipe-back and status-bar setup. A subclass's own
            // code after its super.onCreate call still runs.
            navigateToSplash()
            return
        }

        handleIntent(intent)

        if (isSwipeBackEnabled()) {
            setupSwipeBack()
        }

        if (isStatusBarEnabled()) {
            setStatusBarColor()
        }
    }


    public override fun onDestroy() {
        // The framework teardown runs first, then subscriptions are disposed and registered
        // animators cancelled.
        super.onDestroy()
        mCompositeDisposable.dispose()
        for (animator in mAnimatorList) {
            animator.cancel()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only KEYCODE_BACK can be intercepted; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onPause() {
        super.onPause()
        // Visibility hooks run after super, paired with the analytics agent's pause and resume.
        onPageVisibilityChanged(false)
        MobclickAgent.onPause(this)
    }

    public override fun onResume() {
        super.onResume()
        onPageVisibilityChanged(true)
        MobclickAgent.onResume(this)
    }

    override fun onResult(message: String?, isCompleted: Boolean) {
        // isCompleted true shows the message in success style, false in failure style.
        if (isCompleted){
            ToastMessenger.instance.showSuccess(message)
        }else{
            ToastMessenger.instance.showFailure(message)
        }
    }

    override fun onLoading(message: String?, isCompleted: Boolean) {
        // Takes a dialog from the shared holder, and a non-null message replaces its text.
        // isCompleted true then shows the dialog over this activity and false dismisses it, so
        // true means loading has started.
        val loadingDialog = LoadingDialogHolder.instance.dialog.obtain()
        if (message != null){
            loadingDialog.setMessage(message)
        }
        if (isCompleted){
            loadingDialog.showInActivity(mBaseActivity)
        }else{
            loadingDialog.dismiss()
        }
    }

    fun buildPostcard(path: String): Postcard {
        return SchemeRouter.buildPostcard(path)
    }

    fun buildPostcardFromUri(uri: Uri): Postcard {

        return SchemeRouter.buildPostcard(uri)
    }

    /**
     * Shortcut for navigation with a String path that drops the result.
     */
    fun navigate(path: String, finishCurrent: Boolean = false) {
        navigation(path, finishCurrent)
    }

    fun buildRoute(path: String): Postcard = buildPostcard(path)

    fun setStatusBar(color: Int) = statusBar(color)

    fun getResColor(@ColorRes resId: Int): Int = getColorCompat(resId)

    fun getCompatColor(@ColorRes resId: Int): Int = getColorCompat(resId)

    /**
     * A String or Uri is routed with this activity as context. Any other type returns null without
     * navigating, yet finishCurrent still finishes the activity; for example, navigation(123,
     * true) finishes the activity and returns null.
     */
    fun navigation(path: Any, finishCurrent: Boolean = false): Any? {
        val result = when (path) {
            is String -> buildPostcard(path).navigation(mContext)
            is Uri -> buildPostcardFromUri(path).navigation(mContext)
            else -> null
        }
        if (finishCurrent) {
            mBaseActivity.finish()
        }
        return result
    }

}
