/*
 * Subscribes a PublishEditAdvertActivity to three bus tags. "get_smart_data" and "get_custom_data"
 * carry a String and call getSmartData or getCustomData. "open_ad" carries a Map and calls
 * onStartAd on the Android main thread. Every subscriber reaches the activity through one shared
 * weak reference, so the subscriptions alone do not keep it alive.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PublishEditAdvertActivity$$EventBinder implements IEventBinder<PublishEditAdvertActivity> {
    public PublishEditAdvertActivity$$EventBinder() {
    }

    /**
     * Casts before binding, so a target of any other type throws ClassCastException.
     */
    public UnBinder binding(Object target) {
        return bind((PublishEditAdvertActivity) target);
    }

    public UnBinder bind(final PublishEditAdvertActivity target) {
        UnBinder unBinder = new UnBinder();
        final WeakReference targetRef = new WeakReference(target);
        // Schedulers.immediate runs the callback on whichever thread posts the event, so the
        // activity's view work runs on the poster's thread.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"get_smart_data"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            @Override
            public void call(String message) {
                // Once the activity has been collected, the event is dropped instead of failing.
                if (targetRef.get() == null) {
                    return;
                }
                ((PublishEditAdvertActivity) targetRef.get()).getSmartData(message);
            }
        }));
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"get_custom_data"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            @Override
            public void call(String variable) {
                if (targetRef.get() == null) {
                    return;
                }
                ((PublishEditAdvertActivity) targetRef.get()).getCustomData(variable);
            }
        }));
        unBinder.add(RxEvents.getInstance().asObservable(Map.class, new String[]{"open_ad"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map>() {
            @Override
            public void call(Map success) {
                if (targetRef.get() == null) {
                    return;
                }
                ((PublishEditAdvertActivity) targetRef.get()).onStartAd(success);
            }
        }));
        // Holds the three subscriptions made above.
        return unBinder;
    }
}
