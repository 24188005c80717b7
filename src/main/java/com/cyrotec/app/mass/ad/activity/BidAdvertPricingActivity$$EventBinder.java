package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public final class BidAdvertPricingActivity$$EventBinder implements IEventBinder<BidAdvertPricingActivity> {
    public UnBinder binding(Object target) {
        return bind((BidAdvertPricingActivity) target);
    }

    /**
     * Both subscriptions share one weak reference, so subscribing never keeps the activity alive.
     * They observe on the main thread because the handlers call setResult and finish. The returned
     * UnBinder holds both subscriptions.
     */
    public UnBinder bind(BidAdvertPricingActivity target) {
        UnBinder unbinder = new UnBinder();
        WeakReference weakRef = new WeakReference(target);
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, new String[]{"update_pricing"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new BidAdvertPricingActivity$$EventBinder$1(this, weakRef)));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, new String[]{"open_ad"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new BidAdvertPricingActivity$$EventBinder$2(this, weakRef)));
        return unbinder;
    }
}
