/*
 * Binds each TokenInfo row of a token list: it loads the logo into the icon view, shows the symbol
 * code, and chooses a gray add icon when isOwned is the string "1", otherwise a blue one.
 */
package com.evmevan.brplanet.ui.adapter.wallet

import android.widget.ImageView
import com.evmevan.brplanet.bean.data.TokenInfo
import app.image2.GlideImageLoader
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

class AddTokenAdapter(layoutResId: Int, data: List<TokenInfo>, baseActivity: BaseActivity) :
        MBaseQuickAdapter<TokenInfo, BaseViewHolder>(layoutResId, data, baseActivity) {

    override fun convert(helper: BaseViewHolder, item: TokenInfo?) {
        item?.let {
            val tokenIcon = helper.getView<ImageView>(R.id.iat_iv_icon)
            val isAddIv = helper.getView<ImageView>(R.id.iat_iv_add)
            GlideImageLoader.load(tokenIcon, getBaseActivity(), item?.logo)
            helper.setText(R.id.iat_tv_name, item?.symbolCode)
            // Only the exact string "1" counts as owned, so null or any other value shows the blue
            // icon.
            if ("1" == it.isOwned) {
                isAddIv.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_add_gray_24dp))
            } else {
                isAddIv.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_add_blue_24dp))
            }
        }
    }
}
