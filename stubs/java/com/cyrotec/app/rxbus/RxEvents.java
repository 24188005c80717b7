/* Stand-in for the host's event bus: a payload posted under a tag reaches the observers of that tag. */
package com.cyrotec.app.rxbus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxEvents {
    private static final RxEvents INSTANCE = new RxEvents();

    private final Subject<Event, Event> bus = PublishSubject.<Event>create().toSerialized();
    private final Map<Object, UnBinder> bound = new WeakHashMap<>();

    public static RxEvents getInstance() {
        return INSTANCE;
    }

    public void post(String tag, Object payload) {
        bus.onNext(new Event(tag, payload));
    }

    /** Payloads posted under any of the tags that are instances of type. */
    public <T> Observable<T> asObservable(final Class<T> type, String... tags) {
        final List<String> wanted = Arrays.asList(tags);
        return bus.filter(e -> wanted.contains(e.tag) && type.isInstance(e.payload))
                .map(e -> type.cast(e.payload));
    }

    /**
     * Subscribes target through its generated X$$EventBinder; a class without one gets an empty
     * UnBinder. A target that is still bound gets its binding back, so it is never bound twice.
     */
    public UnBinder binding(Object target) {
        UnBinder current = bound.get(target);
        if (current == null || current.isUnbind()) {
            current = bind(target);
            bound.put(target, current);
        }
        return current;
    }

    private UnBinder bind(Object target) {
        Class<?> binderClass;
        try {
            binderClass = Class.forName(target.getClass().getName() + "$$EventBinder", true,
                    target.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return new UnBinder();
        }
        try {
            IEventBinder<?> binder = (IEventBinder<?>) binderClass.getDeclaredConstructor().newInstance();
            return binder.binding(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + binderClass.getName(), e);
        }
    }

    private static final class Event {
        final String tag;
        final Object payload;

        Event(String tag, Object payload) {
            this.tag = tag;
            this.payload = payload;
        }
    }
}
