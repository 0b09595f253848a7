package app.rx;

import com.evmevan.lib_wrapper.base.BaseActivity;

import h.m.a.b;
import h.m.a.c;

import i.b.d;
import i.b.m_2;

import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    public static class SingletonHolder{
        public static RxBus instance = new RxBus();
    }

    public static RxBus getInstance(){
        return SingletonHolder.instance;
    }

    public c<Object> bus;
    public i.b.a strategy = i.b.a.LATEST;

    public RxBus() {
        new ConcurrentHashMap<>();
        i.b.r.c<Throwable> ignoreError = e -> {};
        bus = b.h().g();
    }

    public void post(Object o){
        bus.c(o);
    }

    public <T>d<T> observe(Class<T> clazz){
        return bus.b(clazz).a(strategy);
    }

    public <T>d<T> observeFiltered(Class<T> clazz, m_2 filter){
        return bus.b(clazz).a(strategy).b(filter);
    }

    public <T>i.b.p.b subscribe(BaseActivity baseActivity, Class<T> clazz, i.b.r.c<? super T> onNext) {
        return subscribe(baseActivity, clazz, null, onNext, null);
    }

    /**
     * A null filter uses the unfiltered stream. A null onError picks the single-callback overload.
     */
    public <T>i.b.p.b subscribe(BaseActivity baseActivity, Class<T> clazz, m_2 filter, i.b.r.c<? super T> onNext, i.b.r.c<? super Throwable> onError) {
        d<T> observable;
        if(null == filter){
            observable = this.observe(clazz).a(i.b.o.b.a.a());
        }else{
            observable = this.observeFiltered(clazz, filter).a(i.b.o.b.a.a());
        }

        i.b.p.b disposable =  null == onError ? observable.a(onNext) : observable.a(onNext, onError);
        // Tying the disposable to the activity lets the activity dispose it. With no activity, the
        // caller owns the returned disposable.
        if(baseActivity != null){
            baseActivity.addDisposable(disposable);
        }
        return disposable;
    }

}
