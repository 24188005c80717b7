package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;

/**
 * Forwards "update_pricing" events to onUpdatePricing through a weak reference. Events are dropped
 * once the activity has been collected.
 */
class BidAdvertPricingActivity$$EventBinder$1 implements Action1<Object> {
    final WeakReference activityRef;
    final BidAdvertPricingActivity$$EventBinder binder;

    BidAdvertPricingActivity$$EventBinder$1(BidAdvertPricingActivity$$EventBinder eventBinder, WeakReference reference) {
        binder = eventBinder;
        activityRef = reference;
    }

    public void call(Object obj) {
        dispatchUpdatePricing((Map) obj);
    }

    public void dispatchUpdatePricing(Map map) {
        if (activityRef.get() != null) {
            ((BidAdvertPricingActivity) activityRef.get()).onUpdatePricing(map);
        }
    }
}
