/*
 * Shows one task article in a web view with its review list below, and lets the user share the
 * article, like it once and post comments. A caller opens the screen through start with a task id,
 * which handleIntent stores in mId before onInit attaches the list and starts the first load. Each
 * load, on first open, on pull to refresh or after a comment is posted, fetches the task detail
 * and rebuilds the header, the list and the like icon from it. The loaded detail is kept in
 * taskDetail, which the share and like handlers read, so both do nothing until a load has
 * succeeded.
 */
package com.evmevan.brplanet.ui.activity.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R as BrplanetR
import com.evmevan.brplanet.bean.api.ApiTaskWebview
import com.evmevan.brplanet.bean.api.ApiTaskWebview.ReviewListBean
import com.evmevan.brplanet.viewmodel.task.TaskViewModel
import de.hdodenhof.circleimageview.CircleImageView
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.evmevan.lib_wrapper.base.template.TemplateBarActivity
import com.evmevan.lib_wrapper.bean.event.EventMsg
import com.evmevan.lib_wrapper.bean.event.EventConstants
import com.evmevan.lib_wrapper.widget.webview.DefWebview
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R
import com.ruffian.library.widget.REditText

import app.config.ShareHelper
import app.converter.TransformerObserver
import app.exception.EmptyDataException
import app.decoration.DefaultDivider
import app.image2.GlideImageLoader
import app.rx.RxBus
import com.evmevan.app.support.rx.ioMainTransformer
import com.evmevan.app.util.formatDate
import com.evmevan.app.util.logMessage
import app.clipboard.ClipboardUtils

@Route(path = "/main/activity/TaskWebview")
class TaskWebViewActivity:TemplateBarActivity(){

    companion object {

        /**
         * Navigates with the id under "KEY_ID", the key handleIntent reads back.
         */
        fun start(context: Context, id: String) {
            logMessage("url = " + id)
            // buildPostcard is called on a BaseActivity, so any other context is rejected with an
            // exception rather than ignored.
            if (context is BaseActivity) {
                val postcard = context.buildPostcard("/main/activity/TaskWebview")
                postcard.withString("KEY_ID", id)
                        .navigation(context)
            }else{
                throw EmptyDataException("上下文请传递BaseActivity")
            }
        }
    }

    val taskViewModel:TaskViewModel by lazy {
        getViewModel(TaskViewModel::class.java)
    }

    lateinit var mId: String

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // A missing id throws at once, so every later use of mId can assume it is set.
        mId = intent.getStringExtra("KEY_ID") ?: throw EmptyDataException(getString(R.string.params_error))
    }

    /**
     * Inflated once and reused as the list header on every reload.
     */
    val mHeadView:View by lazy {
        LayoutInflater.from(context).inflate(R.layout.head_activity_task_webview, null)
    }

    /**
     * Backing list handed to the adapter below; loadTaskDetail clears and refills it in place so
     * the adapter keeps seeing the same list.
     */
    val mDataList: MutableList<ReviewListBean> by lazy { ArrayList<ReviewListBean>() }

    val mAdapter:MBaseQuickAdapter<ReviewListBean,BaseViewHolder> by lazy {
        object:MBaseQuickAdapter<ReviewListBean, BaseViewHolder>(R.layout.item_activity_task_webview,mDataList,baseActivity){
            override fun convert(helper: BaseViewHolder, item: ReviewListBean) {
                helper.itemView.apply {
                    GlideImageLoader.loadAvatar(findViewById<CircleImageView>(BrplanetR.id.uaic_civ_headImg),getHost(),item.headImage)
                    findViewById<TextView>(BrplanetR.id.iatw_tv_nickname).text = item.nickName
                    findViewById<TextView>(BrplanetR.id.iatw_tv_comment).text = item.content ?: ""
                    // layoutPosition counts the header added in loadTaskDetail, so with the header
                    // in place the first review is labelled 1楼.
                    findViewById<TextView>(BrplanetR.id.iatw_tv_index).text = "${helper.layoutPosition}楼"
                    findViewById<TextView>(BrplanetR.id.iatw_tv_time).text = item.createDate.formatDate()
                }
            }
        }
    }

    /**
     * Null until the first load succeeds; likeTask also updates its isSupport flag locally.
     */
    var taskDetail:ApiTaskWebview?=null

    fun initRecyclerView(){
        findViewById<RecyclerView>(BrplanetR.id.atw_rv_recycleview).addItemDecoration(DefaultDivider(context))
        findViewById<RecyclerView>(BrplanetR.id.atw_rv_recycleview).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(BrplanetR.id.atw_rv_recycleview).adapter=mAdapter
    }

    /**
     * Returns true only for the send action with non-blank text, which marks the editor action as
     * handled. For example, "  hi " trims to "hi" and is submitted, while "   " shows a toast and
     * returns false. Other actions return false without any check.
     */
    fun sendComment(actionId:Int):Boolean{
        val comment = findViewById<REditText>(BrplanetR.id.atw_iv_comment)
        val commentContent = comment.text.toString().trim()
        var canSubmit = false
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            canSubmit = commentContent.isNotEmpty()
            if (canSubmit) {
                // The true flag with text posts a comment; likeTask uses the same call with false
                // and no text to like the task.
                taskViewModel
                .submitReview(mId,true,commentContent)
                .compose(ioMainTransformer())
                .subscribe(object :TransformerObserver<String>(baseActivity, failureListener = baseActivity){
                    override fun onSuccess(t: String) {
                        // Reloading refreshes the list and the review count so the new comment
                        // appears.
                        loadTaskDetail()
                        findViewById<REditText>(BrplanetR.id.atw_iv_comment).setText("")
                        showToast(getString(R.string.comment_success))
                    }
                })
            }else{
                showShortToast(getString(R.string.comment_something))
            }
        }
        return canSubmit
    }

    override fun getLayoutRes(): Any  = R.layout.activity_task_webview

    fun initContentListeners(){
        findViewById<ImageView>(BrplanetR.id.atw_iv_share).setOnClickListener {
            //分享文章
            taskDetail?.let {
                ShareHelper.shareContent(context, content=it.url)
            }
        }
        findViewById<ImageView>(BrplanetR.id.atw_iv_favorite).setOnClickListener {
            likeTask()
        }
        findViewById<REditText>(BrplanetR.id.atw_iv_comment).setOnEditorActionListener { v, actionId, event ->
            sendComment(actionId)
        }

        // The guard skips any position that falls outside mDataList before indexing it.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (position >= mDataList.size) return@setOnItemClickListener
            ClipboardUtils.copyToClipboard(mDataList[position].content)
            showToastRes(R.string.copied)
        }
    }

    fun loadTaskDetail(){
        taskViewModel
                .loadTaskDetail(mId)
                .compose(ioMainTransformer())
                .subscribe(object :TransformerObserver<ApiTaskWebview>(baseActivity, refreshLayout = refreshView, failureListener = baseActivity){
                    override fun onSuccess(t: ApiTaskWebview) {
                        logMessage("url = ${t}")
                        taskDetail = t
                        // The icon is only switched to the red heart here and is never set back by
                        // a load.
                        if(t.isSupport){
                            findViewById<ImageView>(BrplanetR.id.atw_iv_favorite).setImageDrawable(getDrawableCompat(R.drawable.ic_favorite_red))
                        }
                        // A null review list is treated as empty, which gives a count of "(0)" and
                        // the empty view.
                        val tempList = t.reviewList ?: arrayListOf()
                        mDataList.clear()
                        mDataList.addAll(tempList)
                        if(mDataList.isEmpty()){
                            mAdapter.showEmptyView()
                        }
                        mAdapter.notifyDataSetChanged()
                        // Removing before adding keeps a single header however many times the
                        // detail is reloaded.
                        mAdapter.removeAllHeaderView()
                        mAdapter.addHeaderView(mHeadView)
                        mHeadView.findViewById<DefWebview>(BrplanetR.id.hatw_dwv_webview).loadPage(t.url)
                        // For example, three reviews show "(3)".
                        mHeadView.findViewById<TextView>(BrplanetR.id.hatw_tv_count).text = "(${tempList.size})"
                        // Without a title, the bar keeps the text from getBarTitle.
                        if(!t.title.isNullOrEmpty()){
                            setTemplateToolBarMsg(title = t.title)
                        }
                        // Posted after every successful load so other screens can resync their
                        // task data.
                        RxBus
                                .getInstance().post(EventMsg<Any>(EventConstants.EVENT_SYNTASK))
                    }
                })
    }

    /**
     * Pull to refresh reuses the same load path as the first open.
     */
    override fun onRefresh() {
        super.onRefresh()
        loadTaskDetail()
    }

    /**
     * 喜欢文章操作
     */
    fun likeTask() {
        // Until the first load succeeds, taskDetail is null and a tap does nothing. The share button
        // behaves the same way.
        taskDetail?.let { taskDetail ->
            if (taskDetail.isSupport) {
                // An already liked task sends no request; it only shows a toast and re-applies the
                // red icon.
                showShortToast(getString(R.string.liked))
                findViewById<ImageView>(BrplanetR.id.atw_iv_favorite).setImageDrawable(getDrawableCompat(R.drawable.ic_favorite_red))
            } else {
                taskViewModel
                        .submitReview(mId,false)
                        .compose(ioMainTransformer())
                        .subscribe(object :TransformerObserver<String>(baseActivity, failureListener = baseActivity){
                            override fun onSuccess(t: String) {
                                findViewById<ImageView>(BrplanetR.id.atw_iv_favorite).setImageDrawable(getDrawableCompat(R.drawable.ic_favorite_red))
                                // Updating the cached flag makes the next tap take the branch
                                // above instead of sending another like request.
                                taskDetail.isSupport = true
                                showToast(getString(R.string.like_success))
                            }
                        })
            }
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The adapter is attached before the load starts, so the results land in a list that is
        // already shown.
        initRecyclerView()
        loadTaskDetail()
        initContentListeners()
    }

    /**
     * Used until a loaded task supplies a non-empty title.
     */
    override fun getBarTitle(): String = getString(R.string.information)

    override fun getBarType(): Int {
        // The refresh bar type goes with the onRefresh override and the refreshView passed to the
        // load observer.
        return BAR_REFRESH_TYPE
    }

}
