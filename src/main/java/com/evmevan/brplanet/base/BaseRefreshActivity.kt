/*
 * Base screen for a paged, pull-to-refresh list. initView binds the adapter from createAdapter to
 * the recycler view, and initListeners wires up pull-to-refresh, load-more and item clicks. A
 * refresh resets page to 1 and calls loadData, while a load-more request advances page first and
 * then calls loadPage. The subclass fetches the rows and must answer with showList or showError,
 * which stop the spinner and set the adapter's load-more state from the page number and row count.
 * page is the state that both paths and showError move.
 */
package com.evmevan.brplanet.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

abstract class BaseRefreshActivity<B> :HandleExceptionActivity(){
    private var page = 1
    private val pageSize = 10
    /**
     * The explicit getRecyclerView and getRefreshLayout below would clash on the JVM with the
     * default property getters, so those getters are renamed.
     */
    @get:JvmName("recyclerViewOf") lateinit var recyclerView:RecyclerView
    @get:JvmName("refreshLayoutOf") lateinit var refreshLayout:DefSmartRefreshLayout
    private lateinit var adapter: BaseQuickAdapter<B, BaseViewHolder>

    fun getPage(): Int {
        return page
    }

    fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    fun getRefreshLayout(): DefSmartRefreshLayout {
        return refreshLayout
    }

    fun getPageSize(): Int {
        return pageSize
    }

    abstract fun createAdapter(): BaseQuickAdapter<B, BaseViewHolder>

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    /**
     * Turns the spinner on in code, so the first load started from initData also shows it, not
     * just a manual pull.
     */
    fun refreshData(){
        refreshLayout.isRefreshing = true
        setPage(1)
        loadData(getPage(), getPageSize())
    }
    open fun onItemClicked(entity: B){

    }
    abstract fun loadData(page:Int,pageSize:Int)
    abstract fun loadPage(page:Int,pageSize:Int)
    fun setPage(page: Int) {
        this.page = page
    }
    override fun initData(bundle: Bundle?) {
        refreshData()
    }
    override fun getLayoutId(): Int {
        return R.layout.common_activity_refresh
    }

    /**
     * Fills the lateinit fields that refreshData and the listeners read, so this must run before
     * initListeners and initData.
     */
    override fun initView() {
        super.initView()
        recyclerView = findViewById(R.id.recycler_view)
        refreshLayout = findViewById(R.id.refresh_layout)
        recyclerView.layoutManager = createLayoutManager()
        adapter = createAdapter()
        adapter.bindToRecyclerView(recyclerView)
    }

    override fun initListeners() {
        super.initListeners()
        refreshLayout.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                refreshData()
            }
        })
        adapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // page is advanced before the request, so loadPage receives the new number;
                // showError steps it back if that page fails.
                setPage(getPage()+1)
                loadPage(getPage(), getPageSize())
            }
        },getRecyclerView())
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                onItemClicked(adapter.data[position] as B)
            }
        })
    }


    fun showList(list:List<B>?){
        refreshLayout.isRefreshing = false
        // Null or empty sets the empty view and, after a later page, ends load-more. Existing
        // adapter data is not cleared.
        if(list.isNullOrEmpty()){
            val emptyView = LayoutInflater.from(getActivityContext()).inflate(R.layout.wrapper_default_empty_text, null)
            adapter.setEmptyView(emptyView)
            if (page > 1) adapter.loadMoreEnd(true)
        }else{
            // A first page replaces the data, and a page shorter than pageSize ends load-more.
            // With pageSize 10, a first page of 10 rows leaves load-more open; a second page of 4
            // rows then ends it and is appended, for 14 rows.
            if(page==1){
                adapter.setNewData(list as MutableList<B>)
                if(list.size<pageSize){
                    adapter.loadMoreEnd(true)
                }else{
                    adapter.loadMoreComplete()
                }
            }else{
                if(list.size<pageSize){
                    adapter.loadMoreEnd(true)
                }else{
                    adapter.loadMoreComplete()
                }
                adapter.addData(list)
            }
        }
    }

    /**
     * Stops the spinner and shows the empty view. A failed later page is taken back, and its
     * load-more fails so it can be retried. Rows already loaded stay in the adapter.
     */
    fun showError(e: Throwable){
        refreshLayout.isRefreshing = false
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
        val emptyView = LayoutInflater.from(getActivityContext()).inflate(R.layout.wrapper_default_empty_text, null)
        adapter.setEmptyView(emptyView)
        e.printStackTrace()
    }

}
