/*
 * Connects a RealisationSelectSupplyActivity to the RxEvents bus. bindActivity subscribes to
 * Integer events tagged "selected_supply" and forwards each one to the activity's
 * onSupplySelected. It returns an UnBinder holding the subscription so the caller can release it.
 * The subscriber reaches the activity only through a weak reference, so the subscription by itself
 * does not keep the activity reachable.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class RealisationSelectSupplyActivity$$EventBinder implements IEventBinder<RealisationSelectSupplyActivity> {
  /**
   * This is the IEventBinder entry point; the cast throws ClassCastException if t is not a
   * RealisationSelectSupplyActivity.
   */
  public UnBinder binding(Object t) {
    return bindActivity((RealisationSelectSupplyActivity)t);
  }

  public UnBinder bindActivity(final RealisationSelectSupplyActivity finder) {
    final UnBinder binder = new UnBinder();
    final WeakReference<RealisationSelectSupplyActivity> finderWeakReference = new WeakReference<RealisationSelectSupplyActivity>(finder);
    // Schedulers.immediate() delivers each event on the thread that posts it, so onSupplySelected
    // runs on that thread.
    binder.add(RxEvents.getInstance().asObservable(Integer.class,new String[]{"selected_supply"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Integer>() {
        @Override
        public void call(Integer o) {
          // Events that arrive after the activity has been collected are dropped.
          if (finderWeakReference.get()!=null) {
            finderWeakReference.get().onSupplySelected(o);
          }
        }
      }));
    return binder;
  }

  /**
   * Subscriber for "selected_supply" events. It holds the activity strongly, so the activity stays
   * reachable until the UnBinder subscription is released. bindActivity does not use it: its own
   * subscriber holds the activity weakly.
   */
  static class SelectedSupplyForwarder implements Action1<Integer> {
    final RealisationSelectSupplyActivity activity;

    SelectedSupplyForwarder(RealisationSelectSupplyActivity activity) {
      this.activity = activity;
    }

    public void call(Integer supplyId) {
      invokeOnSupplySelected(supplyId);
    }

    public void invokeOnSupplySelected(Integer supplyId) {
      this.activity.onSupplySelected(supplyId);
    }
  }
}
