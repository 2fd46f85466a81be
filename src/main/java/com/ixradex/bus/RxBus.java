package com.ixradex.bus;

import java.lang.reflect.Array;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线: 按 tag 和类型投递事件
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    private final Subject<Event, Event> bus = new SerializedSubject<>(PublishSubject.<Event>create());

    public static RxBus getInstance() {
        return instance;
    }

    public void send(Object data, String tag) {
        bus.onNext(new Event(data, tag));
    }

    /**
     * 基本类型(如 Kotlin 的 Int::class.java)按其包装类匹配
     */
    public <T> Observable<T> toObservable(Class<T> type, final String tag) {
        final Class<?> boxed = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
        return bus.filter(new Func1<Event, Boolean>() {
            @Override
            public Boolean call(Event event) {
                return tag.equals(event.tag) && boxed.isInstance(event.data);
            }
        }).map(new Func1<Event, T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T call(Event event) {
                return (T) event.data;
            }
        });
    }

    private static class Event {
        final Object data;
        final String tag;

        Event(Object data, String tag) {
            this.data = data;
            this.tag = tag;
        }
    }
}
