package app.ui

/**
 * 操作成功监听器
 */
interface SuccessListener {
    /**
     * mustShow comes with every message; the implementer decides how to honour it.
     */
    fun onSuccess(msg: String?, mustShow: Boolean)
}
