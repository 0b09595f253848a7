package app.ui

/**
 * 加载状态监听器
 */
interface LoadingListener {
    /**
     * loading is true when a request starts and false when it ends; a non-null msg replaces the
     * loading text.
     */
    fun onLoading(msg: String?, loading: Boolean)
}
