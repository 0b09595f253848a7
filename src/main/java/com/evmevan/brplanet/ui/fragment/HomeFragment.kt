/*
 * Builds the home screen from one home payload fetched through HomeViewModel, filling the
 * compute-power, bits, balance, task, app and article sections and hiding any section whose data
 * is null or empty. Loading runs from initView, from pull-to-refresh and from every EVENT_SYNTASK
 * message on RxBus; all three go through loadHomeData, which shows the refresh spinner and passes
 * it to TransformerObserver. Click listeners either navigate by route path or post codes on
 * EventBus. The scan button asks for camera permission, opens CaptureActivity, and
 * onActivityResult sorts the returned text into an address, pay link, account, web link or invalid
 * code. An optional skeleton placeholder, gated by skeletonEnabled, is built in onViewCreated and
 * hidden when a load finishes.
 */
package com.evmevan.brplanet.ui.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.kotlin.sign.lib.util.BrChainValidateUtils
import com.evmevan.brplanet.bean.api.ApiBitsPower
import com.evmevan.brplanet.bean.api.ApiHome
import com.evmevan.brplanet.ui.activity.article.TaskWebViewActivity
import com.evmevan.brplanet.ui.activity.wallet.TransactionActivity
import com.evmevan.brplanet.viewmodel.HomeViewModel
import app.image2.GlideImageLoader
import app.rx.RxBus
import app.rx.RxTransformers
import app.converter.TransformerObserver
import app.util.BigDecimalUtils
import app.util.Logger2
import app.util.NumberFormatUtils
import app.util.NumberParser
import app.util.PhoneEmailValidator
import app.util.TimeFormatter
import app.cache.CodeHolder
import app.cache.EventBus
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.evmevan.lib_wrapper.bean.event.EventMsg
import com.evmevan.lib_wrapper.bean.event.EventConstants
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import com.evmevan.lib_wrapper.widget.umeng.UmengManager
import com.blankj.utilcode.util.SpanUtils
import com.kim.evmevan.R
import com.yzq.zxinglibrary.android.CaptureActivity
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.ViewSkeletonScreen
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : LazyLoadBaseFragment() {

    // Resolved lazily, so the view model is first obtained when initView's first loadHomeData
    // reads its home stream.
    private val mViewModel by lazy { getViewModel(HomeViewModel::class.java) }

    // Assigned only in onViewCreated when skeletonEnabled is true; both hide() calls check the
    // same flag, so the property is never read before it is set.
    lateinit var mViewSkeletonScreen: ViewSkeletonScreen

    // Starts false, so no skeleton is built or hidden unless this is set to true before
    // onViewCreated runs.
    var skeletonEnabled = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    fun setupPreferences() {
    }

    // Listeners, including the refresh listener, are bound before the first load sets
    // isRefreshing; the sync subscription is added after that load has started.
    override fun initView(rootView: View) {
        setupPreferences()
        setupLayoutHooks()
        bindClickListeners()
        loadHomeData()
        observeSyncEvent()
    }

    private fun observeSyncEvent() {
        // Every EventMsg, whatever its payload type, reaches this consumer; only the EVENT_SYNTASK
        // code triggers a reload and all other codes are ignored.
        RxBus.getInstance().subscribe(mActivity, EventMsg::class.java, object : Consumer<EventMsg<*>> {

            override fun accept(eventMsg: EventMsg<*>?) {
                if (eventMsg!!.code == EventConstants.EVENT_SYNTASK) {
                    Logger2.logMessage("--->开始同步数据")
                    loadHomeData()
                }
            }
        })
    }

    private fun setupLayoutHooks() {

    }

    private fun bindClickListeners() {
        val root = mRootView
        // Scanning does not open the camera directly; it first goes through the runtime permission
        // request.
        root.fh_tv_scan.setOnClickListener {
            startScanWithPermission()
        }
        root.fh_tv_transfer.setOnClickListener {
            navigate("/main/activity/transaction")
        }
        root.fh_tv_receive.setOnClickListener {
            navigate("/main/activity/receive/qr/code")
        }
        root.fh_tv_wallet.setOnClickListener {
            navigate("/main/activity/wallet")
        }
        root.fh_rll_busWidget.setOnClickListener {
            navigate("/main/activity/br/detail")
        }
        root.fh_ll_bitrWidget.setOnClickListener {
            navigate("/user/activity/bit/r")
        }
        root.fh_fl_task_more.setOnClickListener {
            // The task and app "more" buttons do not navigate themselves; they post a CodeHolder
            // with a null payload on EventBus under their own event code.
            EventBus.getInstance().post(CodeHolder(EventConstants.EVENT_TASK_FRAGMENT, null))
        }
        root.fh_fl_app_more.setOnClickListener {
            EventBus.getInstance().post(CodeHolder(EventConstants.EVENT_APP_FRAGMENT, null))
        }
        root.fh_fl_new_more.setOnClickListener {
            navigate("/main/activity/article/list")
        }
        root.fh_ll_bitsWidget.setOnClickListener {
            navigate("/main/activity/YesterdayDetail")
        }

        // Pull-to-refresh reruns the same full load, so every section is rebuilt, not only the one
        // on screen.
        root.fh_dfrl_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                loadHomeData()
            }
        })
    }

    /** 加载首页 */
    private fun loadHomeData() {
        // The spinner is switched on here, and the refresh layout is handed to the observer; this
        // method never sets isRefreshing back to false itself.
        val root = mRootView
        //刷新
        root.fh_dfrl_refresh.isRefreshing = true
        // ioMainTransformer is applied before subscribing, so that onSuccess and onFailure can
        // touch views directly.
        mViewModel.home
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<ApiHome>(mActivity, refreshLayout = root.fh_dfrl_refresh) {

                    // On failure the sections keep whatever the previous successful load put in
                    // them; only the skeleton is dismissed.
                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        if (skeletonEnabled) {
                            mViewSkeletonScreen.hide()
                        }
                    }

                    // Each show call handles its own null or empty case, so a payload missing some
                    // lists still fills the rest.
                    override fun onSuccess(bean: ApiHome) {
                        Logger2.logWithTagChecked(tag, "loadData: $bean")
                        if (skeletonEnabled) {
                            mViewSkeletonScreen.hide()
                        }
                        showComputePower(bean.computePower)
                        showBitsPower(bean.bitsPower)
                        showBusBalance(bean.busList)
                        showTaskList(bean.taskList)
                        showAppList(bean.applicationList)
                        showArticleList(bean.informationList)
                    }
                })
    }

    // The denial action is empty, so refusing camera access leaves the screen unchanged with no
    // message.
    private fun startScanWithPermission() {
        val denyAction = Action<List<String>> { }
        val request = AndPermission.with(this).runtime().permission(Permission.Group.CAMERA)
        request.onGranted(Action<List<String>> {
            val intent = Intent(mActivity, CaptureActivity::class.java)
            startActivityForResult(intent, 0)
        })
        request.onDenied(denyAction)
        request.start()
    }


    // The status bar is recolored each time the fragment becomes exposed, since other fragments
    // may have changed it.
    override fun onFragmentVisibleChange(isExposed: Boolean) {

        super.onFragmentVisibleChange(isExposed)
        if (isExposed) {
            mActivity.setStatusBar(getColor(R.color.wrapper_fragment_home_top))
        }
    }

    // requestCode is not checked here; handleScanResult filters by resultCode and the codedContent
    // extra instead.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any exception thrown while reading or routing the scan result is printed and swallowed,
        // so the fragment keeps running.
        try {
            handleScanResult(resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (skeletonEnabled) {
            // The skeleton layout is drawn over the root container with a 45-degree shimmer until
            // hide() is called on the returned screen.
            val skeletonBuilder = Skeleton.bind(mRootView.fh_cl_rootContiner)
            skeletonBuilder.load(R.layout.skeletion_fragment_home)
            skeletonBuilder.shimmer(true)
            skeletonBuilder.color(R.color.wrapper_continer_bg_design)
            skeletonBuilder.angle(45)
            mViewSkeletonScreen = skeletonBuilder.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showComputePower(power: ApiHome.ComputePowerBean?) {
        val root = mRootView
        val powerUi = root.fh_ll_bitrWidget
        // A null section is hidden; a later load with data shows it again.
        if (power == null) {
            powerUi.visibility = View.GONE
            return
        }
        powerUi.visibility = View.VISIBLE
        // Each bar is value divided by its maximum; for example computePowerValue 30 and
        // computePowerMaxValue 120 give 0.25, which becomes progress 25 below.
        val powerPercent = BigDecimalUtils.divide(power.computePowerValue, power.computePowerMaxValue)
        val holdPercent = BigDecimalUtils.divide(power.busLockedValue, power.busLockedMaxValue)
        val publicGoodPercent = BigDecimalUtils.divide(power.socialValue, power.socialMaxValue)
        val taskPercent = BigDecimalUtils.divide(power.taskValue, power.taskMaxValue)
        // toInt truncates, so a ratio of 0.257 shows as 25, not 26.
        root.fh_cpb_bitrBus.progress = (powerPercent * 100).toInt()
        root.fh_pb_bitrHoldlock.progress = (holdPercent * 100).toInt()
        root.fh_pb_bitrSociety.progress = (publicGoodPercent * 100).toInt()
        root.fh_pb_bitrTask.progress = (taskPercent * 100).toInt()
        // The main figure and its label share one TextView as two lines: the number at 25sp in
        // blue, the label at 10sp in grey.
        SpanUtils.with(root.fh_tv_bitrBus)
                .append(NumberFormatUtils.formatFixed(power.computePowerValue)).setFontSize(25, true).setForegroundColor(getColor(R.color.wrapper_txt_blue_design))
                .append("\n")
                .append(getString(R.string.pow_value)).setFontSize(10, true).setForegroundColor(getColor(R.color.wrapper_txt_666_design))
                .create()
        root.fh_tv_bitrHoldlock.text = NumberFormatUtils.formatFixed(power.busLockedValue)
        root.fh_tv_bitrSociety.text = NumberFormatUtils.formatFixed(power.socialValue)
        root.fh_tv_bitrTask.text = NumberFormatUtils.formatFixed(power.taskValue)
    }

    private fun showBitsPower(bitsPower: ApiBitsPower?) {
        val root = mRootView
        val bitsUi = root.fh_ll_bitsWidget
        if (bitsPower == null) {
            bitsUi.visibility = View.GONE
            return
        }
        bitsUi.visibility = View.VISIBLE
        // Same pattern as compute power, with three bars and values shown through formatCompact
        // instead of formatFixed.
        val powerPercent = BigDecimalUtils.divide(bitsPower.bitsAmount, bitsPower.bitsAmountTotal)
        val holdPercent = BigDecimalUtils.divide(bitsPower.yesterDayAmount, bitsPower.yesterDayAmountTotal)
        val publicGoodPercent = BigDecimalUtils.divide(bitsPower.profitAmount, bitsPower.profitAmountTotal)
        // The yesterday ratio drives fh_pb_bitsSociety and the profit ratio drives fh_pb_bitsTask;
        // the view ids and the bean fields are paired here only.
        root.fh_cpb_bitsBus.progress = (powerPercent * 100).toInt()
        root.fh_pb_bitsSociety.progress = (holdPercent * 100).toInt()
        root.fh_pb_bitsTask.progress = (publicGoodPercent * 100).toInt()
        SpanUtils.with(root.fh_tv_bitsBus)
                .append(NumberFormatUtils.formatCompact(bitsPower.bitsAmount)).setFontSize(25, true).setForegroundColor(getColor(R.color.wrapper_txt_blue_design))
                .append("\n")
                .append(getString(R.string.bits_posted)).setFontSize(10, true).setForegroundColor(getColor(R.color.wrapper_txt_666_design))
                .create()
        root.fh_tv_bitsSociety.text = NumberFormatUtils.formatCompact(bitsPower.yesterDayAmount)
        root.fh_tv_bitsTask.text = NumberFormatUtils.formatCompact(bitsPower.profitAmount)
    }

    private fun showBusBalance(bal: List<ApiHome.BusListBean>?) {
        val root = mRootView
        if (bal == null || bal.isEmpty()) {
            root.fh_rll_busWidget.visibility = View.GONE
            return
        }
        root.fh_rll_busWidget.visibility = View.VISIBLE
        // Only the first entry of the list is shown; any further entries are ignored.
        val balance = bal[0].balance
        val targetValue = NumberParser.parseDoubleOrZero(balance)
        // The final amount is written first, then the animator overwrites it from zero upward; for
        // a target of 1000, an animated fraction of 0.5 shows 500, and fraction 1 ends back on
        // 1000.
        root.fh_tv_busNum.text = NumberFormatUtils.formatAmount(targetValue)
        val roll = ValueAnimator.ofFloat(0f, 1f)
        roll.duration = 800
        roll.addUpdateListener { ani -> root.fh_tv_busNum.text = NumberFormatUtils.formatAmount((ani.animatedValue as Float).toDouble() * targetValue) }
        roll.start()
        // The running animator is passed to mActivity via addAnimator.
        mActivity.addAnimator(roll)
    }

    private fun showTaskList(tasks: List<ApiHome.TaskListBean>?) {
        val root = mRootView

        if (tasks == null || tasks.isEmpty()) {
            root.fh_ll_taskWidget.visibility = View.GONE
            return
        }
        root.fh_ll_taskWidget.visibility = View.VISIBLE
        val contiener = root.fh_ll_taskContiner
        // Old rows are removed first, so a reload replaces the list instead of appending a second
        // copy.
        contiener.removeAllViews()
        for (i in tasks.indices) {
            val item = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_home_task, contiener, false)
            // The bean is stored on the row so its click listener reads the task back from the
            // view.
            item.tag = tasks[i]
            val icon = item.findViewById<ImageView>(R.id.ifht_civ_icon)
            val title = item.findViewById<TextView>(R.id.ifht_tv_title)
            val bus = item.findViewById<TextView>(R.id.ifht_tv_bus)
            val go = item.findViewById<TextView>(R.id.ifht_tv_go)
            val line = item.findViewById<View>(R.id.view_line)
            GlideImageLoader.loadImage(icon, mActivity, tasks[i].logo)
            title.text = tasks[i].name
            // A task with score 5 reads "+ 5 " followed by the task_score string.
            bus.text = "+ " + tasks[i].score.toString() + " " + item.context.getString(R.string.task_score)
            go.text = go.context.getString(R.string.to_do_task)

            // The last row hides its divider; with three tasks that is index 2.
            if (i == tasks.size - 1) {
                line.visibility = View.GONE
            }
            item.setOnClickListener {
                val curTask = item.tag as ApiHome.TaskListBean
                val taskEnum = curTask.taskEnum
                // Where a task leads is decided entirely by TaskListFragment.route from the task's
                // taskEnum.
                TaskListFragment.route(taskEnum, mActivity)

            }
            contiener.addView(item)
        }
    }

    private fun showArticleList(articles: List<ApiHome.InformationListBean>?) {
        val root = mRootView
        if (articles == null || articles.isEmpty()) {
            root.fh_ll_articleWidget.visibility = View.GONE
            return
        }
        root.fh_ll_articleWidget.visibility = View.VISIBLE
        val contiener = root.fh_ll_articleContiner
        // As with tasks, clearing first keeps repeated loads from stacking duplicate rows.
        contiener.removeAllViews()
        var item: View
        for (i in articles.indices) {
            item = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_home_article, contiener, false)
            val cover = item.findViewById<ImageView>(R.id.ifha_iv_cover)
            val title = item.findViewById<TextView>(R.id.ifha_tv_subcontent)
            val comment = item.findViewById<TextView>(R.id.ifha_tv_comment)
            val good = item.findViewById<TextView>(R.id.ifha_tv_good)
            val time = item.findViewById<TextView>(R.id.ifha_tv_time)
            val line = item.findViewById<View>(R.id.view_line)
            val bean = articles[i]
            // The cover is only requested when the image string is non-empty; otherwise the row
            // keeps whatever cover its layout supplies.
            if (bean.image.isNotEmpty()) {
                GlideImageLoader.load(cover, mActivity, articles[i].image,
                        item.resources.getDrawable(R.drawable.article_default),
                        item.resources.getDrawable(R.drawable.article_default))
            }
            title.text = bean.title
            comment.text = bean.reviewNumber.toString()
            good.text = bean.supportNumber.toString()
            // onlineDate is passed to TimeFormatter.getFriendlyTime, not shown as raw text.
            time.text = TimeFormatter.getFriendlyTime(bean.onlineDate)
            // This listener captures bean directly, unlike the task and app rows, which read their
            // bean back from the view tag.
            item.setOnClickListener {
                TaskWebViewActivity.start(mContext, bean.id.toString())
            }
            if (i == articles.size - 1) {
                line.visibility = View.GONE
            }
            contiener.addView(item)
        }
    }

    private fun showAppList(apps: List<ApiHome.ApplicationListBean>?) {
        val root = mRootView
        if (apps == null || apps.isEmpty()) {
            root.fh_ll_appWidget.visibility = View.GONE
            return
        }
        root.fh_ll_appWidget.visibility = View.VISIBLE
        val contiener = root.fh_ll_appContiner
        contiener.removeAllViews()
        // App rows have no divider handling, so every row is inflated and added the same way.
        for (bean in apps) {
            val item = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_home_app, contiener, false)
            item.tag = bean
            val icon = item.findViewById<ImageView>(R.id.ifht_civ_icon)
            val name = item.findViewById<TextView>(R.id.ifht_tv_name)
            GlideImageLoader.loadImage(icon, mActivity, bean.image)
            name.text = bean.title
            item.setOnClickListener {
                val curApp = item.tag as ApiHome.ApplicationListBean
                WebViewActivity.open(mContext, curApp.url)
                // Every app click also sends a HOME_APP business report carrying the app's title.
                UmengManager.bizReport(mActivity, "HOME_APP", curApp.title)
            }
            contiener.addView(item)
        }
    }

    private fun handleScanResult(resultCode: Int, data: Intent?) {
        // Cancelled or failed scans return here with no message.
        if (resultCode != Activity.RESULT_OK) return
        // A missing intent or missing codedContent extra becomes an empty string and is dropped on
        // the next line.
        val res = data?.getStringExtra("codedContent") ?: ""
        if (res.isEmpty()) return
        Logger2.logMessage("Scan Result = $res")
        // The order of checks matters: the pay-link prefix also starts with "http", so it must be
        // tested before the generic link branch, and a valid chain address wins over everything
        // else.
        if (BrChainValidateUtils.checkAddress(res)) {// 是否区块链收款地址
            TransactionActivity.start(mActivity, address = res)
        } else if (res.startsWith("http://pay.example?")) {
            val uri = Uri.parse(res)
            // A pay link needs a non-empty username query parameter; if it is missing or blank,
            // the code is reported as invalid.
            val username = uri.getQueryParameter("username")
            if (username != null && !TextUtils.isEmpty(username)) {
                TransactionActivity.start(mActivity, account = username)
            } else {
                showToast(getString(R.string.invalid_qr_code))
            }
        } else if (PhoneEmailValidator.isPhoneOrEmail(res)) {
            TransactionActivity.start(mActivity, account = res)
        } else if (res.startsWith("http")) {//链接类型
            WebViewActivity.open(mContext, res)
        } else {
            showToast(getString(R.string.invalid_qr_code))
        }
    }
}
