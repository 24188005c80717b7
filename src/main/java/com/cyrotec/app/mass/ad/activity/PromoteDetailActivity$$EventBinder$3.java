package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

    /**
     * Forwards switch_status events to onSwitchStatus through a weak reference to the activity.
     */
    class PromoteDetailActivity$$EventBinder$3
      implements Action1<Integer>
    {
      final PromoteDetailActivity$$EventBinder binder;
      final WeakReference reference;

      PromoteDetailActivity$$EventBinder$3(PromoteDetailActivity$$EventBinder paramBinder, WeakReference paramWeakReference)
      {
        binder = paramBinder;
        reference = paramWeakReference;
      }

      @Override
      public void call(Integer paramInteger) {
        dispatchSwitchStatus(paramInteger);
      }

      public void dispatchSwitchStatus(Integer paramInteger) {
        // The event is dropped once the activity has been collected.
        if (this.reference.get() != null)
          ((PromoteDetailActivity)this.reference.get()).onSwitchStatus(paramInteger);
      }
    }
