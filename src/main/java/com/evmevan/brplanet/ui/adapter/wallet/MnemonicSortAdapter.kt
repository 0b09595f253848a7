/*
 * Shows the shuffled mnemonic words. A tap flips the word's chose flag, reports the new state to
 * the SortListener and redraws that row so its dimming matches the flag.
 */
package com.evmevan.brplanet.ui.adapter.wallet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmevan.brplanet.bean.wallet.MnemonicSort
import com.kim.evmevan.R

/**
 * The shuffled words; a tap picks a word (onAdd) or puts it back (onRemove), and a picked word is
 * dimmed.
 */
class MnemonicSortAdapter(layoutResId: Int, data: MutableList<MnemonicSort>) :
    BaseQuickAdapter<MnemonicSort, BaseViewHolder>(layoutResId, data) {

    interface SortListener {
        fun onRemove(item: MnemonicSort)
        fun onAdd(item: MnemonicSort)
    }

    var mapList: List<MnemonicSort> = listOf()

    private var sortListener: SortListener? = null

    init {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position)
            // The flag flips before the listener runs, so the callback sees the word already
            // marked as picked or unpicked. The row is redrawn even when no listener is set.
            item.chose = !item.chose
            if (item.chose) sortListener?.onAdd(item) else sortListener?.onRemove(item)
            notifyItemChanged(position)
        }
    }

    fun setSortListener(listener: SortListener) {
        sortListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MnemonicSort) {
        helper.setText(R.id.text, item.name)
        helper.itemView.alpha = if (item.chose) 0.3f else 1f
    }
}
