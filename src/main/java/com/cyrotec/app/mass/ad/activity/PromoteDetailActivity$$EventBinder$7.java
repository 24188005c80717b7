package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

    /**
     * Forwards go_price_area_edit events to goPriceEdit through a weak reference to the activity.
     */
    class PromoteDetailActivity$$EventBinder$7
      implements Action1<String>
    {
      final PromoteDetailActivity$$EventBinder binder;
      final WeakReference reference;

      PromoteDetailActivity$$EventBinder$7(PromoteDetailActivity$$EventBinder paramBinder, WeakReference paramWeakReference)
      {
        binder = paramBinder;
        reference = paramWeakReference;
      }

      @Override
      public void call(String paramString) {
        dispatchGoPriceEdit(paramString);
      }

      public void dispatchGoPriceEdit(String paramString) {
        // The event is dropped once the activity has been collected.
        if (this.reference.get() != null)
          ((PromoteDetailActivity)this.reference.get()).goPriceEdit(paramString);
      }
    }
