package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.mass.ad.apiEntity.BidAdvertHint;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

    /**
     * Forwards hint_bar_click events to onHintBarClick. It holds the activity only weakly, so the
     * subscription does not keep a closed page alive.
     */
    class PromoteDetailActivity$$EventBinder$1
      implements Action1<BidAdvertHint>
    {
      final PromoteDetailActivity$$EventBinder binder;
      final WeakReference reference;

      PromoteDetailActivity$$EventBinder$1(PromoteDetailActivity$$EventBinder paramBinder, WeakReference paramWeakReference)
      {
        binder = paramBinder;
        reference = paramWeakReference;
      }

      @Override
      public void call(BidAdvertHint paramBidAdvertHint) {
        dispatchHintBarClick(paramBidAdvertHint);
      }

      public void dispatchHintBarClick(BidAdvertHint paramBidAdvertHint)
      {
        // The event is dropped once the activity has been garbage-collected.
        if (this.reference.get() != null)
          ((PromoteDetailActivity)this.reference.get()).onHintBarClick(paramBidAdvertHint);
      }
    }
