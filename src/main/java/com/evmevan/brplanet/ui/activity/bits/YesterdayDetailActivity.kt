/*
 * Shows yesterday's per-node figures as a list under a header that holds the total profit.
 * `onInit` first sets a toolbar with a report action, then adds dividers, styles the list
 * container and adds the header. After the base load, one request returns both the rows and the
 * total. The rows go to `setData` and the total is written into the header. In `convert`, the
 * first data row is drawn as a summary line and every other row as a node line.
 */
package com.evmevan.brplanet.ui.activity.bits

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.kim.evmevan.R
import com.evmevan.brplanet.R as BrPlanetR
import com.evmevan.brplanet.bean.api.ApiYesterday
import com.evmevan.lib_wrapper.base.template.TemplateListActivity
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseViewHolder
import app.chain.wallet.WalletViewModel
import app.converter.TransformerObserver
import app.decoration.DefaultDivider
import app.rx.RxTransformers
import app.util.NumberFormatUtils

@SuppressLint("InflateParams")
@Route(path = "/main/activity/YesterdayDetail")
class YesterdayDetailActivity : TemplateListActivity<ApiYesterday.ListdataBean>() {

    private val viewModel by lazy { getViewModel(WalletViewModel::class.java) }

    private val color333 by lazy { getResColor(R.color.wrapper_txt_333_design) }
    private val color999 by lazy { getResColor(R.color.wrapper_txt_999_design) }
    private val orangeColor by lazy { getResColor(R.color.wrapper_wallet_orange) }

    /**
     * Inflated with no parent, which is why InflateParams is suppressed. It is attached only
     * through addViews in setupListLayout.
     */
    private val headView by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.head_activity_yesterday_detail, null
        )
    }

    override fun getBarTitle(): String {
        return getString(R.string.yesterday_detail)
    }

    override fun onLoadFinished() {
        super.onLoadFinished()

        viewModel.getYesterdayDetail()
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<ApiYesterday>(
                activity, null, refreshView, adapter = adapter
            ) {
                override fun onSuccess(it: ApiYesterday) {
                    // The list is set before the header text. Both come from the same response, so
                    // the total and the rows always match one load.
                    setData(it.listdata)
                    val view = headView
                    val profit =
                        view.findViewById<TextView>(BrPlanetR.id.hayd_tv_sumProfit)
                    profit.text = NumberFormatUtils.formatAmount(it.totalAmount)
                }
            })
    }

    private fun setupListLayout() {
        // Turns off the divider before the first item and after the last, so dividers only
        // separate rows.
        val divider = DefaultDivider(context)
        divider.setDrawFirst(false)
        divider.setDrawLast(false)
        this.recyclerView.addItemDecoration(divider)

        val layout = refreshViewContainer
        val helper = layout.helper
        helper.setBackgroundColorNormal(getResColor(R.color.wrapper_item_design))
        helper.setCornerRadius(SizeUtils.dp2px(6f).toFloat())
        // The top margin is 0 here, so the container starts right under whatever sits above it;
        // the sides are 14dp and the bottom is 16dp. The cast requires a LinearLayout parent.
        val lp = layout.layoutParams as LinearLayout.LayoutParams
        lp.setMargins(
            SizeUtils.dp2px(14f),
            0,
            SizeUtils.dp2px(14f),
            SizeUtils.dp2px(16f)
        )
        layout.layoutParams = lp

        this.addViews(headView)
    }

    private fun setupTitleBar() {
        // Sets the title together with a "report" action that opens BrReportActivity.
        setTemplateToolBarMsg(
            getString(R.string.yesterday_detail),
            getString(R.string.report),
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    BrReportActivity.navigate(activity)
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, it: ApiYesterday.ListdataBean) {
        val itemView = helper.itemView

        // Header rows are subtracted so that the first data item counts as index 0. For example,
        // with one header view, layoutPosition 1 gives 1 - 1 = 0, and that row becomes the
        // summary.
        if (helper.layoutPosition - adapter.headerLayoutCount == 0) {
            // Both branches set every color. A recycled summary row would otherwise keep its
            // orange numbers when it is reused for a node row.
            itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_index).setTextColor(color333)

            itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_lgCount).setTextColor(orangeColor)
            itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_lgProfit).setTextColor(orangeColor)
            itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_profit).setTextColor(orangeColor)

            val iayd_tv_index = itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_index)
            // The summary row shows a fixed "summary" label in place of a node name. Its counts
            // and amounts are still read from the same item fields.
            iayd_tv_index.text = getString(R.string.summary)
        } else {
            itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_index).setTextColor(color999)

            itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_lgCount).setTextColor(color333)
            itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_lgProfit).setTextColor(color333)
            itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_profit).setTextColor(color333)

            val iayd_tv_index = itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_index)
            iayd_tv_index.text = it.nodeName
        }

        val iayd_tv_lgCount = itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_lgCount)
        iayd_tv_lgCount.text = it.luckyguyCount.toString()

        // Both amounts use compact formatting. The header total uses formatAmount instead.
        val lgProfit = NumberFormatUtils.formatCompact(it.luckyguyAmount)

        val iayd_tv_lgProfit = itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_lgProfit)
        iayd_tv_lgProfit.text = lgProfit

        val profit = NumberFormatUtils.formatCompact(it.popularity)

        val iayd_tv_profit = itemView.findViewById<TextView>(BrPlanetR.id.iayd_tv_profit)
        iayd_tv_profit.text = profit
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_activity_yesterday_detail
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        // The toolbar is set before the list layout, and both run after the base onInit, so the
        // template's views already exist.
        setupTitleBar()

        setupListLayout()
    }

    companion object
}
