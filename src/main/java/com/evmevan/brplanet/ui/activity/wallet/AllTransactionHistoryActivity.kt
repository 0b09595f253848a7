/*
 * Reuses the receive screen's layout, with its view pager and tab layout, to page between two
 * history fragments.
 */
package com.evmevan.brplanet.ui.activity.wallet

import app.modules.common.ui.adapter.TabFragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.ui.fragment.wallet.BrWalletHistoryFragment
import com.evmevan.brplanet.ui.fragment.wallet.ChainHistoryFragment
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.kim.evmevan.R
import kotlinx.android.synthetic.main.activity_receive_qr_code.*

/**
 * All records, in two tabs like the receive screen's: the chain wallet's and the BR wallet's.
 */
@Route(path = "/wallet/activity/all/transaction/history")
class AllTransactionHistoryActivity : HandleExceptionActivity() {

    override fun getLayoutId() = R.layout.activity_receive_qr_code

    override fun initView() {
        setToolbarTitleRes(R.string.all_transaction_history)
        // Fragments and titles pair by index: chain history under the chain wallet title, BR
        // history under the BR wallet title.
        view_pager.adapter = TabFragmentPagerAdapter(supportFragmentManager, listOf(ChainHistoryFragment(), BrWalletHistoryFragment()),
                listOf(getString(R.string.br_chain_wallet), getString(R.string.br_wallet)))
        // Tab titles come from the adapter's page titles once setupWithViewPager links the two.
        tab_layout.setupWithViewPager(view_pager)
    }
}
