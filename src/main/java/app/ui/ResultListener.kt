package app.ui

/**
 * 操作结果监听器
 */
interface ResultListener {
    /**
     * success picks the success toast, else the failure toast; a null msg shows the default text.
     */
    fun onResult(msg: String?, success: Boolean)
}
