package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.mass.ad.viewItem.PromoteEffectViewItem;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

    /**
     * Forwards go_effect_detail events to goEffectDetail. The activity is held weakly, so a
     * destroyed page is not kept reachable by the bus subscription.
     */
    class PromoteDetailActivity$$EventBinder$2
      implements Action1<PromoteEffectViewItem>
    {
      final PromoteDetailActivity$$EventBinder binder;
      final WeakReference reference;

      PromoteDetailActivity$$EventBinder$2(PromoteDetailActivity$$EventBinder paramBinder, WeakReference paramWeakReference)
      {
        binder = paramBinder;
        reference = paramWeakReference;
      }

      @Override
      public void call(PromoteEffectViewItem paramPromoteEffectViewItem) {
        dispatchEffectDetail(paramPromoteEffectViewItem);
      }

      public void dispatchEffectDetail(PromoteEffectViewItem paramPromoteEffectViewItem) {
        // The event is dropped once the activity is gone.
        if (this.reference.get() != null)
          ((PromoteDetailActivity)this.reference.get()).goEffectDetail(paramPromoteEffectViewItem);
      }
    }
