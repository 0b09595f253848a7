/*
 * Loads the full token list in loadData, keeps it in tokens and shows it through AddTokenAdapter.
 * A tap sends the server the complete new set of owned token ids as one comma-separated string,
 * not a single add or remove. On success the list is reloaded, so the marks shown come from the
 * server's reply rather than a local change.
 */
package com.evmevan.brplanet.ui.activity.wallet

import app.chain.wallet.TokenApi
import app.config.AppConfig
import app.converter.TransformerObserver
import app.rx.RxTransformers
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmevan.brplanet.base.BaseRefreshActivity
import com.evmevan.brplanet.bean.data.TokenInfo
import com.evmevan.brplanet.ui.adapter.wallet.AddTokenAdapter
import com.kim.evmevan.R

/**
 * Every token of the chain; a tap adds the token to the wallet's list, or takes an added one off.
 */
@Route(path = "/wallet/activity/add/token")
class AddTokenActivity : BaseRefreshActivity<TokenInfo>() {
    private val mTokenApi by lazy { getViewModel(TokenApi::class.java) }
    /**
     * The last loaded list; onItemClicked builds the new owned set from it, so a tap works on what
     * was loaded, not on what the adapter may have changed.
     */
    private var tokens: List<TokenInfo> = listOf()

    override fun initView() {
        super.initView()
        setToolbarTitleRes(R.string.add_token)
    }

    override fun createAdapter(): BaseQuickAdapter<TokenInfo, BaseViewHolder> =
            AddTokenAdapter(R.layout.item_add_token, ArrayList(), getActivity())

    override fun loadData(page: Int, pageSize: Int) {
        mTokenApi.loadTokenList().compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<List<TokenInfo>>(getActivity(), null, refreshLayout) {
                    override fun onSuccess(t: List<TokenInfo>) {
                        tokens = t
                        showList(t.toMutableList())
                    }

                    // Runs the observer's base error handling first, then this activity's error
                    // display.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        this@AddTokenActivity.showError(e)
                    }
                })
    }

    /** The list comes whole with the first page. */
    override fun loadPage(page: Int, pageSize: Int) {}

    override fun onItemClicked(entity: TokenInfo) {
        // Keeps each token whose owned flag differs from whether it is the tapped one, which flips
        // only the tapped token. E.g. A and B owned, C not: tapping B keeps A and drops B, giving
        // "A"; tapping C gives "A,B,C" in list order.
        val owned = tokens.filter { ("1" == it.isOwned) != (it == entity) }.joinToString(",") { it.tokenId }
        // With no signed-in account the address sent is an empty string.
        mTokenApi.updateAccountTokens(AppConfig.getAccount()?.accountAddress ?: "", owned).compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<Void>(getActivity()) {
                    // refreshData reloads so the owned marks come from the server again.
                    override fun onSuccess(t: Void) = refreshData()
                })
    }
}
