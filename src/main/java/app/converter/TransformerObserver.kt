package app.converter

import app.ui.LoadingListener
import app.ui.ResultListener
import com.chad.library.adapter.base.BaseViewHolder
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.ruffian.library.widget.RTextView

/**
 * SimpleTransformerObserver under the name the screens use. They pass the refresh layout and the
 * loading callback under several argument names; each name lands in the same place.
 */
abstract class TransformerObserver<T> @JvmOverloads constructor(
    baseActivity: BaseActivity?,
    textView: RTextView? = null,
    refreshLayout: DefSmartRefreshLayout? = null,
    loadingView: LoadingListener? = null,
    statusCallback: ResultListener? = null,
    adapter: MBaseQuickAdapter<*, BaseViewHolder>? = null,
    mSwipeRefreshLayout: DefSmartRefreshLayout? = null,
    failureListener: LoadingListener? = null,
    failure: LoadingListener? = null,
    loadingHost: LoadingListener? = null,
    loadingActivity: LoadingListener? = null,
    exceptionHandler: LoadingListener? = null,
    mActivity: LoadingListener? = null,
    activity: LoadingListener? = null
) : SimpleTransformerObserver<T>(
    baseActivity,
    textView,
    refreshLayout ?: mSwipeRefreshLayout,
    loadingView ?: failureListener ?: failure ?: loadingHost ?: loadingActivity ?: exceptionHandler ?: mActivity ?: activity,
    statusCallback,
    adapter
)
