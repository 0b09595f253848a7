package app.ui

/**
 * 操作失败监听器
 */
interface FailureListener {
    /**
     * mustShow comes with every message; the implementer decides how to honour it.
     */
    fun onFailure(msg: String?, mustShow: Boolean)
}
