/*
 * Fragment version of the paged, pull-to-refresh list. initView binds the createAdapter adapter
 * and a layout manager to the recycler view, and initListeners hooks refresh, load-more and item
 * clicks to it. refreshData sets page to 1 and calls loadData, and load-more bumps page before
 * calling loadPage. Subclasses report back through showList or showError, which stop the spinner
 * and settle the adapter's load-more state; page is the state both paths and showError share.
 */
package com.evmevan.brplanet.base

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

abstract class BaseRefreshFragment<B> : LazyLoadBaseFragment() {
    private var page = 1
    private val pageSize = 10
    private lateinit var recyclerView:RecyclerView
    /**
     * The getter is renamed to avoid a JVM signature clash with the explicit getRefreshLayout
     * below.
     */
    @get:JvmName("refreshLayoutOf") lateinit var refreshLayout:DefSmartRefreshLayout
    private lateinit var adapter: BaseQuickAdapter<B, BaseViewHolder>

    fun setPage(page: Int) {
        this.page = page
    }
    fun getPage(): Int {
        return page
    }

    fun getRefreshLayout(): DefSmartRefreshLayout {
        return refreshLayout
    }

    fun getPageSize(): Int {
        return pageSize
    }

    abstract fun createAdapter(): BaseQuickAdapter<B, BaseViewHolder>

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        // The default linear layout is built on the fragment's host activity.
        return LinearLayoutManager(activity)
    }


    /**
     * Sets the spinner on in code, so the lazy first load from initData shows it as well as a
     * manual pull.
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

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_refresh
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Views and adapter are lateinit, so this must run before initListeners and initData touch
        // them.
        recyclerView = rootView.findViewById(R.id.recycler_view)
        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        recyclerView.layoutManager = createLayoutManager()
        adapter = createAdapter()
        adapter.bindToRecyclerView(recyclerView)
    }

    override fun initListeners(rootView: View) {
        super.initListeners(rootView)
        refreshLayout.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                refreshData()
            }
        })
        adapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // The page number moves up before loadPage, and showError moves it back down when
                // that request fails, so page stays equal to the last page loaded.
                setPage(getPage()+1)
                loadPage(getPage(), getPageSize())
            }
        },recyclerView)
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // The row is read from the adapter's data at the clicked position and passed to
                // onItemClicked, which does nothing unless overridden.
                onItemClicked(adapter.data[position] as B)
            }
        })
    }

    override fun initData(rootView: View) {
        refreshData()
    }



    fun showList(list:MutableList<out B>?){
        refreshLayout.isRefreshing = false
        // Null or empty shows the empty view and, after a later page, ends load-more. Current
        // data is kept.
        if(list.isNullOrEmpty()){
            val emptyView = LayoutInflater.from(getFragmentContext()).inflate(R.layout.wrapper_default_empty_text, null)
            adapter.setEmptyView(emptyView)
            if (page > 1) adapter.loadMoreEnd(true)
        }else{
            // Row count against pageSize decides whether more pages may exist: with pageSize 10, a
            // page of 10 keeps load-more open and a page of 7 ends it. Page 1 replaces the data;
            // later pages are appended.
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
     * Stops the spinner, shows the empty view and prints the stack trace. A failed later page is
     * taken back, and its load-more fails so it can be retried. Existing rows are kept.
     */
    fun showError(throwable: Throwable){
        refreshLayout.isRefreshing = false
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
        val emptyView = LayoutInflater.from(getFragmentContext()).inflate(R.layout.wrapper_default_empty_text, null)
        adapter.setEmptyView(emptyView)
        throwable.printStackTrace()
    }
}
