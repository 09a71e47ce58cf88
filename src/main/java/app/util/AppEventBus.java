/*
 * Singleton bus over one PublishSubject: post pushes into it and toObservable filters it by class.
 */
package app.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: posted objects reach every subscriber of their type (subclasses included).
 */
public class AppEventBus {
    private static final AppEventBus INSTANCE = new AppEventBus();
    /**
     * Serialized so posts from several threads are delivered one at a time; a PublishSubject
     * replays nothing, so subscribers get only later events.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
