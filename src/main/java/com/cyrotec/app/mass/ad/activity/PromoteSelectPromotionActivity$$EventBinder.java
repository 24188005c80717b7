/*
 * Connects the promotion-position screen to the event bus. It subscribes to the
 * "promote_select_changed" tag and forwards each event on the posting thread through a weak
 * reference, so the screen can still be garbage collected. The returned UnBinder lets the screen
 * cancel the subscription.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PromoteSelectPromotionActivity$$EventBinder implements IEventBinder<PromoteSelectPromotionActivity> {
  public UnBinder binding(Object target) {
    return bind((PromoteSelectPromotionActivity) target);
  }

  public UnBinder bind(final PromoteSelectPromotionActivity target) {
    UnBinder binder = new UnBinder();
    final WeakReference reference = new WeakReference(target);
    binder.add(RxEvents.getInstance().asObservable(Object.class, "promote_select_changed").observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object arg) {
        // When the weak reference has been cleared, the event is dropped without error.
        if (reference.get() != null) {((PromoteSelectPromotionActivity) reference.get()).onPromotionSelectChange(arg);}
      }
    }));
    return binder;
  }

  /**
   * Forwards an event to the screen through a strong reference, with no null check.
   */
  static class PromotionSelectChangeForwarder implements Action1<Object> {
    final PromoteSelectPromotionActivity activity;

    PromotionSelectChangeForwarder(PromoteSelectPromotionActivity activity) {
      this.activity = activity;
    }

    public void call(Object obj) {
      activity.onPromotionSelectChange(obj);
    }
  }
}
