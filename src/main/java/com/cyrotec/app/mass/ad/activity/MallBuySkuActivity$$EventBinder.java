/*
 * Subscribes a MallBuySkuActivity to the RxEvents bus for String events tagged
 * start_do_pay_with_tcoin_callback and passes each one to its onBuyResult. binding casts the
 * untyped subscriber and delegates to bindEvents, which returns an UnBinder holding the
 * subscription so the caller can cancel it.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class MallBuySkuActivity$$EventBinder implements IEventBinder<MallBuySkuActivity> {
    @Override
    public UnBinder binding(Object subscriber) {
        return this.bindEvents((MallBuySkuActivity) subscriber);
    }

    public UnBinder bindEvents(final MallBuySkuActivity subscriber) {
        final UnBinder unbinder = new UnBinder();

        // Held weakly so the bus subscription does not keep the activity reachable; once it is
        // collected, dispatchBuyResult drops events.
        final WeakReference<MallBuySkuActivity> reference = new WeakReference<>(subscriber);

        // Schedulers.immediate delivers on whichever thread posts the event, with no thread hop.
        unbinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"start_do_pay_with_tcoin_callback"})
                .observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            @Override
            public void call(String jumpAction) {
                dispatchBuyResult(jumpAction);
            }

            private void dispatchBuyResult(String jumpAction) {
                MallBuySkuActivity activity = reference.get();
                if (activity != null) {
                    activity.onBuyResult(jumpAction);
                }
            }
        }));
        return unbinder;
    }
}
