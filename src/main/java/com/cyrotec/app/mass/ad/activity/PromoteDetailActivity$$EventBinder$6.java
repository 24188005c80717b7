package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

    /**
     * Forwards go_supply_selector events to goSupplyEdit through a weak reference to the activity.
     */
    class PromoteDetailActivity$$EventBinder$6
      implements Action1<String>
    {
      final PromoteDetailActivity$$EventBinder binder;
      final WeakReference reference;

      PromoteDetailActivity$$EventBinder$6(PromoteDetailActivity$$EventBinder paramBinder, WeakReference paramWeakReference)
      {
        binder = paramBinder;
        reference = paramWeakReference;
      }

      @Override
      public void call(String paramString) {
        dispatchGoSupplyEdit(paramString);
      }

      public void dispatchGoSupplyEdit(String paramString) {
        // The event is dropped once the activity has been collected.
        if (this.reference.get() != null)
          ((PromoteDetailActivity)this.reference.get()).goSupplyEdit(paramString);
      }
    }
