/*
 * Process-wide event bus: post pushes any object into one shared PublishSubject, and observe or
 * toObservable returns that stream filtered to one class. Subscribers see only events posted after
 * they subscribe, since a PublishSubject replays nothing. getDefault and getInstance return the
 * same eagerly created instance.
 */
package app.cache;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class EventBus {

    public static volatile EventBus instance = new EventBus();
    public final Subject<Object> bus;

    public EventBus() {
        // toSerialized makes concurrent onNext calls arrive one at a time, so post may be called
        // from any thread.
        bus = PublishSubject.create().toSerialized();
    }


    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;

    }

    public <T> Observable<T> observe(Class<T> eventType) {
        // ofType passes any event that is an instance of eventType, so observing a superclass also
        // receives subclass events.
        return bus.ofType(eventType);
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * getInstance and observe under the names that the RxBus2 callers use.
     */
    public static EventBus getDefault() {
        return getInstance();
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return observe(eventType);
    }

}
