/*
 * Shows wallet currencies grouped into sections. BaseSectionQuickAdapter sends header entries to
 * convertHead, which sets only the title. Content entries go to convert, which loads the currency
 * icon through the activity given at construction and shows its name and its balance formatted by
 * NumberFormatUtils.
 */
package com.evmevan.brplanet.ui.adapter

import android.widget.ImageView
import app.image2.GlideImageLoader
import app.util.NumberFormatUtils
import com.evmevan.brplanet.bean.wallet.CurrencySection
import com.evmevan.lib_wrapper.base.BaseActivity
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

class WalletAdapter( layoutResId: Int,
                     headResId: Int,
                     data: List<CurrencySection>,
                     val activity: BaseActivity
) : BaseSectionQuickAdapter<CurrencySection, BaseViewHolder>(layoutResId, headResId, data) {
    override fun convert(helper: BaseViewHolder, item: CurrencySection) {
        val iw_iv_icon = helper.getView<ImageView>(R.id.iw_iv_icon)
        GlideImageLoader.load(iw_iv_icon,activity,item.t.icon)
        helper.setText(R.id.text_name, item.t.name)
        helper.setText(R.id.text_amount, NumberFormatUtils.formatAmount(item.t.balance))
    }

    override fun convertHead(helper: BaseViewHolder, item: CurrencySection) {
        helper.setText(R.id.text_title, item.header)
    }

}
