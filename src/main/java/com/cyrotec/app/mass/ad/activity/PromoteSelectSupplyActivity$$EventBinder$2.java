package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;

/**
 * Forwards "open_ad" events to the activity through a weak reference. Events arriving after the
 * activity is collected are dropped.
 */
class PromoteSelectSupplyActivity$$EventBinder$2
    implements Action1<Object>
{
    final PromoteSelectSupplyActivity$$EventBinder binder;
    final WeakReference reference;

    public void call(Object obj)
    {
        dispatchOpenAd((Map)obj);
    }

    public void dispatchOpenAd(Map map)
    {
        // get() is called twice, so the null check and the call can see different results.
        if (reference.get() != null)
        {
            ((PromoteSelectSupplyActivity)reference.get()).onStartAd(map);
            return;
        } else
        {
            return;
        }
    }

    PromoteSelectSupplyActivity$$EventBinder$2(PromoteSelectSupplyActivity$$EventBinder eventBinder, WeakReference weakreference)
    {
        binder = eventBinder;
        reference = weakreference;
    }
}
