/*
 * Shows the user's task list: each load asks TaskViewModel.loadTaskList for the tasks and, on
 * success, replaces the adapter's rows. The same loadTasks path runs on first view creation, on
 * pull-to-refresh and whenever an EVENT_SYNTASK message arrives on RxBus. initView finds the
 * refresh layout and binds the adapter to the RecyclerView. Tapping a row hands its taskEnum to
 * route, which opens a screen or shows a toast.
 */
package com.evmevan.brplanet.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.converter.TransformerObserver
import app.rx.RxBus
import app.rx.RxTransformers
import com.evmevan.brplanet.R
import com.evmevan.brplanet.bean.api.ApiHome
import com.evmevan.brplanet.ui.activity.MainActivity
import com.evmevan.brplanet.ui.activity.bits.LockBRActivity
import com.evmevan.brplanet.ui.adapter.TaskAdapter
import com.evmevan.brplanet.viewmodel.task.TaskViewModel
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.evmevan.lib_wrapper.bean.event.EventMsg
import com.evmevan.lib_wrapper.bean.event.EventConstants
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.orhanobut.logger.Logger
import java.util.Objects

class TaskListFragment : LazyLoadBaseFragment() {
    private val mTaskViewModel: TaskViewModel by lazy {
        getViewModel(TaskViewModel::class.java)
    }
    private var refreshLayout: DefSmartRefreshLayout? = null
    /**
     * Starts with an empty list, so no rows appear until a load calls setNewData.
     */
    private val mAdapter: TaskAdapter by lazy {
        TaskAdapter(R.layout.item_fragment_home_task, ArrayList(), baseActivity)
    }

    override fun onViewCreated(rootView: View) {
        // The safe call makes this a no-op while refreshLayout is still null.
        refreshLayout?.isRefreshing = true
        loadTasks()
        observeSyncEvents()
    }

    private fun observeSyncEvents() {
        // The subscription is registered against baseActivity, and any EventMsg whose code differs
        // from EVENT_SYNTASK is ignored.
        RxBus.getInstance().subscribe(baseActivity, EventMsg::class.java) { eventMsg: EventMsg<*> ->
            // 8: request to sync the task data again
            if (eventMsg.code == EventConstants.EVENT_SYNTASK) {
                Logger.t(getLogTag()).d("--->开始同步数据")
                loadTasks()
            }
        }
    }

    private fun loadTasks() {
        // Each call starts a new request, so overlapping calls from refresh and sync events each
        // deliver their own result, and the last one to succeed sets the list.
        mTaskViewModel.loadTaskList().compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<List<ApiHome.TaskListBean>>(baseActivity, refreshLayout = refreshLayout) {
                override fun onSuccess(t: List<ApiHome.TaskListBean>) {
                    mAdapter.setNewData(t)
                }

                override fun onError(e: Throwable) {
                    // The base error handling runs first, then the adapter gets an empty-text view
                    // inflated with no parent.
                    super.onError(e)
                    mAdapter.setEmptyView(LayoutInflater.from(baseActivity).inflate(R.layout.wrapper_default_empty_text, null))
                }
            })
    }

    override fun initListeners(rootView: View) {
        super.initListeners(rootView)
        refreshLayout?.setOnRefreshListener {
            loadTasks()
        }
        // The item is cast to ApiHome.TaskListBean, so the adapter must hold only that type.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as ApiHome.TaskListBean
            route(entity.taskEnum, baseActivity)
        }
        // ft_tv_completed must exist in the content view, or findViewById returns null and this
        // call throws.
        getContentView().findViewById<TextView>(R.id.ft_tv_completed).setOnClickListener {
            navigate("/main/activity/completed/task/list")
        }
    }

    override fun onPageVisibilityChanged(visible: Boolean) {
        super.onPageVisibilityChanged(visible)
        if (visible) {
            baseActivity.setStatusBar(getColor(R.color.wrapper_theme_status_bar_color))
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        val mToolbar = rootView.findViewById<Toolbar>(R.id.tool_bar).apply {
            title = getString(R.string.title_task)
        }
        (Objects.requireNonNull(activity) as MainActivity).setToolbar(mToolbar)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(baseActivity)
        }
        mAdapter.bindToRecyclerView(recyclerView)
    }

    override fun getLayoutId(): Int = R.layout.fragment_task

    companion object {
        /**
         * Maps the taskEnum string to an action: 10, 11, 13 and 15 navigate to a route, 12 shows a
         * toast, 14 opens LockBRActivity, and any other value does nothing.
         */
        fun route(taskEnum: String, context: BaseActivity) {
            when (taskEnum) {
                "10" -> context.navigate("/user/activity/CertificationActivity")
                "11" -> context.navigate("/user/activity/my/invite/code")
                "12" -> context.showShortToast(context.getString(R.string.friend_register_notice))
                "13" -> context.navigate("/main/activity/article/list")
                "14" -> LockBRActivity.navigate(context)
                "15" -> context.navigate("/wallet/activity/withdraw")
            }
        }
    }
}
