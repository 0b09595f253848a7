/*
 * Hosts two ways to import a wallet, mnemonic and QR code, as fragments in a tabbed pager. The
 * toolbar title changes to match the selected tab. initView builds one fragment per tab title,
 * links the tab layout to the pager, and attaches an adapter that serves the fragments by
 * position. It labels the tabs last.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.ui.fragment.wallet.MnemonicImportFragment
import com.evmevan.brplanet.ui.fragment.wallet.QrCodeImportFragment
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.google.android.material.tabs.TabLayout
import com.kim.evmevan.R
import kotlinx.android.synthetic.main.activity_common_tab_layout.*

@Route(path = "/main/activity/import/wallet")
class ImportWalletActivity : HandleExceptionActivity() {

    private val fragments = mutableListOf<Fragment>()

    override fun bindListeners() {
        super.bindListeners()
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The toolbar takes the selected tab's label, so tab texts must be set for this to
            // show a title.
            override fun onTabSelected(tab: TabLayout.Tab) {
                setToolbarTitle(tab.text.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }


    override fun initView() {
        super.initView()
        setToolbarTitle(getString(R.string.import_wallet))
        val stringArray = arrayOf(getString(R.string.mnemonic_import), getString(R.string.qr_code_import)).asList()
        val number = stringArray.size


        val tabLayout = tab_layout
        // Position 0 gets the mnemonic fragment and every other position gets the QR one, so
        // fragment order must follow stringArray.
        for (i in 0 until (number)) {
            if (i == 0) {
                fragments.add(MnemonicImportFragment())
            } else {
                fragments.add(QrCodeImportFragment())
            }
            val tab = tabLayout.newTab()
            tabLayout.addTab(tab)
        }
        tabLayout.setupWithViewPager(view_pager)

        val mAdapter = object : FragmentPagerAdapter(supportFragmentManager, 0) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        view_pager.adapter = mAdapter
        // Titles are applied after the adapter is attached. A TabLayout set up with a ViewPager
        // rebuilds its tabs from the adapter, which supplies no page titles here.
        for (i in 0 until (number)) {
            tabLayout.getTabAt(i)?.text = stringArray[i]
        }
    }


    override fun initData(savedInstanceState: Bundle?) {

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_common_tab_layout
    }
}
