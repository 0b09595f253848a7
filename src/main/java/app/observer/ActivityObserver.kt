package app.observer

import com.evmevan.lib_wrapper.base.BaseActivity
import i.b.l_2
import i.b.p.b

abstract class ActivityObserver<T> (val activity: BaseActivity) :
    l_2<T> {
    /**
     * Each subscription's d is handed to the activity's addDisposable.
     */
    override fun a(d: b) {
        activity.addDisposable(d)
    }

    /**
     * Both callbacks are empty; subclasses override only what they need.
     */
    override fun a() {}
    override fun b(t: T) {}
}
