/*
 * Shows a paged, refreshable list of the user's completed tasks, and is the target of the "more"
 * link on the BitR screen. BaseRefreshActivity calls loadPage and loadData, and both go to
 * loadTasks with only the page number. A successful response passes finishTaskList to showList. A
 * failure goes through the observer's own handling and then to showError.
 */
package com.evmevan.brplanet.ui.activity.task

import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.base.BaseRefreshActivity
import com.evmevan.brplanet.bean.data.CompletedTask
import com.evmevan.brplanet.bean.data.TaskResponse
import com.evmevan.brplanet.ui.adapter.CompletedTaskAdapter
import com.evmevan.brplanet.viewmodel.task.TaskViewModel
import app.converter.TransformerObserver
import app.rx.RxTransformers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

@Route(path = "/main/activity/completed/task/list")
class CompletedTaskListActivity : BaseRefreshActivity<CompletedTask>() {

    /**
     * Lazy, so the view model is created on the first page load.
     */
    val mTaskViewModel by lazy { getViewModel(TaskViewModel::class.java) }

    override fun initView() {
        super.initView()
        setToolbarTitle(getString(R.string.completed_task))
    }

    /**
     * The adapter starts with an empty mutable list, and showList fills it later.
     */
    override fun createAdapter(): BaseQuickAdapter<CompletedTask, BaseViewHolder> {
        return CompletedTaskAdapter(R.layout.item_fragment_home_task, mutableListOf(), activity)
    }

    /**
     * pageSize is ignored here; the page size comes from the view model's loadTaskPage.
     */
    override fun loadPage(page: Int, pageSize: Int) {
        loadTasks(page)
    }

    override fun loadData(page: Int, pageSize: Int) {
        loadTasks(page)
    }

    fun loadTasks(page: Int) {
        mTaskViewModel.loadTaskPage(page)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<TaskResponse>(activity, null, mSwipeRefreshLayout = refreshLayout) {
                    override fun onSuccess(t: TaskResponse) {
                        // Only finishTaskList is used from the TaskResponse.
                        showList(t.finishTaskList)
                    }

                    override fun onError(e: Throwable) {
                        // The observer's own error handling runs first; showError then hands
                        // the failure to the list base class.
                        super.onError(e)
                        this@CompletedTaskListActivity.showError(e)
                    }
                })
    }
}
