/*
 * Shows an app-update prompt and remembers when the user has handled it. Construction blocks the
 * back key and caps the changelog height. configure fills the texts and wires the buttons. tryShow
 * checks the ApiUpdate data and the stored flag before calling configure and show. Cancelling, or
 * starting a non-forced update, stores true under the update's spKey in AccountStore, so later
 * tryShow calls skip that prompt unless force is passed.
 */
package app.ui.dialog

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.evmevan.brplanet.R
import com.evmevan.brplanet.bean.api.ApiUpdate
import com.evmevan.brplanet.bean.api.ApiUpdate.UpgradeType
import com.evmevan.lib_wrapper.widget.MaxHeightStretchScrollView
import com.blankj.utilcode.util.SizeUtils
import com.ruffian.library.widget.RTextView
import app.account2.AccountStore
import app.account2.RouterHolder
import app.ui.dialog3.BaseDialog
import app.util.Logger2

class VersionUpdateDialog(baseActivity: Context) : BaseDialog(baseActivity) {

    /**
     * 控制更新内容的高度
     */
    private fun limitScrollHeight() {
        // Long release notes scroll within 100dp instead of growing the dialog.
        findViewById<MaxHeightStretchScrollView>(R.id.dvu_ssv_scroll).setMaxHeight(SizeUtils.dp2px(100f))
    }

    private fun setup() {

        // blockBackKey is called for every instance here, whatever the upgrade type.
        blockBackKey()
    }

    fun configure(
        downUrl: String,
        updateType: UpgradeType,
        content: String?,
        spKey: String,
        title: String? = null,
        okListener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null
    ) {
        findViewById<TextView>(R.id.dvu_tv_title).text =
            title ?: context.getString(com.kim.evmevan.R.string.discover_new_version)

        findViewById<TextView>(R.id.dvu_tv_content).apply {
            // Used when the server sends no content.
            text = content ?: "修复已知问题。"
        }
        when (updateType) {
            UpgradeType.force -> {
                //强制更新不让点
                findViewById<RTextView>(R.id.dvu_rtv_cancel).visibility = View.GONE
                findViewById<View>(R.id.dvu_v_padding).visibility = View.GONE
                blockBackKey()
            }
            else -> {
            }
        }
        // Storing the flag makes tryShow return false for this spKey from then on.
        findViewById<RTextView>(R.id.dvu_rtv_cancel).setOnClickListener {
            AccountStore.putBoolean(true, spKey)
            dismiss()
        }
        findViewById<RTextView>(R.id.dvu_rtv_ok).setOnClickListener {
            // configure can be called directly, so the URL is checked here as well as in tryShow.
            if (!downUrl.startsWith("http")) {
                activity.showShortToast("参数错误")
                return@setOnClickListener
            }
            RouterHolder.download(hostContext, downUrl)
            // For a forced update, the dialog stays open and no flag is stored, so the prompt
            // keeps blocking.
            if (updateType != UpgradeType.force) {
                //去更新的话，更新完不用再提示
                AccountStore.putBoolean(true, spKey)
                dismiss()
            }
        }

        // setOnClickListener keeps only the last listener, so a supplied listener replaces the
        // default handler. The flag is then stored only if that listener stores it.
        okListener?.apply {
            findViewById<RTextView>(R.id.dvu_rtv_ok).setOnClickListener(this)
        }
        cancelListener?.apply {
            findViewById<RTextView>(R.id.dvu_rtv_cancel).setOnClickListener(this)
        }
    }

    init {
        setup()
        limitScrollHeight()
    }

    override fun getLayoutId(): Int = com.kim.evmevan.R.layout.dialog_version_update

    override fun getGravity(): Int = Gravity.CENTER


    companion object {

        private val TAG = "VersionUpdateDialog"
        fun getLogTag(): String {
            return TAG
        }

        /**
         * Returns true only when the dialog is shown. For example, a force or other remindable
         * type with an http URL and no stored flag shows it; a null type or noRemind returns
         * false.
         */
        fun tryShow(
            t: ApiUpdate,
            versionUpdateDialog: VersionUpdateDialog,
            force: Boolean = false
        ): Boolean {
            // The force parameter only bypasses the stored flag; it is unrelated to
            // UpgradeType.force.
            if (AccountStore.getBoolean(t.spKey) && !force) {
                //之前点击过，这种提示直接忽略
                Logger2.logMessage("已经点击过，忽略这个弹窗")
                return false
            }
            var content: String?
            val upgradeType: UpgradeType? = t.upgradeType
            val h5DownloadUrl: String? = t.h5DownloadUrl;
            content = t.content
            Log.d(
                getLogTag(),
                "loadData: $t"
            )
            // The null check on h5DownloadUrl also lets it be passed as a non-null String to
            // configure.
            if (upgradeType == null || upgradeType == UpgradeType.noRemind || (h5DownloadUrl == null || !h5DownloadUrl.startsWith(
                    "http"
                ))
            ) {
                Log.d(
                    getLogTag(),
                    "loadData: 数据有问题，停止继续执行"
                )
                return false
            } else {
                versionUpdateDialog.apply {
                    configure(
                        h5DownloadUrl,
                        upgradeType,
                        content,
                        t.spKey,
                        "发现新版本" + (t.lastNewVersion ?: "")
                    )
                    show()
                }
                return true
            }
        }
    }
}
