package app.cache;

import i.b.g_2;
import i.b.v.c;

import java.util.HashMap;

public class EventBus {

    public static volatile EventBus instance;
    public final c<Object> bus;

    public EventBus() {
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        bus = i.b.v.a.h().g();
    }


    /**
     * Double-checked locking. The volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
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

    public <T> g_2<T> observe(Class<T> eventType) {
        return bus.b(eventType);
    }

    public void post(Object event) {
        bus.b(event);
    }

}
