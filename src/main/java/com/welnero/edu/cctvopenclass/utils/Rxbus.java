package com.welnero.edu.cctvopenclass.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus over an RxJava subject. Events are hot: a subscriber sees only what is posted while it is
 * subscribed.
 */
public class Rxbus {

    private static volatile Rxbus mDefaultInstance;
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    private Rxbus() {
    }

    public static Rxbus getDefault() {
        if (mDefaultInstance == null) {
            synchronized (Rxbus.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new Rxbus();
                }
            }
        }
        return mDefaultInstance;
    }

    /**
     * Sends an event to every current subscriber.
     */
    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * The events of the given type only.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
