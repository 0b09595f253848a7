/*
 * Shows receive QR codes on two tabs, each backed by a ReceiveQrCodeFragment held in a ViewPager.
 * handleIntent reads the start tab and the coin symbol, and both initData and initView use that
 * symbol to format the title. initView builds the fragment list, wires TabLayout to the ViewPager
 * and then sets the tab labels by hand.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.ui.fragment.ReceiveQrCodeFragment
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.kim.evmevan.R
import kotlinx.android.synthetic.main.activity_receive_qr_code.*

@Route(path = "/main/activity/receive/qr/code")
class ReceiveQrCodeActivity : HandleExceptionActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        val titleFormat = this@ReceiveQrCodeActivity.getString(R.string.my_receive_qr_code)
        val toolbarTitle = String.format(titleFormat, symbol)
        setToolbarTitle(toolbarTitle)
    }

    override fun initView() {
        super.initView()
        val listTitle = listOf(this@ReceiveQrCodeActivity.getString(R.string.br_chain_wallet), this@ReceiveQrCodeActivity.getString(R.string.br_wallet))
        listTitle.indices.forEach {
            // Tab 0 gets the formatted title with the symbol; every other tab gets the
            // account-name label.
            if (it == 0) {
                val titleFormat = this@ReceiveQrCodeActivity.getString(R.string.my_receive_qr_code)
                val toolbarTitle = String.format(titleFormat, symbol)
                fragments.add(ReceiveQrCodeFragment(0, toolbarTitle))
            } else {
                val accountName = this@ReceiveQrCodeActivity.getString(R.string.account_name)
                fragments.add(ReceiveQrCodeFragment(it, accountName))
            }
            tab_layout.addTab(tab_layout.newTab())
        }
        // setupWithViewPager rebuilds the tab list from the pager adapter, so the labels are
        // applied only after the adapter is attached.
        tab_layout.setupWithViewPager(view_pager)

        val adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]

        }
        view_pager.adapter = adapter


        // The adapter does not override getPageTitle, so the tabs come back with no text and are
        // labelled here in listTitle order.
        listTitle.indices.forEach {
            val tab = tab_layout.getTabAt(it)
            tab?.text = listTitle[it]
        }

        // ViewPager clamps this to the page range, so a value such as 5 opens the last tab.
        view_pager.currentItem = initialTab
    }

    override fun getLayoutId() = R.layout.activity_receive_qr_code

    companion object Navigator {

        fun navigate(context: Context, initialTab: Int, symbol: String) {
            val intent = Intent(context, ReceiveQrCodeActivity::class.java)
            // Keys "paramsOne" and "params_name" must match the ones read in handleIntent.
            intent.putExtra("paramsOne", initialTab)
            intent.putExtra("params_name", symbol)
            context.startActivity(intent)
        }

    }

    private var initialTab: Int = 0
    private lateinit var symbol: String
    private val fragments = ArrayList<Fragment>()
    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        initialTab = intent.getIntExtra("paramsOne", 0)
        // With no symbol extra, the title falls back to "BR".
        symbol = intent.getStringExtra("params_name") ?: "BR"

    }
}
