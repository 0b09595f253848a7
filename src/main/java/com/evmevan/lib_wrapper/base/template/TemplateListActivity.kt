/*
 * Builds a screen that shows a refreshable RecyclerView list on top of TemplateBarActivity.
 * Subclasses supply the item layout and fill each row in convert. The one mDataList is given to
 * both the adapter and the PageHelper2, so the items stored there are what the list shows and what
 * paging works on. onInit sets up the list first, then the listeners, and may then call refresh.
 * refresh and loadMore only move the page helper and then call the onLoadFinished hook, which
 * subclasses override to fetch data.
 */
package com.evmevan.lib_wrapper.base.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evmevan.lib_wrapper.R
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.evmevan.lib_wrapper.helper.PageHelper2
import app.decoration.DefaultDivider
import com.evmevan.lib_wrapper.widget.SafeLinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.wrapper_activity_template_list.*

/**
 * description  :1.有recycleView ; 2，有列表
 */
abstract class TemplateListActivity<T>:TemplateBarActivity() {



    override fun getContentLayout(): Any {
        return R.layout.wrapper_activity_template_list
    }


    // The view is looked up again on each access rather than kept in a field.
    val recyclerView: RecyclerView
        get() = findViewById<RecyclerView>(R.id.aftl_rv_recycle)



    open fun initRecyclerView() {
        recyclerView.layoutManager = SafeLinearLayoutManager(context)
        recyclerView.addItemDecoration(DefaultDivider(context, true, false))
        // Reading mMBaseQuickAdapter here creates it on first use, and creating it calls
        // getItemLayoutId, so that value must be ready before onInit runs.
        recyclerView.adapter = mMBaseQuickAdapter
    }
    val mDataList: ArrayList<T> by lazy { arrayListOf<T>() }



    open fun inflateAndAddView(layoutId:Int){
        // The view is inflated with contentContainer as parent only for its layout params and is
        // not attached, so addViews can choose where it goes.
        addViews(LayoutInflater.from(activity).inflate(layoutId,contentContainer,false))
    }

    /** 注意，如果模板适用不效果，请在此方法中添加控件 */
    override fun initListeners(){

        mMBaseQuickAdapter.setOnItemClickListener { adapter, v, position ->
            if (mDataList.size-1<position)return@setOnItemClickListener
            onItemClick(mDataList[position])
        }

        if (isRefreshEnabled()) {
            refreshView.isEnabled=true
            //刷新
            refreshView.setOnRefreshListener { refresh() }
        }else{
            refreshView.isEnabled=false
        }

        if (isLoadMoreEnabled()) {
            //加载更多
            mMBaseQuickAdapter.setOnLoadMoreListener(
                    {loadMore()},
                    aftl_rv_recycle)

        }
    }

    open fun loadMore(){
        mPage.nextPage()
        // The page is advanced before the hook runs, so onLoadFinished already sees the next page
        // selected.
        onLoadFinished()
    }
    open fun refresh() {
        mPage.reset()
        onLoadFinished()
    }



    open fun createPageHelper(): PageHelper2 {
        return PageHelper2.newInstans(mDataList)
    }


    val mPage: PageHelper2 by lazy { createPageHelper() }

    val mMBaseQuickAdapter: MBaseQuickAdapter<T, BaseViewHolder> by lazy {
        object : MBaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), mDataList,activity) {
            override fun convert(helper: BaseViewHolder, item: T) {
                this@TemplateListActivity.convert(helper,item)
            }
        }
    }


    val adapter: MBaseQuickAdapter<T, BaseViewHolder> get() = mMBaseQuickAdapter

    abstract fun convert(helper:BaseViewHolder,item:T)


    abstract fun getItemLayoutId():Int
    open fun onItemClick(item:T){
    }



    /** 是否可以加载更多 */
    open fun isLoadMoreEnabled(): Boolean {
        return false
    }

    open fun isRefreshEnabled(): Boolean {
        return true
    }
    open fun onLoadFinished() {}

    /** 是否加载首页 */
    open fun isAutoLoad(): Boolean {
        return true
    }

     override fun getBarType(): Int {
        return BAR_REFRESH_TYPE
    }


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        initRecyclerView()
        initListeners()
        // Auto-loading needs both flags, so with refresh disabled the first page is never
        // requested here.
        if (isAutoLoad() && isRefreshEnabled()) {
            refresh()
        }
    }

    open fun addViews(vararg views:View){
        val rootView = contentContainer
        var innerCount = 0
        views.forEach {
            // The first view gets index views.size-1 and each later view gets one less, so three
            // views are added at indexes 2, 1 and 0.
            rootView.addView(it, views.size-innerCount-1)
            innerCount++
        }
    }


    open fun setData(data:List<T>){
        mMBaseQuickAdapter.updateData(data)
    }


}
