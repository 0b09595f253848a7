/*
 * Adapts an RxJava Observer of TransformerData to optional UI hooks so every request gets the same
 * before and after handling. Construction saves the button text, puts the button into its busy
 * state and tells the loading callback to show. onNext passes the payload to handleResult, which
 * closes refresh, loading and status and then calls the subclass's onSuccess. onError goes to
 * onFailure, which resets the same hooks and ends in showError. Both paths first check whether the
 * activity has been destroyed; if so they call onCancel and touch no UI.
 */
package app.converter

import android.util.Log
import app.config.AppLifeDelegate
import app.config.GlobalConfig
import app.exception.ApiCallException
import app.exception.ParamException
import app.ui.LoadingListener
import app.ui.ResultListener
import app.util.RTextViewRenderer
import com.evmevan.lib_wrapper.R
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.evmevan.lib_wrapper.bean.api.TransformerData
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseViewHolder
import com.ruffian.library.widget.RTextView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONException
import java.io.IOException

/**
 * 实现网络请求统一前后动作
 */
abstract class SimpleTransformerObserver<T>(
        val activity: BaseActivity?,
        val textView: RTextView? = null,
        val refreshLayout: DefSmartRefreshLayout? = null,
        val loadingCallback: LoadingListener? = null,
        val statusCallback: ResultListener? = null,
        val adapter: MBaseQuickAdapter<*, BaseViewHolder>? = null
) : Observer<TransformerData<T>> {

    val tag = SimpleTransformerObserver::class.java.simpleName
    /**
     * Button text captured at construction and restored on success and failure, so "提交" shows
     * "处理中..." while busy and "提交" again afterwards.
     */
    var originalText = ""

    init {
        if (textView != null) {
            this.originalText = textView.text.toString()
            setStatus(2, "处理中...")
        }
        loadingCallback?.onLoading(null, true)
    }

    override fun onSubscribe(d: Disposable) {
        activity?.addDisposable(d)
    }

    override fun onNext(data: TransformerData<T>) {
        if (activity != null && activity.isActivityDestroyed) {
            //如果请求后页面已经销毁，则不理会
            this.onCancel()
            return
        }
        if (textView != null) {
            setStatus(3, "操作成功")
        }
        handleResult(data.t)
    }

    override fun onError(e: Throwable) {
        if (activity != null && activity.isActivityDestroyed) {
            //如果请求后页面已经销毁，则不理会
            this.onCancel()
            return
        }
        onFailure(e)
    }

    override fun onComplete() {
    }

    open fun handleResult(t: T?) {
        // A call whose answer carries no data (logout, bind, withdraw, lock) succeeds with a null
        // payload, which onSuccess receives as it is.
        refreshLayout?.finishRefreshing()
        loadingCallback?.onLoading(null, false)
        statusCallback?.onResult("操作成功", true)
        onSuccess(t as T)
    }

    @Throws(JSONException::class)
    abstract fun onSuccess(result: T)

    /**
     * 当出现异常时
     */
    open fun onFailure(e: Throwable) {
        if (textView != null) {
            setStatus(4, "操作失败")
        }
        refreshLayout?.stopRefreshing(false)
        loadingCallback?.onLoading(null, false)
        statusCallback?.onResult("操作失败", false)
        adapter?.let {
            it.loadMoreFail()
        }
        showError(e)
    }

    open fun showError(e: Throwable) {
        Log.e(tag, "paseException: ", e)
        // The message starts as the generic unknown-error string. It is replaced only for an
        // ApiCallException with code 152 or a non-null msg, and for a ParamException; every other
        // error keeps the generic text.
        var msg = Utils.getApp().getString(R.string.wrapper_CODE_UNKNOWN)
        if (e is ApiCallException) {
            val data = e.callExceptionData
            if (data.errCode == 152) {
                // Error code 152 clears the state held by AppLifeDelegate before asking the user
                // to log in again.
                AppLifeDelegate.getInstance().clear()
                msg = "登录过期，请重新登录"
            } else {
                data.msg?.apply {
                    msg = this
                }
            }
        } else if (e is ParamException) {
            msg = "参数异常"
        } else if (e is IOException) {
        }
        // Debug builds append the exception's own message to the toast.
        if (GlobalConfig.isDebug()) {
            activity?.showShortToast(msg + " " + (e.message ?: ""))
        } else {
            activity?.showShortToast(msg)
        }
    }

    /**
     * onCancel的时候直接不回调任何方法
     */
    open fun onCancel() {
    }

    /**
     * Only the busy state (2) shows msg; the other states show originalText, and the renderer
     * falls back to its own default text when that is empty.
     */
    fun setStatus(type: Int, msg: String) {
        RTextViewRenderer.renderState(textView, type, if (2 == type) msg else originalText)
    }
}
