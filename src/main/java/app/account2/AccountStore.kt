/*
 * Stores the current ApiAccount, per-account data, notice flags and the debug flag in the default
 * SharedPreferences through SPUtils, and writes transfer log entries to a separate "address_log"
 * store. saveAccount keeps the stored JSON and AppConfig.account in step. The per-account data
 * methods key by AppConfig.account's spKey, so they only work once an account is set.
 */
package app.account2

import app.config.AppConfig
import app.util.ActionRecorder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import org.json.JSONObject

object AccountStore {
    /**
     * The object itself, for the callers that reach it as AccountStore.instance.
     */
    @JvmField
    val instance = this

    val prefs: SPUtils
        get() = SPUtils.getInstance()
    val addressLogPrefs: SPUtils
        get() = SPUtils.getInstance("address_log")

    /**
     * A null account removes the stored JSON instead of writing null. AppConfig.account is updated
     * in both cases, so later getAccountData and saveAccountData calls use the new account's
     * spKey.
     */
    fun saveAccount(account: ApiAccount?) {
        if (account == null) prefs.remove("SP_APIACCOUNT")
        else prefs.put("SP_APIACCOUNT", GsonUtils.toJson(account))
        AppConfig.account = account
    }

    /**
     * saveAccount under the name MineFragment uses.
     */
    fun save(account: ApiAccount?) = saveAccount(account)

    fun getSavedAccount(): ApiAccount? {
        val account = prefs.getString("SP_APIACCOUNT")
        return if (account != null) {
            GsonUtils.fromJson<ApiAccount>(account, ApiAccount::class.java)
        } else {
            null
        }
    }

    /**
     * Defaults to true when the flag has never been written.
     */
    fun isDebugApi(): Boolean{
        return SPUtils.getInstance().getBoolean("SP_DEBUGAPI", true)
    }

    fun setDebugApi(value: Boolean): Boolean {
        SPUtils.getInstance().put("SP_DEBUGAPI", value)
        return true
    }

    /**
     * Reads the string stored under the current account's spKey, or returns null when
     * AppConfig.account is null.
     */
    fun getAccountData(): String? {
        AppConfig.account?.also {
            return SPUtils.getInstance().getString(it.spKey)
        }
        return null
    }


    /**
     * Both notice flags read as true until the matching disable method writes false.
     */
    fun isTransferNoticeOn() = prefs.getBoolean("SP_TRANSFER_NOTICE", true)

    fun disableTransferNotice() = prefs.put("SP_TRANSFER_NOTICE", false)


    fun isWithdrawNoticeOn() = prefs.getBoolean("SP_WITHDRAW_NOTICE", true)

    fun disableWithdrawNotice() = prefs.put("SP_WITHDRAW_NOTICE", false)


    fun saveTransferLog(
        publicKey: String,
        address: String,
        accountName: String,
        userName: String,
        action: String,
        fileName: String,
        filePath: String
    ) {
        // one timestamp for both the logged time and the entry key
        val currentTime = System.currentTimeMillis()
        val data = JSONObject().apply {
            put("accountName", accountName)
            put("address", address)
            put("userName", userName)
            put("time", TimeUtils.millis2String(currentTime))
            put("action", action)
        }
        // The key is the public key followed by the millisecond timestamp, so one public key holds
        // one entry per millisecond. ActionRecorder gets the same details plus the file name and
        // path.
        val key = "${publicKey}${currentTime}"
        addressLogPrefs.put(key, data.toString())
        ActionRecorder.saveRecord(publicKey, accountName, address, userName, action, fileName, filePath)
    }

    fun saveAccountData(data: String?): Boolean {
         AppConfig.account?.let {
             SPUtils.getInstance().put(it.spKey, data)
             return true
        }
        return false
    }

    fun getBoolean(key: String): Boolean {
         return SPUtils.getInstance().getBoolean(key)
    }

    fun putBoolean(checked: Boolean, key: String): Boolean {
        SPUtils.getInstance().put(key, checked)
        return true
    }
}
