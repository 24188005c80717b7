package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

class PublishAdSuccessActivity$$EventBinder$1 implements Action1 {
    final PublishAdSuccessActivity$$EventBinder binder;
    /**
     * A weak reference keeps the bus subscription from holding the activity in memory.
     */
    final WeakReference reference;

    PublishAdSuccessActivity$$EventBinder$1(PublishAdSuccessActivity$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.reference = reference;
    }

    public void call(Object o) {
        // The cast holds because the binder subscribes only to String events.
        handleGoCheckAd((String) o);
    }

    public void handleGoCheckAd(String tag) {
        // The event is dropped once the activity has been collected.
        if (this.reference.get() != null) {
            ((PublishAdSuccessActivity) this.reference.get()).goCheckAd(tag);
        }
    }
}
