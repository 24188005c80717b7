package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Forwards "selected_supply" events to the activity through a weak reference. Events arriving
 * after the activity is collected are dropped.
 */
class PromoteSelectSupplyActivity$$EventBinder$1
implements Action1<Object>
{
    final PromoteSelectSupplyActivity$$EventBinder binder;
    final WeakReference reference;

    public void call(Object obj)
    {
        dispatchSupplySelected((Integer)obj);
    }

    public void dispatchSupplySelected(Integer integer)
    {
        // get() is called twice, so the null check and the call can see different results.
        if (reference.get() != null)
        {
            ((PromoteSelectSupplyActivity)reference.get()).onSupplySelected(integer);
            return;
        } else
        {
            return;
        }
    }

    PromoteSelectSupplyActivity$$EventBinder$1(PromoteSelectSupplyActivity$$EventBinder eventBinder, WeakReference weakreference)
    {
        binder = eventBinder;
        reference = weakreference;
    }
}
