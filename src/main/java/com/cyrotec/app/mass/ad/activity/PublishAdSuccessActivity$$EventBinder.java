/*
 * Connects PublishAdSuccessActivity to the RxEvents bus: String events tagged "go_check_ad" are
 * forwarded to its goCheckAd method. The forwarder holds the activity only through a
 * WeakReference, and each bind returns an UnBinder that owns the subscription.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PublishAdSuccessActivity$$EventBinder implements IEventBinder<PublishAdSuccessActivity> {
    public UnBinder binding(Object obj) {
        return bind((PublishAdSuccessActivity) obj);
    }

    public UnBinder bind(PublishAdSuccessActivity publishAdSuccessActivity) {
        UnBinder unbinder = new UnBinder();
        WeakReference<PublishAdSuccessActivity> weakReference = new WeakReference<>(publishAdSuccessActivity);
        // Schedulers.immediate() runs the handler on whichever thread posts the event.
        unbinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"go_check_ad"}).observeOn(Schedulers.immediate()).subscribe(new CheckAdForwarder(weakReference)));
        return unbinder;
    }

    static class CheckAdForwarder implements Action1 {
        final WeakReference<PublishAdSuccessActivity> reference;

        CheckAdForwarder(WeakReference<PublishAdSuccessActivity> reference) {
            this.reference = reference;
        }

        public void call(Object o) {
            handleGoCheckAd((String) o);
        }

        public void handleGoCheckAd(String tag) {
            // Once the activity has been collected the event is dropped silently.
            if (this.reference.get() != null) {
                this.reference.get().goCheckAd(tag);
            }
        }
    }
}
