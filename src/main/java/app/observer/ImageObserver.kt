/*
 * Observer for image work: each item goes to the overridable onSuccess hook, and any error is
 * logged through Logger2 and shown to the user as a fixed toast.
 */
package app.observer

import app.util.Logger2
import com.evmevan.lib_wrapper.base.BaseActivity

abstract class ImageObserver<T> (activity: BaseActivity) :
    ActivityObserver<T>(activity) {
    val tag: String = ImageObserver::class.java.simpleName

    override fun onError(e: Throwable) {
        Logger2.logError(tag, e, e.message)
        activity.showToastWithDuration("图片处理失败", false)
    }

    /**
     * Each processed result is handed to onSuccess.
     */
    override fun onNext(t: T) {
        onSuccess(t)
    }

    open fun onSuccess(data: T) {}
}
