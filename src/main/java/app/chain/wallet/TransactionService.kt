/*
 * Fetches token balances and performs a token transfer as a chain of three requests. The chain
 * first fetches signing parameters, then has the server build the transfer action data, then signs
 * locally with a key derived from the mnemonic and pushes the signed JSON. The first step's
 * parameters are kept in a one-slot array for the last step, and flatMap ordering means it is
 * filled before it is read. buildSignedTransaction and formatExpiration turn the server's
 * reference block and time into the transaction header.
 */
package app.chain.wallet

import android.annotation.SuppressLint
import android.util.Log
import app.config.AppConfig
import app.net.apihub.ApiServiceLocator
import app.rx.RxTransformers
import app.ui.dialog2.BaseConfigViewModel
import app.util.Logger2
import com.android.kotlin.sdk.eos.Ecc
import com.android.kotlin.sign.lib.chain.Action
import com.android.kotlin.sign.lib.chain.Authorization
import com.android.kotlin.sign.lib.chain.SignedTransaction
import com.android.kotlin.sign.lib.chain.TransactionRequest
import com.android.kotlin.sign.lib.chain.TxAction
import com.android.kotlin.sign.lib.chain.TxTransaction
import com.android.kotlin.sign.lib.cypto.ec.EosPrivateKey
import com.android.kotlin.sign.lib.types.TypeChainId
import com.android.kotlin.sign.lib.util.EosStringUtils
import com.evmevan.brplanet.bean.data.AbiToJson
import com.evmevan.brplanet.bean.data.PushTransaction
import com.evmevan.brplanet.bean.data.SignParams
import com.evmevan.brplanet.bean.data.TokenInfo
import com.evmevan.lib_wrapper.bean.api.ApiData
import com.evmevan.lib_wrapper.bean.api.TransformerData
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class TransactionService : BaseConfigViewModel() {

    /**
     * 获取代币列表信息
     */
    fun getTokenInfoList(): Observable<TransformerData<MutableList<TokenInfo>>> {
        // This map starts empty, unlike the history calls, so no default config entries are sent.
        // When there is no account, an empty address is sent.
        val requestMap: MutableMap<String?, Any?> = HashMap()
        val accountAddress = AppConfig.account?.accountAddress ?: ""
        requestMap["accountAddress"] = accountAddress
        return ApiServiceLocator.walletApi().getAccountBalances(requestMap).compose(RxTransformers.apiResultTransformer())
    }

    /**
     * 转账
     */
    fun transferToken(accountName: String, contractCode: String, fromAddress: String, toAddress: String, amount: String, precision: Int, tokenName: String, memo: String, actionName: String, mnemonic: String): Observable<TransformerData<PushTransaction>> {

        var amount = amount
        // The amount is reformatted only when both precision and token name are given:
        // EosStringUtils.addZero adjusts it to the precision and the token name follows after a
        // space. With precision 0 or an empty name, the caller's string is sent unchanged.
        if (precision != 0 && "" != tokenName) {
            amount = EosStringUtils.addZero(amount, precision) + " " + tokenName
        }

        //用于保存签名参数
        val signParams = arrayOfNulls<SignParams>(1)
        return ApiServiceLocator.walletApi().getSignParams()
            .flatMap(
                object : Function<ApiData<SignParams>, Observable<ApiData<AbiToJson>>> {
                    override fun apply(result: ApiData<SignParams>): Observable<ApiData<AbiToJson>> {
                        // If data is null, the later step falls back to empty strings and zeros
                        // for every signing field.
                        signParams[0] = result.data
                        val param1: MutableMap<String, Any?> = HashMap<String, Any?>()
                        param1.put("contractAccount", contractCode)
                        param1.put("fromAddress", fromAddress)
                        param1.put("from", accountName)
                        param1.put("toAddress", toAddress)
                        param1.put("quantity", amount)
                        param1.put("memo", memo)
                        param1.put("version", "V1")
                        // The server gets the already formatted quantity and returns the packed
                        // action data as transferExtBin, which becomes the action data as is.
                        return ApiServiceLocator.walletApi().buildTransferExtBin(param1)
                    }
                })
            .flatMap(
                object : Function<ApiData<AbiToJson>, Observable<ApiData<PushTransaction>>> {
                    override fun apply(result: ApiData<AbiToJson>): Observable<ApiData<PushTransaction>> {

                        val transferBin = result.data?.transferExtBin ?: ""
                        val chainId = signParams[0]?.chainId ?: ""
                        val headBlockId = signParams[0]?.headBlockId ?: ""
                        val refBlockNum = signParams[0]?.refBlockNum ?: 0L
                        val refBlockPrefix = signParams[0]?.refBlockPrefix ?: 0L
                        val expiration = signParams[0]?.expiration ?: 0L
                        // The authorization is always the sender account's active permission,
                        // written as "account@active".
                        val signedTransaction = buildSignedTransaction(
                            contractCode, actionName, transferBin, arrayOf("$accountName@active"), headBlockId,
                            refBlockNum, refBlockPrefix, expiration
                        )

                        //签名key  助记词
                        signedTransaction.sign(
                            EosPrivateKey(
                                Ecc.seedPrivate(
                                    mnemonic
                                )
                            ), TypeChainId(chainId)
                        )
                        // Index 0 is the only action and the only authorization here, because
                        // buildSignedTransaction adds one action and this call passes one
                        // authorization string.
                        val name = signedTransaction.actions[0].name
                        val code = signedTransaction.actions[0].account
                        val actor =
                            signedTransaction.actions[0].authorization[0].account
                        val permission =
                            signedTransaction.actions[0].authorization[0].permission
                        val signatures =
                            signedTransaction.signatures[0].toString()
                        Logger2.logMessage("name = $name")
                        Logger2.logMessage("code = $code")
                        Logger2.logMessage("actor = $actor")
                        Logger2.logMessage("permission = $permission")
                        Logger2.logMessage("signatures = $signatures")
                        Logger2.logMessage("data = $transferBin")
                        // The pushed transaction is rebuilt as a copy: the name comes from
                        // actionName, the actor from accountName, and the reference block and
                        // expiration are taken from the signed transaction, so the pushed header
                        // agrees with the one the signature covers.
                        val txAction = TxAction()
                        txAction.account = code.toString()
                        txAction.name = actionName
                        txAction.authorization = arrayListOf(Authorization(accountName, permission))
                        txAction.data = transferBin
                        val txTransaction = TxTransaction()
                        txTransaction.addAction(txAction)
                        txTransaction.ref_block_num = signedTransaction.getRefBlockNum()
                        txTransaction.ref_block_prefix = signedTransaction.getRefBlockPrefix()
                        txTransaction.setExpiration(signedTransaction.getExpiration())
                        // The request holds exactly one signature and the literal "none", and Gson
                        // serializes it into the JSON uploaded as signTransaction.
                        val request = TransactionRequest("none", txTransaction, arrayOf(signatures))
                        val signTransaction: String = Gson().toJson(request)

                        Log.e("TransactionService", "signTransaction = $signTransaction")

                        val param1: MutableMap<String, Any?> = HashMap<String, Any?>()

                        //要上传的交易信息（当前保存的交易信息JSON）
                        param1.put("signTransaction", signTransaction)
                        return ApiServiceLocator.walletApi().pushTransaction(param1)
                    }
                })
            .compose(RxTransformers.apiResultTransformer())
    }

    @SuppressLint("SimpleDateFormat")
    public fun buildSignedTransaction(
        account: String?, action: String?, data: String?, authorization: Array<String>?,
        headBlockId: String?, refBlockNum: Long, refBlockPrefix: Long, expiration: Long
    ): SignedTransaction {
        val action = Action(account, action)
        action.setAuthorization(authorization)
        action.setData(data)
        val signedTransaction = SignedTransaction()
        signedTransaction.addAction(action)
        // The signature list starts empty so that sign can add to it; the reference block number
        // is narrowed to Int for setReferenceBlock.
        signedTransaction.putSignatures(ArrayList())
        signedTransaction.setReferenceBlock(headBlockId, refBlockNum.toInt(), refBlockPrefix)
        signedTransaction.setExpiration(formatExpiration(expiration))
        return signedTransaction
    }

    /**
     * 将过期时间（加 300 秒）格式化为 UTC 时间字符串
     */
    @SuppressLint("SimpleDateFormat")
    public fun formatExpiration(expiration: Long): String {
        println("head_block_time = $expiration")
        // The pattern has no zone suffix or fraction, and UTC is set so the string does not depend
        // on the device time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // expiration is treated as milliseconds. For example, 1_234_567 becomes 1_234 s, plus 300
        // gives 1_534 s, and times 1000 gives 1_534_000 ms. The result is truncated to whole
        // seconds and five minutes ahead.
        val time = Date(expiration / 1000 + 300).time * 1000
        val date = Date(time)
        val newTime = dateFormat.format(date)
        println("newTime = $newTime")
        return newTime
    }


}
