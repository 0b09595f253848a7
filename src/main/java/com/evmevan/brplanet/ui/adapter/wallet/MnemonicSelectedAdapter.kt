/*
 * Lists the mnemonic words chosen so far and reports a tapped word to the SelectedListener,
 * without changing the list itself, so the listener decides what is removed.
 */
package com.evmevan.brplanet.ui.adapter.wallet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmevan.brplanet.bean.wallet.MnemonicSort
import com.kim.evmevan.R

/**
 * The words in their order; a tap hands the word to the listener to take it out.
 */
class MnemonicSelectedAdapter(layoutResId: Int, data: MutableList<MnemonicSort>) :
    BaseQuickAdapter<MnemonicSort, BaseViewHolder>(layoutResId, data) {

    interface SelectedListener {
        fun onRemove(sort: MnemonicSort?)
    }

    private var selectedListener: SelectedListener? = null

    init {
        // A tap does nothing until setSelectedListener has been called.
        setOnItemClickListener { _, _, position -> selectedListener?.onRemove(getItem(position)) }
    }

    fun setSelectedListener(listener: SelectedListener) {
        selectedListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MnemonicSort) {
        helper.setText(R.id.text, item.name)
    }
}
