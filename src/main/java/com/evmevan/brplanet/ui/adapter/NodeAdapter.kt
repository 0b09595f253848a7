/*
 * Lists nodes with their amounts, name, member count and a select button, and keeps a bounded
 * selection. Each item's isSelect flag decides how the button is drawn. selectedIds holds the
 * chosen nodeIds and selectLimit caps how many it may hold. A click changes the flag and the list
 * together, then redraws just that row, which runs convert on it again.
 */
package com.evmevan.brplanet.ui.adapter

import android.view.View
import android.widget.TextView
import app.util.NumberFormatUtils
import app.util.TextAutoSizer
import com.evmevan.brplanet.bean.wallet.ApiNodeList
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

class NodeAdapter(layoutResId: Int,
                  data: List<ApiNodeList.AllBpNodesBean>
) : BaseQuickAdapter<ApiNodeList.AllBpNodesBean, BaseViewHolder>(layoutResId, data) {
    // 选择上限
    var selectLimit = 1
    // 当前已选择的节点Id
    val selectedIds = arrayListOf<Int>()

    override fun convert(helper: BaseViewHolder, item: ApiNodeList.AllBpNodesBean) {
        item.apply {
            val inl_bits_amount = helper.getView<TextView>(R.id.inl_bits_amount)

            val inl_bitr_amount = helper.getView<TextView>(R.id.inl_bitr_amount)
            inl_bitr_amount.text = NumberFormatUtils.truncateString(bitR)
            inl_bits_amount.text = NumberFormatUtils.truncateString(bitS)
            helper.setText(R.id.inl_ninl_node_titleode_title, nodeName)
            val tvMember = helper.getView<TextView>(R.id.isMenber)
            tvMember.visibility=if (isMember) View.VISIBLE else View.GONE
            // toString keeps the count from being taken as a string resource id.
            helper.setText(R.id.inl_person_num, memberNum.toString())

            TextAutoSizer.autoFitText(inl_bits_amount, bitS, SizeUtils.dp2px(80f), 1, 20, false)
            TextAutoSizer.autoFitText(inl_bitr_amount, bitR, SizeUtils.dp2px(80f), 1, 20, false)
            //处理按钮
            val inl_select_btn = helper.getView<TextView>(R.id.inl_select_btn)
            if (item.isSelect) {
                inl_select_btn.text = "选中"
                inl_select_btn.setTextColor(mContext.resources.getColor(R.color.wrapper_color_white_design))
                inl_select_btn.setBackgroundResource(R.drawable.blue_radiu_shaper)
            } else {
                inl_select_btn.text = "待选"
                inl_select_btn.setTextColor(mContext.resources.getColor(R.color.wrapper_tab_select))
                inl_select_btn.setBackgroundResource(R.drawable.blue_bolider_shaper)
            }
            // A new listener is attached on each bind and captures this item and holder. Worked
            // case with selectLimit 1: tapping node A adds its id and marks it. Tapping node B
            // then finds size 1 not below 1 and only shows the toast. Tapping A again removes its
            // id, which frees the slot for B.
            inl_select_btn.setOnClickListener {
                if (!item.isSelect) {
                    //  未达上限时添加，否则提示超过限定数量
                    if (selectedIds.size < selectLimit) {
                        selectedIds.add(item.nodeId)
                        item.isSelect = !item.isSelect
                        notifyItemChanged(helper.adapterPosition)
                    } else {
                        ToastUtils.showShort("超过限定数量")
                    }
                } else {
                    // Because the list is typed as Int, remove with an Int deletes by value, not
                    // by index.
                    selectedIds.remove(item.nodeId)
                    item.isSelect = !item.isSelect
                    notifyItemChanged(helper.adapterPosition)
                }
            }
        }

    }


}
