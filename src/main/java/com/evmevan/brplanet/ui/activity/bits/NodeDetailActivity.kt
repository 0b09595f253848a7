/*
 * Shows one node's detail screen. The node id comes from the intent extra KEY_ID, and `start`
 * fills in that extra. The node id sets the bar title and is the argument of the node-detail
 * request. `onInit` styles the list container and adds a header view. After the base load, the
 * request's result goes to `BitDetailObserver`, which fills that header with two ring gauges and
 * hands the node's list rows to `setData`, where `convert` binds each row.
 */
package com.evmevan.brplanet.ui.activity.bits

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.kim.evmevan.R
import com.evmevan.brplanet.R as BrPlanetR
import com.evmevan.brplanet.bean.wallet.ApiBitsDetail
import com.evmevan.lib_import.widget.CircleProgressBar
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.template.TemplateListActivity
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseViewHolder
import app.chain.wallet.WalletViewModel
import app.converter.TransformerObserver
import app.rx.RxTransformers
import app.ui.LoadingListener
import app.util.BigDecimalUtils
import app.util.NumberFormatUtils

@Route(path = "/main/activity/NodeDetail")
class NodeDetailActivity : TemplateListActivity<ApiBitsDetail.BitSListBean>() {


    /**
     * If the extra is missing, nodeId stays 0, so the title reads "node 0" and the request asks
     * for id 0.
     */
    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        nodeId = intent.getIntExtra(KEY_ID, 0)
    }

    private val viewModel by lazy { getViewModel(WalletViewModel::class.java) }

    /**
     * The header is inflated against refreshViewContainer so it gets that container's layout
     * params. Because attachToRoot is false, it only joins the screen through addViews in onInit.
     * The lazy delegate means the same instance is later found again by bindScale.
     */
    private val headView by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.head_activity_node_detail,
            refreshViewContainer,
            false
        )
    }

    private var nodeId: Int = 0

    override fun getBarTitle(): String {
        return getString(R.string.node) + " " + nodeId
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        // The container gets a 6dp rounded background and 12dp side and 16dp top and bottom
        // margins. The cast assumes its parent is a LinearLayout and throws otherwise.
        val layout = refreshViewContainer
        val helper = layout.helper
        helper.setBackgroundColorNormal(getResColor(R.color.wrapper_item_design))
        helper.setCornerRadius(SizeUtils.dp2px(6f).toFloat())
        val lp = layout.layoutParams as LinearLayout.LayoutParams
        lp.setMargins(
            SizeUtils.dp2px(12f),
            SizeUtils.dp2px(16f),
            SizeUtils.dp2px(12f),
            SizeUtils.dp2px(16f)
        )
        layout.layoutParams = lp

        this.addViews(headView)
    }

    override fun onLoadFinished() {
        super.onLoadFinished()

        // The result is not handled here. BitDetailObserver fills the header and the list, and the
        // refresh view is passed so the observer can drive it.
        viewModel.getNodeDetail(nodeId)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(BitDetailObserver(this, activity, activity, refreshView))
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_activity_node_detail
    }

    private fun bindList(list: MutableList<ApiBitsDetail.BitSListBean>) {
        this.setData(list)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, it: ApiBitsDetail.BitSListBean) {
        val view = helper.itemView

        val iandTvAmount = view.findViewById<TextView>(BrPlanetR.id.iand_tv_amount)
        iandTvAmount.text = NumberFormatUtils.formatCompact(it.bitsAmount)

        val iandTvDay = view.findViewById<TextView>(BrPlanetR.id.iand_tv_day)
        iandTvDay.text = it.remainingdays.toString() + getString(R.string.day)
    }

    @SuppressLint("SetTextI18n")
    private fun bindScale(bean: ApiBitsDetail.BitScaleBean?) {
        // A missing scale leaves the header exactly as it was inflated, with no progress or text
        // set.
        if (bean == null) {
            return
        }

        val view = headView

        val pbBitS = view.findViewById<CircleProgressBar>(R.id.hand_cpb_bits)
        val tvMineBitS = view.findViewById<TextView>(R.id.hand_tv_mineBits)
        val tvSumBitS = view.findViewById<TextView>(R.id.hand_tv_sumBits)

        val pbBitR = view.findViewById<CircleProgressBar>(R.id.hand_cpb_bitr)
        val tvMineBitR = view.findViewById<TextView>(R.id.hand_tv_mineBitr)
        val tvSumBitR = view.findViewById<TextView>(R.id.hand_tv_sumBitr)


        // The gauge takes the share of bitsAmount in bitsTotal, times 100, truncated by toInt. For
        // example, 25 of 200 gives 0.125, then 12.5, then 12.
        val progressS = BigDecimalUtils.divide(bean.bitsAmount, bean.bitsTotal)
        pbBitS.setProgress((100 * progressS).toInt())
        pbBitS.setLabel(getString(R.string.bit_s))
        // SpanUtils applies each setForegroundColor to the segment appended just before it. So the
        // "mine" label is dark and the amount is blue.
        SpanUtils.with(tvMineBitS)
            .append(getString(R.string.mine_))
            .setForegroundColor(getResColor(R.color.wrapper_txt_333_design))
            .append(NumberFormatUtils.formatCompact(bean.bitsAmount))
            .setForegroundColor(getResColor(R.color.wrapper_txt_blue_design))
            .create()

        tvSumBitS.text = getString(R.string.current_total_amount) + ": " +
                NumberFormatUtils.formatCompact(bean.bitsTotal)


        // The same percent calculation is used for bitR against bitRTotal, which the text labels
        // as the node's highest value.
        val progressR = BigDecimalUtils.divide(bean.bitR, bean.bitRTotal)
        pbBitR.setProgress((100 * progressR).toInt())
        pbBitR.setLabel(getString(R.string.bit_r))

        SpanUtils.with(tvMineBitR)
            .append(getString(R.string.mine_))
            .setForegroundColor(getResColor(R.color.wrapper_txt_333_design))
            .append(NumberFormatUtils.formatCompact(bean.bitR))
            .setForegroundColor(getResColor(R.color.wrapper_txt_blue_design))
            .create()

        tvSumBitR.text = getString(R.string.node_highest) + ": " +
                NumberFormatUtils.formatCompact(bean.bitRTotal)
    }

    companion object {
        fun start(baseActivity: BaseActivity, nodeId: Int) {
            // The path string must equal the @Route path on this class for navigation to reach it,
            // and the extra key must match what parseIntent reads.
            baseActivity.buildPostcard("/main/activity/NodeDetail")
                .withInt(KEY_ID, nodeId)
                .navigation(baseActivity)
        }

        const val KEY_ID: String = "KEY_ID"
    }

    /**
     * As an inner class, the observer calls the activity's bindScale and bindList. The header is
     * bound first, then the list replaces the adapter data.
     */
    inner class BitDetailObserver(
        activity: NodeDetailActivity, baseActivity: BaseActivity,
        failureListener: LoadingListener,
        smartRefreshLayout: DefSmartRefreshLayout
    ) : TransformerObserver<ApiBitsDetail>(
        baseActivity,
        refreshLayout = smartRefreshLayout, failureListener = failureListener
    ) {
        override fun onSuccess(it: ApiBitsDetail) {
            bindScale(it.bitScale)

            bindList(it.bitSList)
        }
    }
}
