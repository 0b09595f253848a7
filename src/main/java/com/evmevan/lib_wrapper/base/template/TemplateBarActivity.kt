/*
 * Builds a screen around a shared toolbar and three alternative content areas: a plain container,
 * a stretchable scroll view and a pull-to-refresh layout. onInit binds the views, then updateView
 * shows the area picked by getBarType and puts the subclass's child content into it, then
 * initListeners wires navigation and refresh. Subclasses supply the title and bar type, and supply
 * the content by overriding getChildView, getContentLayout or getLayoutRes. setTemplateToolBarMsg
 * can later change the title and the right-hand text and icon.
 */
package com.evmevan.lib_wrapper.base.template

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IntRange
import androidx.annotation.MainThread
import androidx.appcompat.widget.Toolbar

import com.evmevan.lib_import.widget.StretchScrollView
import com.evmevan.lib_wrapper.R
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.ruffian.library.widget.RLinearLayout

/**
 *description: 通用的标题界面，使用TemplateBar来进行操作，且可直接进行Toolbar的右视图操作和返回操作（默认finish）
 */

abstract class TemplateBarActivity : HandleExceptionActivity() {

    /**
     * These values are what getBarType returns; any other value is handled like BAR_DEFAULT_TYPE
     * wherever the type is checked.
     */
    companion object {
        /* 通用Bar类型 */
        const val BAR_DEFAULT_TYPE = 0 //默认标题界面
        const val BAR_SCROLL_TYPE = 1 //可上拉拉伸的标题界面（外加固定上滑StretchSroolView）
        const val BAR_REFRESH_TYPE = 2 //刷新的标题界面（外加下拉刷新功能ReflashView）
    }

    /**
     * These lateinit fields are assigned only in initViews, so reading any of them before onInit
     * has called initViews throws UninitializedPropertyAccessException.
     */
    lateinit var mTemplateToolbar: Toolbar
    lateinit var mTemplateToolbarRightText: TextView
    lateinit var mTemplateToolbarRightImageView: ImageView
    lateinit var mUatbLlDefViewView: LinearLayout
    lateinit var mUatbSsvScrollView: StretchScrollView
    lateinit var mUatbLlScrollViewContiner: LinearLayout
    lateinit var mUatbDsrlRefreshView: DefSmartRefreshLayout
    lateinit var mUatbLlRefreshViewContiner: com.ruffian.library.widget.RLinearLayout

    override fun getLayoutId(): Int = R.layout.wrapper_activity_template_bar

    /**
     * The order matters: updateView and initListeners both read fields that initViews assigns.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        initViews()
        updateView()
        initListeners()
    }

    /**
     *  绑定Toolbar标题及右侧设置
     *  @param title 标题
     *  @param text 设置文字提示
     *  @param listener  右侧文字点击回调
     *  @param icon 设置Icon提示
     *  @param iconListener  右侧Icon点击回调
     *  @param navigationOnClickListener  导航栏点击回调
     */
    fun setTemplateToolBarMsg(
        title: String? = null,
        text: String? = null,
        listener: View.OnClickListener? = null,
        icon: Drawable? = null,
        iconListener: View.OnClickListener? = null,
        navigationOnClickListener :View.OnClickListener? = null) {
        // A null navigation listener leaves the current one in place, which after onInit is the
        // handler that calls onNavigationClick.
        navigationOnClickListener?.let{ mTemplateToolbar.setNavigationOnClickListener(it) }
        mTemplateToolbar.setTitle(title)
        // With null text the right-hand text view is hidden and its earlier click listener is left
        // attached.
        if (text != null) {
            mTemplateToolbarRightText.visibility = View.VISIBLE
            mTemplateToolbarRightText.text= text
            mTemplateToolbarRightText.setOnClickListener(listener)
        } else {
            mTemplateToolbarRightText.visibility = View.GONE
        }

        if (icon != null) {
            mTemplateToolbarRightImageView.visibility = View.VISIBLE
            mTemplateToolbarRightImageView.setImageDrawable(icon)
            mTemplateToolbarRightImageView.setOnClickListener(iconListener)
        } else {
            mTemplateToolbarRightImageView.visibility = View.GONE
        }
    }


    /**
     * 获取toolbar实例进行操作
     */
    fun getToolbar(): View = mTemplateToolbar

    /**
     * 获取刷新的RefreshViewContainer
     */
    fun getRefreshViewContainer(): RLinearLayout = mUatbLlRefreshViewContiner

    /**
     * The JvmName keeps this getter from clashing on the JVM with the explicit
     * getRefreshViewContainer method of the same signature.
     */
    val refreshViewContainer: RLinearLayout @JvmName("refreshViewContainerOf") get() = mUatbLlRefreshViewContiner


    /**
     * 获取刷新的的RefreshView
     */
    fun getRefreshView(): DefSmartRefreshLayout = mUatbDsrlRefreshView

    val refreshView: DefSmartRefreshLayout @JvmName("refreshViewOf") get() = mUatbDsrlRefreshView


    /**
     * 获取toolbar右侧Imageview实例进行操作
     */
    fun getToolbarRightImageView(): ImageView = mTemplateToolbarRightImageView

    val toolbarRightImageView: ImageView @JvmName("toolbarRightImageViewOf") get() = mTemplateToolbarRightImageView


    /**
     * 获取Bar类型对应的容器ViewGroup
     */
    fun getContentContainer(): ViewGroup = when (getBarType()) {
        BAR_DEFAULT_TYPE -> mUatbLlDefViewView
        BAR_SCROLL_TYPE -> mUatbLlScrollViewContiner
        BAR_REFRESH_TYPE -> mUatbLlRefreshViewContiner
        else -> mUatbLlDefViewView
    }

    val contentContainer: ViewGroup @JvmName("contentContainerOf") get() = getContentContainer()

    /**
     * 导航栏点击执行，默认finish
     */
    open fun onNavigationClick() {
        // Only reached through the navigation listener set in initListeners, unless
        // setTemplateToolBarMsg has replaced that listener.
        finish()
    }

    /**
     * 初始化视图
     */
    open fun initViews() {
        // Overrides must still assign every lateinit field, because updateView and initListeners
        // read them right after this call.
        mTemplateToolbar = findViewById(R.id.tool_bar)
        mTemplateToolbarRightText =findViewById(R.id.tool_bar_right_text)
        mTemplateToolbarRightImageView =findViewById(R.id.tool_bar_right_Icon)
        findViewById<LinearLayout>(R.id.uatb_ll_rootContiner)
        mUatbLlDefViewView = findViewById(R.id.uatb_ll_defViewContiner)
        mUatbSsvScrollView = findViewById(R.id.uatb_ssv_scrollView)
        mUatbLlScrollViewContiner = findViewById(R.id.uatb_ll_scrollViewContiner)
        mUatbDsrlRefreshView = findViewById(R.id.uatb_dsrl_refreshView)
        mUatbLlRefreshViewContiner = findViewById(R.id.uatb_ll_refreshViewContiner)
    }

    /**
     * 初始化点击事件
     */
    override fun initListeners() {
        mTemplateToolbar.setNavigationOnClickListener  {
            onNavigationClick()
        }
        // Only the refresh type registers a refresh listener, so onRefresh is never triggered by
        // pulling on the other types.
        when (getBarType()) {
            BAR_REFRESH_TYPE -> mUatbDsrlRefreshView.setOnRefreshListener { onRefresh() }//设置刷新事件
        }
    }

    /**
     * 刷新view的刷新动作
     */
    open fun onRefresh() {

    }

    /**
     * 更新界面View
     */
    open fun updateView() {
        // setTemplateToolBarMsg can replace this title later, since it also calls setTitle.
        mTemplateToolbar.setTitle(getTitleText())
        // Exactly one of the three content areas is left visible, so child content added below
        // appears only in the shown area.
        when (getBarType()) {
            BAR_DEFAULT_TYPE -> {
                mUatbLlDefViewView.visibility = View.VISIBLE
                mUatbSsvScrollView.visibility = View.GONE
                mUatbDsrlRefreshView.visibility = View.GONE
            }
            BAR_SCROLL_TYPE -> {
                mUatbLlDefViewView.visibility = View.GONE
                mUatbSsvScrollView.visibility = View.VISIBLE
                mUatbDsrlRefreshView.visibility = View.GONE
            }
            BAR_REFRESH_TYPE -> {
                mUatbLlDefViewView.visibility = View.GONE
                mUatbSsvScrollView.visibility = View.GONE
                mUatbDsrlRefreshView.visibility = View.VISIBLE
            }
            else -> {
                mUatbLlDefViewView.visibility = View.VISIBLE
                mUatbSsvScrollView.visibility = View.GONE
                mUatbDsrlRefreshView.visibility = View.GONE
            }
        }

        // getChildView is called once per updateView, so calling updateView again adds the content
        // a second time.
        val child = getChildView()
        // A View is appended as the container's last child, while an Int is used as a layout
        // resource id and inflated with the container as root, which attaches the inflated layout
        // to it.
        when (child){
            is View ->  getContentContainer().addView(child)
            is Int ->   LayoutInflater.from(getContext()).inflate(child,getContentContainer())
            else -> throw  IllegalArgumentException("子view类型只能是：View、int")
        }



    }

    /**
     * 子view
     */
    open fun getChildView(): Any = getContentLayout()

    /**
     * getChildView defaults to this method and this method defaults to getLayoutRes, so overriding
     * any one of the three supplies the content.
     */
    open fun getContentLayout(): Any = getLayoutRes()

    /**
     * Neither a View nor an Int unless overridden, so updateView rejects it.
     */
    open fun getLayoutRes(): Any = Unit

    /**
     * Activity界面标题
     */
    open fun getTitleText(): String = getBarTitle()

    /**
     * Used through getTitleText as the toolbar title during updateView.
     */
    abstract fun getBarTitle(): String

    /**
     * 标题界面的类型
     */
    @IntRange(from = 0, to = 2)
    @MainThread
    abstract fun getBarType(): Int
}
