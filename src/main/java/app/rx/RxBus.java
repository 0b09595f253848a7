/*
 * An app-wide event bus. One instance, created on first use through the holder class, wraps a
 * serialized PublishRelay, so posts from any thread reach current subscribers one at a time.
 * Events posted before a subscription are not replayed. Subscribers choose events by class and get
 * them as a Flowable with LATEST backpressure. The subscribe helpers deliver on the main thread
 * and hand the Disposable to the given activity's addDisposable when an activity is passed.
 */
package app.rx;

import com.evmevan.lib_wrapper.base.BaseActivity;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxBus {

    public static class SingletonHolder{
        public static RxBus instance = new RxBus();
    }

    public static RxBus getInstance(){
        return SingletonHolder.instance;
    }

    public Relay<Object> bus;
    /**
     * With LATEST, a subscriber that falls behind keeps only the newest pending event; older ones
     * are dropped.
     */
    public BackpressureStrategy strategy = BackpressureStrategy.LATEST;

    public RxBus() {
        bus = PublishRelay.create().toSerialized();
    }

    public void post(Object o){
        bus.accept(o);
    }

    public <T>Flowable<T> observe(Class<T> clazz){
        return bus.ofType(clazz).toFlowable(strategy);
    }

    public <T>Flowable<T> observeFiltered(Class<T> clazz, Scheduler filter){
        return bus.ofType(clazz).toFlowable(strategy).subscribeOn(filter);
    }

    public <T>Disposable subscribe(BaseActivity baseActivity, Class<T> clazz, Consumer<? super T> onNext) {
        return subscribe(baseActivity, clazz, null, onNext, null);
    }

    public <T>Disposable subscribe(BaseActivity baseActivity, Class<T> clazz, Scheduler filter, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Flowable<T> observable;
        // A null filter means no subscribeOn is applied, and only delivery is moved to the main
        // thread.
        if(null == filter){
            observable = this.observe(clazz).observeOn(AndroidSchedulers.mainThread());
        }else{
            observable = this.observeFiltered(clazz, filter).observeOn(AndroidSchedulers.mainThread());
        }

        Disposable disposable =  null == onError ? observable.subscribe(onNext) : observable.subscribe(onNext, onError);
        if(baseActivity != null){
            baseActivity.addDisposable(disposable);
        }
        return disposable;
    }

}
