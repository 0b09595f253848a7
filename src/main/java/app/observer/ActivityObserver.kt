/*
 * Base RxJava observer tied to a BaseActivity: each subscription's Disposable goes to
 * activity.addDisposable, items and completion are ignored, and onError is left to subclasses.
 */
package app.observer

import com.evmevan.lib_wrapper.base.BaseActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ActivityObserver<T> (val activity: BaseActivity) :
    Observer<T> {
    override fun onSubscribe(d: Disposable) {
        activity.addDisposable(d)
    }

    override fun onComplete() {}
    override fun onNext(t: T) {}
}
