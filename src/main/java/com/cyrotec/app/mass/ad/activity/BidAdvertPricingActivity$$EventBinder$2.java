package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;

/**
 * Forwards "open_ad" events to onStartAd only while the weakly held activity is still reachable.
 */
class BidAdvertPricingActivity$$EventBinder$2 implements Action1<Object> {
    final WeakReference activityRef;
    final BidAdvertPricingActivity$$EventBinder binder;

    BidAdvertPricingActivity$$EventBinder$2(BidAdvertPricingActivity$$EventBinder eventBinder, WeakReference reference) {
        binder = eventBinder;
        activityRef = reference;
    }

    public void call(Object obj) {
        dispatchStartAd((Map) obj);
    }

    public void dispatchStartAd(Map map) {
        if (activityRef.get() != null) {
            ((BidAdvertPricingActivity) activityRef.get()).onStartAd(map);
        }
    }
}
