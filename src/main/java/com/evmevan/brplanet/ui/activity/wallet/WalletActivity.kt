/*
 * Shows the wallet screen: a sectioned currency list loaded from WalletViewModel, plus buttons for
 * scanning, transfer, receive, adding tokens and creating or importing a wallet. refreshAll is the
 * central step, run on start, on pull-to-refresh and on wallet-change events from RxBus2. It first
 * toggles the add-token button against the create/import panel by whether an account address
 * exists, then reloads the list into walletAdapter. Scanning asks for the camera permission and
 * opens CaptureActivity. The scanned text returns through onActivityResult and, when it is
 * recognised, opens TransactionActivity with either an address or an account.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.kotlin.sign.lib.util.BrChainValidateUtils
import com.kim.evmevan.R
import com.evmevan.brplanet.bean.wallet.CurrencyBean
import com.evmevan.brplanet.bean.wallet.CurrencySection
import com.evmevan.brplanet.ui.adapter.WalletAdapter
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ruffian.library.widget.RTextView
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.yzq.zxinglibrary.android.CaptureActivity
import app.chain.wallet.WalletViewModel
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import app.cache.RxBus2
import app.converter.TransformerObserver
import app.rx.RxTransformers
import app.util.Logger2
import app.util.PhoneEmailValidator
import app.util.StringUtils

@Route(path = "/main/activity/wallet")
class WalletActivity : HandleExceptionActivity() {

    /**
     * Built on first access, so every refresh reuses the same view model instance.
     */
    val walletViewModel by lazy { getViewModel(WalletViewModel::class.java) }
    /**
     * Lazy so the adapter is created once and shared by initView (which binds it to the
     * RecyclerView), the click listener and loadCurrencies, whichever touches it first.
     */
    val walletAdapter by lazy {
        WalletAdapter(
            R.layout.item_wallet,
            R.layout.item_wallet_head,
            ArrayList<CurrencySection>(),
            getActivity()
        )
    }
    /**
     * Stays null until bindListeners finds it, so every use goes through a safe call.
     */
    private var refreshLayout: DefSmartRefreshLayout? = null

    override fun bindListeners() {
        super.bindListeners()

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshAll()
            }
        })

        findViewById<TextView>(R.id.text_scan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startScan()
            }
        })
        findViewById<TextView>(R.id.text_transfer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigate("/main/activity/transaction")
            }
        })
        findViewById<TextView>(R.id.text_receive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigate("/main/activity/receive/qr/code")
            }
        })
        findViewById<RTextView>(R.id.aw_tv_add_token).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigate("/wallet/activity/add/token")
            }
        })
        findViewById<RTextView>(R.id.aw_tv_create).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigate("/main/activity/create/wallet")
            }
        })
        findViewById<RTextView>(R.id.aw_tv_import).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigate("/main/activity/import/wallet")
            }
        })

        walletAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adp: BaseQuickAdapter<Any, BaseViewHolder>, v: View?, pos: Int) {
                // Rows are either section headers or currency rows; isHeader picks the branch
                // below.
                val item = adp.data.get(pos) as CurrencySection

                if (StringUtils.isEmpty(item)) return
                if (item.isHeader) {
                    // Either branch of this match opens the same article page in WebViewActivity,
                    // so the header title does not change where a tap leads.
                    when (item.header) {
                        "链上钱包" ->
                            WebViewActivity.start(getActivity(), "https://app.articles.example/article//d17.jhtml")
                        else ->
                            WebViewActivity.start(getActivity(), "https://app.articles.example/article//d17.jhtml")
                    }
                } else {
                    if (StringUtils.isEmpty(item.t)) return

                    // A type other than busBalance or evmevan does nothing on click.
                    when ((item.t as CurrencyBean.EvmevanListBean).getType()) {
                        "busBalance" ->
                            navigate("/main/activity/br/detail")
                        "evmevan" ->
                            ChainCurrencyDetailActivity.navigate(getActivity(),
                                (item.t as CurrencyBean.EvmevanListBean).getTokenId(), (item.t as CurrencyBean.EvmevanListBean).getName())
                    }
                }
            }
        })
    }

    override fun initView() {
        super.initView()

        setToolbarTitle(getString(R.string.my_wallet))
        getActivity().setStatusBar(getCompatColor(R.color.wrapper_fragment_home_top))
        var rv = findViewById<RecyclerView>(R.id.recycler_view)
        rv.layoutManager = LinearLayoutManager(this)
        walletAdapter.bindToRecyclerView(rv)
    }

    /**
     * Turns the refresh spinner on before the request. The spinner and the observer's own error
     * handling are handed to TransformerObserver through refreshLayout.
     */
    fun loadCurrencies() {
        refreshLayout?.isRefreshing = true
        walletViewModel.getCurrencyList()
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<List<CurrencySection>>(getActivity(), null, refreshLayout) {
                override fun onSuccess(t: List<CurrencySection>) {
                    // setNewData replaces the whole list, so sections from an earlier load do not
                    // stay behind.
                    walletAdapter.setNewData(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    // On failure the list data is left as it was. The empty-text view only shows
                    // when the adapter holds no rows.
                    var v = LayoutInflater.from(getActivity()).inflate(R.layout.wrapper_default_empty_text, null)
                    walletAdapter.emptyView = v
                }
            })
    }

    fun updateWalletVisibility() {
        val account = this.account

        // A null account or null address falls back to an empty string. For example, with no
        // wallet the add-token button is hidden and the create/import panel is shown.
        val accountAddress = account?.accountAddress ?: ""
        if (!TextUtils.isEmpty(accountAddress)) {
            findViewById<RTextView>(R.id.aw_tv_add_token).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.aw_ll_wallet).visibility = View.GONE
        } else {
            findViewById<RTextView>(R.id.aw_tv_add_token).visibility = View.GONE
            findViewById<LinearLayout>(R.id.aw_ll_wallet).visibility = View.VISIBLE
        }
    }

    /**
     * Visibility is updated before loading, so the buttons match the current account even while
     * the list request is still running.
     */
    fun refreshAll() {
        updateWalletVisibility()
        loadCurrencies()
    }

    fun startScan() {
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.CAMERA)
            .onGranted(Action<List<String>> {
                val intentCode = Intent(this@WalletActivity, CaptureActivity::class.java)
                // Request code 0 is not checked in onActivityResult, which reacts to any result
                // that carries data.
                startActivityForResult(intentCode, 0)
            }).onDenied(PermissionDeniedCallback).start()
    }

    fun subscribeRxBus() {
        var disposable = RxBus2.getDefault().toObservable(CodeHolder::class.java)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe({
                // Other event codes on the bus are ignored.
                codeHolder ->
                // 收到这些事件码时刷新列表
                if (codeHolder.getCode() == EventConstants.EVENT_CREATE_WALLET_SUCCESS ||
                    codeHolder.getCode() == EventConstants.EVENT_IMPORT_WALLET_SUCCESS ||
                    codeHolder.getCode() == EventConstants.EVENT_UNBIND_WALLET) {

                    refreshAll()
                }
            })

        // The subscription is passed to addDisposable and is not kept in a field here.
        addDisposable(disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.logMessage("onActivityResult")
        // A cancelled scan with no data intent skips all handling. A missing codedContent extra
        // becomes an empty string and falls through the checks below.
        data?.let {
            val content = it.getStringExtra("codedContent") ?: ""
            Logger2.logMessage("result = ${content}")

            // 地址账户校验
            if (BrChainValidateUtils.checkAddress(content)) {
                TransactionActivity.start(getActivity(), address = content)
            } else if(content.startsWith("http://com.bcon.bus?")) {
                // 如果带参数就需要把参数值取出来,跳转到转账支付页面
                // 二维码内容转换
                var username = Uri.parse(content).getQueryParameter("username")
                if (username == null || TextUtils.isEmpty(username)) {
                    showShortToast(getString(R.string.invalid_qr_code))
                } else {
                    TransactionActivity.start(getActivity(), account = username)
                }
            } else if(PhoneEmailValidator.isPhoneOrEmail(content)) {
                // A plain phone number or email is passed as the account, not as an address.
                TransactionActivity.start(getActivity(), account = content)
            }
            else {
                showShortToast(getString(R.string.invalid_qr_code))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wallet_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Unknown menu ids fall through with no navigation.
        when (item.itemId) {
            R.id.navigation_manage_wallet -> {
                navigate("/main/activity/manager/wallet")
            }

            R.id.navigation_record -> {
                navigate("/wallet/activity/all/transaction/history")
            }
        }
        // The super result is returned even after navigating, so a handled item is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // The RxBus subscription is made before the first load, so create, import and unbind
        // events are caught for the rest of the screen's life.
        subscribeRxBus()
        refreshAll()
    }

    /**
     * The screen opens without a login, which is why account may be null in
     * updateWalletVisibility.
     */
    override fun isLoginRequired(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

    /**
     * A shared stateless object used as the denial callback for every scan request.
     */
    object PermissionDeniedCallback : Action<List<String>> {
        override fun onAction(data: List<String>?) {
            //无动作
        }
    }
}
