/*
 * Runs the mnemonic backup check: the user rebuilds the recovery phrase by tapping words from a
 * grid in the order given by StringHelper.shuffleWords, and only an exact match creates the
 * wallet. handleIntent stores the PIN and phrase, initData builds both the ordered reference list
 * and the tap grid, and initView binds the two grids. The two adapters share selectedSorts and
 * sortAdapter.mapList, so every tap or removal edits those lists and then pushes them back into
 * the adapters. On confirm, a matching order derives the public key, asks for storage permission,
 * calls createWallet, saves the account and opens BackupActivity.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.kotlin.sdk.eos.ChainWallet
import com.evmevan.brplanet.bean.wallet.CreateWallet
import com.evmevan.brplanet.bean.wallet.MnemonicSort
import com.evmevan.brplanet.ui.adapter.wallet.MnemonicSelectedAdapter
import com.evmevan.brplanet.ui.adapter.wallet.MnemonicSortAdapter
import com.evmevan.brplanet.viewmodel.wallet.CreateImportWalletViewModel
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import com.evmevan.event.bus.EventCenter
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import app.config.AppConfig
import app.exception.EmptyDataException
import app.converter.TransformerObserver
import app.rx.RxTransformers
import app.account2.AccountStore
import app.util.StringUtils as StringHelper
import com.kim.evmevan.R
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_sort_mnemonic.*
import org.json.JSONException

@Route(path = "/wallet/activity/mnemonic/sort")
class MnemonicSortActivity : HandleExceptionActivity() {

    companion object Navigator {
        /**
         * Extras are keyed "PIN" and "MNEMONIC"; handleIntent reads the same keys, so the two must
         * be kept in step.
         */
        fun navigate(baseActivity: BaseActivity, pin: String, mnemonic: String) {
            baseActivity.buildRoute("/wallet/activity/mnemonic/sort")
                .withString("PIN", pin)
                .withString("MNEMONIC", mnemonic)
                .navigation(baseActivity)
        }
    }

    private lateinit var pin: String
    private lateinit var mnemonic: String

    /**
     * Tap grid items, in shuffled order; also handed to sortAdapter as mapList.
     */
    private var shuffledSorts: MutableList<MnemonicSort> = mutableListOf()
    /**
     * Words the user has picked, in tap order; this is what isSameOrder compares.
     */
    private var selectedSorts: MutableList<MnemonicSort> = mutableListOf()
    /**
     * The phrase split in its true order; the reference for isSameOrder and the source of the text
     * passed to BackupActivity.
     */
    private var mnemonicWords: MutableList<MnemonicSort> = mutableListOf()

    private val viewModel by lazy {
        getViewModel(CreateImportWalletViewModel::class.java)
    }

    private val sortAdapter by lazy {
        MnemonicSortAdapter(R.layout.item_mnemonic, mutableListOf())
    }

    private val selectAdapter by lazy {
        MnemonicSelectedAdapter(R.layout.item_mnemonic_selected, mutableListOf())
    }

    public override fun getLayoutId() = R.layout.activity_sort_mnemonic

    override fun initListeners() {
        super.initListeners()
        sortAdapter.setSortListener(object : MnemonicSortAdapter.SortListener {
            override fun onRemove(item: MnemonicSort) {
                // Unticking a word in the grid also removes it from the picked row, and the rows
                // after it move up one slot.
                selectedSorts.remove(item)
                selectAdapter.setNewData(selectedSorts)
            }

            override fun onAdd(item: MnemonicSort) {
                // Skips an item already picked, so a repeated onAdd cannot put the same item in
                // the row twice.
                if (!selectedSorts.contains(item)) {
                    selectedSorts.add(item)
                    selectAdapter.setNewData(selectedSorts)
                }
            }

        })

        selectAdapter.setSelectedListener(object : MnemonicSelectedAdapter.SelectedListener {
            override fun onRemove(sort: MnemonicSort?) {
                selectedSorts.remove(sort)
                selectAdapter.setNewData(selectedSorts)
                // Matches by name, so if the phrase has the same word twice, removing one clears
                // the tick on every grid item with that word.
                sortAdapter.mapList.forEach {
                    if (sort!!.name == it.name) {
                        it.chose =  false
                    }
                }
                sortAdapter.replaceData(sortAdapter.mapList)

            }
        })

        asm_tv_ok.setOnClickListener {
            // Checked only on tap, so the user may pick and unpick freely before confirming.
            if (this@MnemonicSortActivity.isSameOrder(selectedSorts, mnemonicWords)) {
                showShortToast(this@MnemonicSortActivity.getString(R.string.success))
                // The key is derived from the phrase passed in the intent, not from the picked
                // words; the two are equal once the order matches.
                val publickey = ChainWallet.mnemonicToPublic(mnemonic)
                this.createWalletWithPermission(publickey, mnemonic, pin)
            } else {
                showShortToast(this@MnemonicSortActivity.getString(R.string.sort_error))
            }
        }
    }

    override fun initView() {
        super.initView()
        asm_recycle_one.layoutManager = GridLayoutManager(this@MnemonicSortActivity, 3)
        asm_recycle_two.layoutManager = GridLayoutManager(this@MnemonicSortActivity, 3)
        selectAdapter.bindToRecyclerView(asm_recycle_one)
        sortAdapter.bindToRecyclerView(asm_recycle_two)
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // A missing extra throws here instead of leaving the lateinit fields unset for initData,
        // which reads mnemonic.
        this.pin = intent.getStringExtra("PIN") ?: throw EmptyDataException()
        this.mnemonic = intent.getStringExtra("MNEMONIC") ?: throw EmptyDataException()
    }

    private fun buildShuffledSorts(mnemonic: String): List<MnemonicSort> {
        // Cleared first so that running it again replaces the grid rather than adding to it.
        shuffledSorts.clear()
        StringHelper.shuffleWords(mnemonic).forEach {
            val item = MnemonicSort().apply {
                name = it
                chose = false
            }
            shuffledSorts.add(item)
        }

        return shuffledSorts
    }


    override fun initData(bundle: Bundle?) {
        mnemonicWords.clear()
        // Each word becomes one MnemonicSort in phrase order, so "a b c" gives three entries named
        // a, b and c.
        mnemonic.split(" ").forEach {
            val item = MnemonicSort().apply {
                name = it
                chose = false
            }
            mnemonicWords.add(item)
        }
        val sorts = this.buildShuffledSorts(mnemonic)
        // mapList is set before replaceData so the selected-row listener can later reset ticks on
        // this same list.
        sortAdapter.mapList = sorts
        sortAdapter.replaceData(sorts)
    }

    @SuppressLint("CheckResult")
    private fun createWalletWithPermission(publicKey: String, mnemonic: String, pin: String) {
        // The storage permission has to be granted before the wallet is created, since the success
        // handler writes a log file under external storage.
        val permissions = arrayOf(Permission.Group.STORAGE)
        AndPermission.with(this)
            .runtime()
            .permission(*permissions)
            .onDenied { }
            .onGranted { _ ->
                viewModel.createWallet(publicKey)
                    .compose(RxTransformers.ioMainTransformer())
                    .subscribe(object : TransformerObserver<CreateWallet>(activity) {
                        @Throws(JSONException::class)
                        override fun onSuccess(t: CreateWallet) {

                            AccountStore.instance.saveTransferLog(publicKey,
                                    t.accountAddress,
                                    t.accountName, AppConfig.getAccount()?.username ?: "",
                                    "create", "WalletLog.txt",
                                    "/mnt/sdcard/Android/")
                            // updateAccount returns false if saving fails, and then the user only
                            // sees the failure toast and stays on this screen.
                            val result = AppConfig.updateAccount(t.accountAddress, t.accountName, mnemonic, pin)
                            if (result) {
                                EventCenter.getInstance().post(CodeHolder(EventConstants.EVENT_CREATE_WALLET_SUCCESS, null))
                                finish()
                                // Rejoins the true-order words with spaces and trims the trailing
                                // one, so a, b, c becomes "a b c".
                                var words = ""
                                mnemonicWords.forEach {
                                    words += it.name + " "
                                }
                                BackupActivity.navigate(this@MnemonicSortActivity.activity, words.trim())
                            } else {
                                showToast(getString(R.string.failed))
                            }
                        }
                    })

            }
            .start()
    }

    // True when the picked words match the mnemonic word by word
    private fun isSameOrder(collectedSorts: List<MnemonicSort>, mnemonicWords: List<MnemonicSort>): Boolean {
        // A shorter pick fails at once, so index access below stays in range. Picking b then a
        // against a, b fails at index 0.
        return if (collectedSorts.size != mnemonicWords.size) {
            false
        } else {
            mnemonicWords.indices.none { collectedSorts[it].name != mnemonicWords[it].name }
        }
    }
}
