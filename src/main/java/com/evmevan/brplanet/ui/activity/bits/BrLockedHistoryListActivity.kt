/*
 * Shows a paged list of locked history entries. The refresh base class asks for a page through
 * loadPage or loadData, and both calls go to loadHistory. That method fetches the page from
 * HistoryViewModel on a background thread and passes the response's list to showList on the main
 * thread. On failure the observer's own error handling runs first, and then the activity's
 * showError.
 */
package com.evmevan.brplanet.ui.activity.bits

import android.os.Bundle
import app.converter.TransformerObserver
import app.decoration.DefaultDivider
import app.rx.RxTransformers
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.base.BaseRefreshActivity
import com.evmevan.brplanet.bean.data.LockedHistory
import com.evmevan.brplanet.bean.data.LockedResponse
import com.evmevan.brplanet.ui.adapter.BrLockedHistoryAdapter
import com.evmevan.brplanet.viewmodel.wallet.HistoryViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

@Route(path = "/user/activity/br/locked/history")
class BrLockedHistoryListActivity: BaseRefreshActivity<LockedHistory>(){
    /**
     * Built lazily, so the view model is first obtained when loadHistory runs, not when the
     * activity is constructed.
     */
    private val mViewModel by lazy {
        getViewModel(HistoryViewModel::class.java)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // Added once in onInit, because each addItemDecoration call stacks another divider on the
        // same RecyclerView.
        getRecyclerView().addItemDecoration(DefaultDivider(getContext()))
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(getString(R.string.locked_history))
    }

    override fun createAdapter(): BaseQuickAdapter<LockedHistory, BaseViewHolder> {
        // The adapter starts with an empty list, so rows appear only after the first successful
        // showList.
        return BrLockedHistoryAdapter(R.layout.item_br_locked_history, arrayListOf())
    }
    /**
     * The size argument is dropped and only the page number is forwarded, so the page length comes
     * from getLockedRecords itself.
     */
    override fun loadPage(page: Int, size: Int) {
        loadHistory(page)
    }
    override fun loadData(page: Int, size: Int) {
        loadHistory(page)
    }

    private fun loadHistory(page: Int) {
        mViewModel.getLockedRecords(page)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<LockedResponse>(
                getActivity(), null, getRefreshLayout()
            ){
                // Only bcooLockedList is used, and every other field of the response is ignored.
                override fun onSuccess(t: LockedResponse) {
                    showList(t.bcooLockedList)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The qualified this reaches the activity's showError rather than a member of
                    // the anonymous observer.
                    this@BrLockedHistoryListActivity.showError(e)
                }
            })
    }
}
