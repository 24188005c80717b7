package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;

    /**
     * Forwards open_ad events to onStartAd through a weak reference to the activity.
     */
    class PromoteDetailActivity$$EventBinder$4
      implements Action1<Map>
    {
      final PromoteDetailActivity$$EventBinder binder;
      final WeakReference reference;

      PromoteDetailActivity$$EventBinder$4(PromoteDetailActivity$$EventBinder paramBinder, WeakReference paramWeakReference)
      {
        binder = paramBinder;
        reference = paramWeakReference;
      }

      @Override
      public void call(Map paramMap) {
        dispatchStartAd(paramMap);
      }

      public void dispatchStartAd(Map paramMap) {
        // The event is dropped once the activity has been collected.
        if (this.reference.get() != null)
          ((PromoteDetailActivity)this.reference.get()).onStartAd(paramMap);
      }
    }
