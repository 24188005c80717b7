/*
 * Subscribes a BidAdvertPricingActivity to two RxEvents tags, "update_pricing" and "open_ad", each
 * carrying a Map, and forwards each event on the Android main thread to onUpdatePricing or
 * onStartAd. Both subscriptions share one WeakReference, so the binder does not keep the activity
 * alive, and events that arrive after it is collected are dropped. The returned UnBinder holds
 * both subscriptions so they can be released together.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class BidAdvertPricingActivity$$EventBinder implements IEventBinder<BidAdvertPricingActivity> {
    /**
     * Untyped entry point; the cast throws ClassCastException if target is not a
     * BidAdvertPricingActivity.
     */
    public UnBinder binding(Object target) {
        return bind((BidAdvertPricingActivity) target);
    }

    public UnBinder bind(BidAdvertPricingActivity target) {
        UnBinder unbinder = new UnBinder();
        WeakReference weakRef = new WeakReference(target);
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, new String[]{"update_pricing"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new UpdatePricingForwarder(weakRef)));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, new String[]{"open_ad"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new OpenAdForwarder(weakRef)));
        return unbinder;
    }

    static class UpdatePricingForwarder implements Action1<Map> {
        final WeakReference<BidAdvertPricingActivity> activityRef;

        UpdatePricingForwarder(WeakReference<BidAdvertPricingActivity> reference) {
            activityRef = reference;
        }

        public void call(Map map) {
            dispatchUpdatePricing(map);
        }

        public void dispatchUpdatePricing(Map map) {
            // A cleared reference means the activity is gone, so the event is ignored rather than
            // delivered.
            if (activityRef.get() != null) {
                activityRef.get().onUpdatePricing(map);
            }
        }
    }

    static class OpenAdForwarder implements Action1<Map> {
        final WeakReference<BidAdvertPricingActivity> activityRef;

        OpenAdForwarder(WeakReference<BidAdvertPricingActivity> reference) {
            activityRef = reference;
        }

        public void call(Map map) {
            dispatchStartAd(map);
        }

        public void dispatchStartAd(Map map) {
            if (activityRef.get() != null) {
                activityRef.get().onStartAd(map);
            }
        }
    }
}
