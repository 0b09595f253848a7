/*
 * Wraps the wallet endpoints of ApiHub as Observables for the screens. Each call builds its
 * request map, usually from defaultConfig, and composes RxTransformers.apiResultTransformer so
 * that results arrive as TransformerData. Report rows and currency lists are reshaped for display
 * here, with amounts formatted by NumberFormatUtils. The apply and withdraw pushes zip the sign
 * parameters with an action built by the server, sign it locally from the mnemonic, and push the
 * resulting JSON. Only the TransactionService is kept between calls.
 */
package app.chain.wallet

import app.config.AppConfig
import app.net.apihub.ApiHub
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import app.util.NumberFormatUtils
import com.android.kotlin.sdk.eos.Ecc
import com.android.kotlin.sign.lib.chain.Authorization
import com.android.kotlin.sign.lib.chain.TransactionRequest
import com.android.kotlin.sign.lib.chain.TxAction
import com.android.kotlin.sign.lib.chain.TxTransaction
import com.android.kotlin.sign.lib.cypto.ec.EosPrivateKey
import com.android.kotlin.sign.lib.types.TypeChainId
import com.evmevan.brplanet.bean.api.ApiYesterday
import com.evmevan.brplanet.bean.data.PushTransaction
import com.evmevan.brplanet.bean.data.SignParams
import com.evmevan.brplanet.bean.inter.InterBrReport
import com.evmevan.brplanet.bean.wallet.ApiBitsDetail
import com.evmevan.brplanet.bean.wallet.ApiBrRecord
import com.evmevan.brplanet.bean.wallet.ApiBrTotal
import com.evmevan.brplanet.bean.wallet.CurrencySection
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import com.evmevan.lib_wrapper.bean.api.ApiData
import com.evmevan.lib_wrapper.bean.api.TransformerData
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * The wallet screens' calls: Bit-S records and node details, the lucky-guy reports, the currency
 * list, the issue application and unbinding the wallet.
 */
class WalletViewModel : BaseConfigViewModel() {

    /**
     * Builds the transaction that signIssueTrx signs; this one instance serves every signing call.
     */
    private val transactions = TransactionService()

    fun getBrRecords(): Observable<TransformerData<List<ApiBrRecord>>> {
        return ApiHub.walletApi.getAllBitsDetails(defaultConfig).compose(RxTransformers.apiResultTransformer())
    }

    fun getBrTotal(): Observable<TransformerData<ApiBrTotal>> {
        return ApiHub.walletApi.getTotalLuckyAmount(defaultConfig).compose(RxTransformers.apiResultTransformer())
    }

    fun getNodeDetail(nodeId: Int): Observable<TransformerData<ApiBitsDetail>> {
        val map = defaultConfig
        map["nodeId"] = nodeId
        return ApiHub.walletApi.getBitsDetailsByNodeId(map).compose(RxTransformers.apiResultTransformer())
    }

    fun getYesterdayDetail(): Observable<TransformerData<ApiYesterday>> {
        return ApiHub.walletApi.getEarningsSignificantly(defaultConfig).compose(RxTransformers.apiResultTransformer())
    }

    /**
     * The rows of report tab 0 (days), 1 (weeks, with the amount that arrived) or 2 (months):
     * time, lucky-guy earnings, popularity earnings.
     */
    fun loadReport(typeIndex: Int): Observable<TransformerData<ArrayList<InterBrReport>>> {
        // Any index other than 0 or 1 falls to the month list. Each row records its tab index as
        // its first value, which tells the week rows, the only ones with a fifth value, apart from
        // the others.
        val rows: Observable<List<InterBrReport>> = when (typeIndex) {
            // orEmpty turns a missing list into zero rows instead of an error.
            0 -> ApiHub.walletApi.getLuckyDayList(defaultConfig).compose(RxTransformers.apiResultTransformer()).map { data ->
                data.t.orEmpty().map { InterBrReport(0, it.date, amount(it.luckyguyAmount), amount(it.popuAmount)) }
            }
            1 -> ApiHub.walletApi.getLuckyWeekList(defaultConfig).compose(RxTransformers.apiResultTransformer()).map { data ->
                data.t.orEmpty().map {
                    InterBrReport(1, it.week, amount(it.luckyguyAmount), amount(it.popuAmount), amount(it.arrivedAmount))
                }
            }
            else -> ApiHub.walletApi.getLuckyMonthList(defaultConfig).compose(RxTransformers.apiResultTransformer()).map { data ->
                data.t.orEmpty().map { InterBrReport(2, it.month, amount(it.luckyguyAmount), amount(it.popuAmount)) }
            }
        }
        // The rows are copied because the return type asks for an ArrayList, not the List that map
        // yields.
        return rows.map { TransformerData(ArrayList(it)) }
    }

    /**
     * E.g. 1234.5678 shows as "1234.56" and 0.1234567 as "0.123456".
     */
    private fun amount(value: Double) = NumberFormatUtils.formatAmount(value)

    /**
     * The platform balance and the chain tokens, each under its header.
     */
    fun getCurrencyList(): Observable<TransformerData<List<CurrencySection>>> {
        return ApiHub.evmeVanService.getCurrencyList().compose(RxTransformers.apiResultTransformer()).map { data ->
            val sections = ArrayList<CurrencySection>()
            val currencies = data.t?.evmevanList.orEmpty()
            // Types are visited in this fixed order, platform balance first. A currency of any
            // other type is left out. E.g. two busBalance items and none on chain give three rows:
            // one header and two items.
            for ((type, header) in listOf("busBalance" to "平台钱包", "evmevan" to "链上钱包")) {
                val ofType = currencies.filter { it.type == type }
                // A type with no currencies gets no header row either.
                if (ofType.isNotEmpty()) {
                    sections.add(CurrencySection(true, header))
                    ofType.forEach { sections.add(CurrencySection(it)) }
                }
            }
            TransformerData<List<CurrencySection>>(sections)
        }
    }

    /**
     * Apply and withdraw share one flow and differ only in which server call supplies the unsigned
     * action.
     */
    fun pushApply(mnemonic: String) = pushIssueTrx(ApiHub.walletApi.getNeedSignApplyIssueTrx(), mnemonic)

    fun pushUpdate(mnemonic: String) = pushIssueTrx(ApiHub.walletApi.getNeedSignUnApplyIssueTrx(), mnemonic)

    /**
     * The server hands the action to sign (account, name and hex data); it is signed with the key
     * of the mnemonic against the current sign parameters, then pushed.
     */
    private fun pushIssueTrx(unsigned: Observable<ApiData<Any>>, mnemonic: String): Observable<TransformerData<PushTransaction>> {
        // The name is read when the Observable is built, not when it runs, so a later login or
        // logout does not change the signer.
        val accountName = AppConfig.account?.accountName ?: ""
        // zip pairs the sign parameters with the action once both have arrived. If either request
        // errors, the chain errors and nothing is pushed.
        return Observable.zip(
            ApiHub.walletApi.getSignParams().compose(RxTransformers.apiResultTransformer()),
            unsigned.compose(RxTransformers.apiResultTransformer()),
            BiFunction<TransformerData<SignParams>, TransformerData<Any>, String> { params, action ->
                signIssueTrx(params.t, action.t as Map<*, *>, accountName, mnemonic)
            }
        ).flatMap { ApiHub.walletApi.pushTransaction(mapOf("signTransaction" to it)) }
            .compose(RxTransformers.apiResultTransformer())
    }

    private fun signIssueTrx(params: SignParams, action: Map<*, *>, accountName: String, mnemonic: String): String {
        val code = action["account"].toString()
        val name = action["name"].toString()
        val data = action["data"].toString()
        // sign hashes the reference block and expiration held by this transaction, so signing has
        // to come after building.
        val signed = transactions.buildSignedTransaction(
            code, name, data, arrayOf("$accountName@active"),
            params.headBlockId, params.refBlockNum, params.refBlockPrefix, params.expiration
        )
        // The key comes from the mnemonic text itself through Ecc.seedPrivate, so the text must
        // match the wallet's mnemonic exactly, spaces included.
        signed.sign(EosPrivateKey(Ecc.seedPrivate(mnemonic)), TypeChainId(params.chainId))
        // The request repeats the action and takes the reference fields from the signed
        // transaction, so what is sent matches what was signed.
        val tx = TxTransaction().apply {
            addAction(TxAction().also {
                it.account = code
                it.name = name
                it.authorization = arrayListOf(Authorization(accountName, "active"))
                it.data = data
            })
            ref_block_num = signed.refBlockNum
            ref_block_prefix = signed.refBlockPrefix
            expiration = signed.expiration
        }
        // Gson writes every field here, with the collected signatures as an array.
        return Gson().toJson(TransactionRequest("none", tx, signed.signatures.toTypedArray()))
    }

    fun unbindWallet(code: String): Observable<TransformerData<Void>> {
        // code is the only parameter added to the default map.
        val map = defaultConfig
        map["code"] = code
        return ApiHub.userApi.unbindPublicKey(map).compose(RxTransformers.apiResultTransformer())
    }

    /**
     * The state of the issue application, as ApiAccount.authType reads authStatus.
     */
    fun getApplyStatusText(authStatus: String): String {
        // Any type other than apply or un-apply reads as in progress.
        return when (ApiAccount.authType(authStatus)) {
            ApiAccount.TYPE_APPLY -> "已申请"
            ApiAccount.TYPE_UN_APPLY -> "未申请"
            else -> "申请中"
        }
    }

    /**
     * What tapping the row does: withdraw an application, or apply.
     */
    fun getApplyTitleText(authStatus: String): String {
        // Only TYPE_APPLY offers withdrawal; every other state, in progress included, offers
        // applying.
        return if (ApiAccount.authType(authStatus) == ApiAccount.TYPE_APPLY) "撤销申请" else "申请发行"
    }
}
