package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

    /**
     * Forwards delete_bid_advert events to onDeleteAd through a weak reference to the activity.
     */
    class PromoteDetailActivity$$EventBinder$5
      implements Action1<String>
    {
      final PromoteDetailActivity$$EventBinder binder;
      final WeakReference reference;

      PromoteDetailActivity$$EventBinder$5(PromoteDetailActivity$$EventBinder paramBinder, WeakReference paramWeakReference)
      {
        binder = paramBinder;
        reference = paramWeakReference;
      }

      @Override
      public void call(String paramString) {
        dispatchDeleteAd(paramString);
      }

      public void dispatchDeleteAd(String paramString) {
        // The event is dropped once the activity has been collected.
        if (this.reference.get() != null)
          ((PromoteDetailActivity)this.reference.get()).onDeleteAd(paramString);
      }
    }
