package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

    /**
     * Forwards go_budget_edit events to goBudgetEdit through a weak reference to the activity.
     */
    class PromoteDetailActivity$$EventBinder$8
      implements Action1<String>
    {
      final PromoteDetailActivity$$EventBinder binder;
      final WeakReference reference;

      PromoteDetailActivity$$EventBinder$8(PromoteDetailActivity$$EventBinder paramBinder, WeakReference paramWeakReference)
      {
        binder = paramBinder;
        reference = paramWeakReference;
      }

      @Override
      public void call(String paramString) {
        dispatchGoBudgetEdit(paramString);
      }

      public void dispatchGoBudgetEdit(String paramString) {
        // The event is dropped once the activity has been collected.
        if (this.reference.get() != null)
          ((PromoteDetailActivity)this.reference.get()).goBudgetEdit(paramString);
      }
    }
