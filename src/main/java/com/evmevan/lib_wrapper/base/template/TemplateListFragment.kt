/*
 * This is the fragment form of the list template, built on LazyLoadBaseFragment inside the layout
 * from getLayoutId. It wires a RecyclerView, a DefSmartRefreshLayout and an MBaseQuickAdapter
 * around one shared mDataList, which the PageHelper2 also holds. onViewCreated runs
 * initRecyclerView, then initListeners, then refresh when auto-loading and refresh are both on.
 * refresh and loadMore only reset or advance mPage and then call onLoadFinished, where subclasses
 * load data. Rows are bound from the adapter through convert, which by default forwards to
 * bindItem, and partial updates that carry payloads reach convertPayloads.
 */
package com.evmevan.lib_wrapper.base.template

import android.view.View
import android.widget.LinearLayout
import com.evmevan.lib_wrapper.R
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.evmevan.lib_wrapper.helper.PageHelper2
import app.decoration.DefaultDivider
import com.evmevan.lib_wrapper.widget.SafeLinearLayoutManager
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.wrapper_fragment_template_list.view.*

abstract class TemplateListFragment<T>:LazyLoadBaseFragment() {



    override fun getLayoutId(): Int {
        return R.layout.wrapper_fragment_template_list
    }


    // The container is looked up in mRootView on every call, so the root view must already be
    // inflated.
    fun getContainer(): LinearLayout =  mRootView.findViewById<LinearLayout>(R.id.uatb_ll_scrollViewContiner)

    // The JvmName stops this property's getter from clashing on the JVM with the getContainer
    // function above.
    val container: LinearLayout @JvmName("containerOf") get() = getContainer()


    val refreshLayout: DefSmartRefreshLayout
        get() = mRootView.findViewById<DefSmartRefreshLayout>(R.id.aftl_dsrl_refresh)

    fun initRecyclerView() {
        // mRootView.aftl_rv_recycle is a synthetic lookup on the inflated root and returns the
        // same RecyclerView each time.
        mRootView.aftl_rv_recycle.layoutManager = SafeLinearLayoutManager(getHostContext())
        mRootView.aftl_rv_recycle.addItemDecoration(DefaultDivider(getHostContext(), true, false))
        mRootView.aftl_rv_recycle.adapter = mMBaseQuickAdapter
    }

    val mDataList: ArrayList<T> by lazy { arrayListOf<T>() }

    /** 注意，如果模板适用不效果，请在此方法中添加控件 */
    open fun initListeners(){

        mMBaseQuickAdapter.setOnItemClickListener { adapter, v, position ->
            if (mDataList.size-1<position)return@setOnItemClickListener
            onItemClick(mDataList[position])
        }

        if (isRefreshEnabled()) {
            mRootView.aftl_dsrl_refresh.isEnabled=true
            //刷新
            mRootView.aftl_dsrl_refresh.setOnRefreshListener { refresh() }
        }else{
            mRootView.aftl_dsrl_refresh.isEnabled=false
        }

        if (isLoadMoreEnabled()) {
            //加载更多
            mMBaseQuickAdapter.setOnLoadMoreListener(
                    { loadMore() },
                    mRootView.aftl_rv_recycle)

        }
    }


    open fun onLoadFinished() {

    }


    open fun loadMore() {
        mPage.nextPage()
        onLoadFinished()
    }


    open fun refresh() {
        mPage.reset()
        onLoadFinished()
    }

    /** 是否加载首页 */
    open fun isAutoLoad(): Boolean {
        return true
    }

    /** 是否可以刷新 */
    open fun isRefreshEnabled(): Boolean {
        return true
    }


    /** 是否可以加载更多 */
    open fun isLoadMoreEnabled(): Boolean {
        return false
    }



    open fun addViews(vararg views:View){
        val rootView = mRootView.findViewById<LinearLayout>(R.id.uatb_ll_scrollViewContiner)
        var innerCount = 0
        views.forEach {
            // The first view is inserted at index views.size-1 and each later view at one less, so
            // two views go to index 1 and then index 0.
            rootView.addView(it, views.size-innerCount-1)
            innerCount++
        }
    }


    // Without the JvmName, this overload would have the same JVM signature as the vararg addViews,
    // because a vararg parameter compiles to an array.
    @JvmName("addViewArray")
    fun addViews(views: Array<out View>) = addViews(*views)

    open fun createPageHelper():PageHelper2{
        return PageHelper2.newInstans(mDataList)
    }
    val mPage: PageHelper2 by lazy { createPageHelper()}
    val mMBaseQuickAdapter: MBaseQuickAdapter<T, BaseViewHolder> by lazy {
        object : MBaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), mDataList,getHostActivity()) {
            override fun convert(helper: BaseViewHolder, item: T) {
                this@TemplateListFragment.convert(helper,item)
            }

            /**
             * 在局部刷新的时候,走这方法
             */
            override fun convertPayloads(helper: BaseViewHolder, item: T, payloads: MutableList<Any>) {
                // The base handling runs before the subclass hook, so the hook sees whatever the
                // base class did to the holder.
                super.convertPayloads(helper, item, payloads)

                this@TemplateListFragment.convertPayloads(helper,item,payloads)
            }
        }
    }
    open fun convertPayloads(helper:BaseViewHolder,item:T,payloads:MutableList<Any>){

    }

    abstract fun getItemLayoutId(): Int

    // Subclasses can override either convert or bindItem; bindItem is empty by default, so if
    // neither is overridden, rows are left unbound.
    open fun convert(helper:BaseViewHolder,item:T) = bindItem(helper, item)

    open fun bindItem(helper: BaseViewHolder, item: T) {
    }


    open fun onItemClick(item:T){}



    override fun onViewCreated(rootView: View) {
        initRecyclerView()
        initListeners()
        // As in the activity, there is no automatic first load when refresh is turned off.
        if (isAutoLoad() && isRefreshEnabled()) {
            refresh()
        }
    }


    open fun setData(data: List<T>){
        mMBaseQuickAdapter.updateData(data)
    }


}
