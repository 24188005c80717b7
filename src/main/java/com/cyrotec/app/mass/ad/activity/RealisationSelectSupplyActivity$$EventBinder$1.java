package com.cyrotec.app.mass.ad.activity;

import rx.functions.Action1;

/**
 * Subscriber for "selected_supply" events. It holds the activity strongly, so the activity stays
 * reachable until the UnBinder subscription is released.
 */
class RealisationSelectSupplyActivity$$EventBinder$1 implements Action1<Integer> {
    final RealisationSelectSupplyActivity$$EventBinder binder;
    final RealisationSelectSupplyActivity activity;

    RealisationSelectSupplyActivity$$EventBinder$1(RealisationSelectSupplyActivity$$EventBinder realisationSelectSupplyActivity$$EventBinder, RealisationSelectSupplyActivity realisationSelectSupplyActivity) {
        this.binder = realisationSelectSupplyActivity$$EventBinder;
        this.activity = realisationSelectSupplyActivity;
    }

    public void call(Integer num) {
        invokeOnSupplySelected(num);
    }

    public void invokeOnSupplySelected(Integer num) {
        this.activity.onSupplySelected(num);
    }
}
