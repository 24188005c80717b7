/*
 * Subscribes a PromoteSelectSupplyActivity to two RxEvents tags and returns one UnBinder that
 * holds both subscriptions. Integers posted under "selected_supply" go to onSupplySelected on the
 * immediate scheduler. Maps posted under "open_ad" go to onStartAd on the Android main thread.
 * Each forwarder reaches the activity only through a WeakReference, so the subscriptions
 * themselves do not hold the activity strongly.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PromoteSelectSupplyActivity$$EventBinder
    implements IEventBinder<PromoteSelectSupplyActivity>
{

    public PromoteSelectSupplyActivity$$EventBinder()
    {
    }

    public UnBinder binding(Object obj)
    {
        // The cast throws ClassCastException if anything other than a PromoteSelectSupplyActivity
        // is passed in.
        return bind((PromoteSelectSupplyActivity)obj);
    }

    public UnBinder bind(final PromoteSelectSupplyActivity target)
    {
        UnBinder unbinder;
        unbinder = new UnBinder();
        // Both forwarders share this single weak reference to the target.
        WeakReference<PromoteSelectSupplyActivity> weakreference = new WeakReference<>(target);
        unbinder.add(RxEvents.getInstance().asObservable(Integer.class, new String[]{"selected_supply"}).observeOn(Schedulers.immediate()).subscribe(new SupplySelectedForwarder(weakreference)));
        unbinder.add(RxEvents.getInstance().asObservable(Map.class, new String[]{"open_ad"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new OpenAdForwarder(weakreference)));
        return unbinder;
    }

    static class SupplySelectedForwarder
        implements Action1<Object>
    {
        final WeakReference<PromoteSelectSupplyActivity> reference;

        public void call(Object obj)
        {
            // Event values are cast straight to Integer, so another type posted under this tag
            // fails here.
            dispatchSupplySelected((Integer)obj);
        }

        public void dispatchSupplySelected(Integer supplyId)
        {
            // Once the activity has been collected, the event is dropped without any error.
            if (reference.get() != null)
            {
                reference.get().onSupplySelected(supplyId);
            }
        }

        SupplySelectedForwarder(WeakReference<PromoteSelectSupplyActivity> reference)
        {
            this.reference = reference;
        }
    }

    static class OpenAdForwarder
        implements Action1<Object>
    {
        final WeakReference<PromoteSelectSupplyActivity> reference;

        public void call(Object obj)
        {
            // The raw Map is passed through unchecked to onStartAd.
            dispatchOpenAd((Map)obj);
        }

        public void dispatchOpenAd(Map map)
        {
            if (reference.get() != null)
            {
                reference.get().onStartAd(map);
            }
        }

        OpenAdForwarder(WeakReference<PromoteSelectSupplyActivity> reference)
        {
            this.reference = reference;
        }
    }
}
