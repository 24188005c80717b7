package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.schedulers.Schedulers;

public final class PublishAdSuccessActivity$$EventBinder implements IEventBinder<PublishAdSuccessActivity> {
    public UnBinder binding(Object obj) {
        return bind((PublishAdSuccessActivity) obj);
    }

    /**
     * Subscribes to String events tagged "go_check_ad", a literal that must match GO_CHECK_AD_TAG.
     * Schedulers.immediate runs the handler on the thread that posts the event.
     */
    public UnBinder bind(PublishAdSuccessActivity publishAdSuccessActivity) {
        UnBinder unbinder = new UnBinder();
        WeakReference weakReference = new WeakReference(publishAdSuccessActivity);
        unbinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"go_check_ad"}).observeOn(Schedulers.immediate()).subscribe(new PublishAdSuccessActivity$$EventBinder$1(this, weakReference)));
        // The caller must keep this UnBinder to end the subscription.
        return unbinder;
    }
}
