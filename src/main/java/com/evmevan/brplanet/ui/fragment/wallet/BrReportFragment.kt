/*
 * Lists report rows for one report type, chosen by the TYPE_INDEX argument that newInstance stores
 * and onCreate reads back. When the template finishes loading, WalletViewModel.loadReport fetches
 * rows for that type and ReportListCallback hands them to setData. A header with four column
 * titles is added above the list. For types 0 and 2, the fourth column is hidden both in the
 * header and in every row.
 */
package com.evmevan.brplanet.ui.fragment.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.rx.RxTransformers
import com.evmevan.brplanet.R
import com.evmevan.brplanet.bean.inter.InterBrReport
import app.chain.wallet.WalletViewModel
import com.evmevan.lib_wrapper.base.template.TemplateListFragment
import com.chad.library.adapter.base.BaseViewHolder

class BrReportFragment : TemplateListFragment<InterBrReport>() {
    private val mViewModel by lazy { getViewModel(WalletViewModel::class.java) }

    private val m333Color by lazy { getColor(R.color.wrapper_txt_333_design) }
    private val m999Color by lazy { getColor(R.color.wrapper_txt_999_design) }
    private val mOrangeColor by lazy { getColor(R.color.wrapper_wallet_orange) }

    /**
     * Stays 0 when no arguments were set, which hides the fourth column.
     */
    private var typeIndex = 0

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        val headerView = LayoutInflater.from(baseActivity)
            .inflate(R.layout.head_fragment_br_report, container, false)
        val tv1 = headerView.findViewById<TextView>(R.id.hfbr_tv_index1)
        val tv2 = headerView.findViewById<TextView>(R.id.hfbr_tv_index2)
        val tv3 = headerView.findViewById<TextView>(R.id.hfbr_tv_index3)
        val tv4 = headerView.findViewById<TextView>(R.id.hfbr_tv_index4)
        tv1.text = "时间"
        tv2.text = "LG收益"
        tv3.text = "声望收益"
        tv4.text = "到账"
        // Same rule as in bindItem; the two checks must change together or the header and the rows
        // disagree on column count.
        if (typeIndex == 0 || typeIndex == 2) {
            tv4.visibility = View.GONE
        } else {
            tv4.visibility = View.VISIBLE
        }
        addViews(arrayOf(headerView))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let {
            // getInt returns 0 if the key is absent.
            typeIndex = it.getInt("TYPE_INDEX")
        }
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // The result rows go to ReportListCallback, which passes them to setData on this fragment.
        mViewModel.loadReport(typeIndex).compose(RxTransformers.ioMainTransformer())
            .subscribe(ReportListCallback(this, baseActivity, this.baseActivity, this.refreshLayout))
    }

    override fun bindItem(helper: BaseViewHolder, item: InterBrReport) {
        with(helper.itemView) {
            findViewById<TextView>(R.id.ifbr_tv_index1).run {
                text = item.index1
            }
            // Colours are set again on every bind because the holder's views may be reused from
            // another row.
            findViewById<TextView>(R.id.ifbr_tv_index1).setTextColor(m999Color)
            findViewById<TextView>(R.id.ifbr_tv_index2).setTextColor(m333Color)
            findViewById<TextView>(R.id.ifbr_tv_index3).setTextColor(m333Color)
            findViewById<TextView>(R.id.ifbr_tv_index4).setTextColor(m333Color)
            findViewById<TextView>(R.id.ifbr_tv_index2).run { text = item.index2 }
            findViewById<TextView>(R.id.ifbr_tv_index3).run { text = item.index3 }
            if (typeIndex == 0 || typeIndex == 2) {
                findViewById<TextView>(R.id.ifbr_tv_index4).visibility = View.GONE
                // The text is also cleared, so a reused view keeps no fourth value from an earlier
                // row.
                findViewById<TextView>(R.id.ifbr_tv_index4).text = ""
            } else {
                findViewById<TextView>(R.id.ifbr_tv_index4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ifbr_tv_index4).run { text = item.index4 }
            }
        }
    }

    override fun getItemLayoutId(): Int = R.layout.item_fragment_br_report

    companion object {
        fun newInstance(typeIndex: Int): BrReportFragment {
            // The type index must be passed in here; creating the fragment directly leaves it at
            // 0.
            return BrReportFragment().apply {
                arguments = Bundle().apply {
                    putInt("TYPE_INDEX", typeIndex)
                }
            }
        }
    }
}
