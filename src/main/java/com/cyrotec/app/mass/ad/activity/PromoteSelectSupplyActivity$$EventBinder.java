package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PromoteSelectSupplyActivity$$EventBinder
    implements IEventBinder<PromoteSelectSupplyActivity>
{

    public PromoteSelectSupplyActivity$$EventBinder()
    {
    }

    public UnBinder binding(Object obj)
    {
        return bind((PromoteSelectSupplyActivity)obj);
    }

    public UnBinder bind(final PromoteSelectSupplyActivity target)
    {
        UnBinder unbinder;
        unbinder = new UnBinder();
        // The shared weak reference keeps the bus subscriptions from holding the activity alive.
        WeakReference weakreference = new WeakReference(target);
        // Schedulers.immediate runs onSupplySelected on whatever thread posts the event.
        unbinder.add(RxEvents.getInstance().asObservable(Integer.class, new String[]{"selected_supply"}).observeOn(Schedulers.immediate()).subscribe(new PromoteSelectSupplyActivity$$EventBinder$1(this, weakreference)));
        // Matches thread = 1 on onStartAd: the event is delivered on the Android main thread.
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, new String[]{"open_ad"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new PromoteSelectSupplyActivity$$EventBinder$2(this, weakreference)));
        return unbinder;
    }
}
