/*
 * Receives confirmed text; VerificationCodeDialog passes the completed code here.
 */
package app.ui.dialog

/**
 * Dialog回调接口
 */
interface OkContentCallback {
    fun onContentConfirmed(content: String)
}
