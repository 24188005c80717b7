/*
 * Connects the product-selection screen to the event bus. Each bus tag it handles
 * ("refreshProductSelected" and "goSelectConsume") gets a subscription that calls the matching
 * screen method on the calling thread. All subscriptions go into one UnBinder that is returned to
 * the caller. The screen is held only through a weak reference, so a pending subscription does not
 * keep a destroyed screen alive. Events that arrive after the screen has been collected are
 * dropped.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.mass.ad.viewItem.PromoteSelectProductItem;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PromoteSelectProductActivity$$EventBinder implements IEventBinder<PromoteSelectProductActivity> {
  public UnBinder binding(Object target) {
    return bind((PromoteSelectProductActivity) target);
  }

  public UnBinder bind(final PromoteSelectProductActivity target) {
    UnBinder binder = new UnBinder();
    // Holds the screen weakly, so each callback must check get() for null before it forwards an
    // event.
    final WeakReference reference = new WeakReference(target);
    // Schedulers.immediate() runs the callback on the thread that posted the event, with no thread
    // switch before the screen is touched.
    binder.add(RxEvents.getInstance().asObservable(Object.class, "refreshProductSelected").observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object arg) {
        if (reference.get() != null) {((PromoteSelectProductActivity) reference.get()).refreshProductSelected(arg);}
      }
    }));
    // This subscription receives the tapped product item and forwards it so the consume-selection
    // screen can be opened.
    binder.add(RxEvents.getInstance().asObservable(PromoteSelectProductItem.class, "goSelectConsume").observeOn(Schedulers.immediate()).subscribe(new Action1<PromoteSelectProductItem>() {
      @Override
      public void call(PromoteSelectProductItem arg) {
        dispatchSelectConsume(arg);
      }

      // Skips the event silently once the weak reference is cleared.
      public void dispatchSelectConsume(PromoteSelectProductItem arg) {
        if (reference.get() != null) {
          ((PromoteSelectProductActivity) reference.get()).goSelectConsume(arg);
        }
      }
    }));
    return binder;
  }

  /**
   * A forwarder that holds the screen strongly. Unlike the lambdas in bind, it does not check for
   * null.
   */
  static class RefreshProductSelectedForwarder implements Action1<Object> {
    final PromoteSelectProductActivity activity;

    RefreshProductSelectedForwarder(PromoteSelectProductActivity activity) {
      this.activity = activity;
    }

    public void call(Object obj) {
      activity.refreshProductSelected(obj);
    }
  }

  /**
   * Forwards a product item to goSelectConsume through a strong reference to the screen.
   */
  static class SelectConsumeForwarder implements Action1<PromoteSelectProductItem> {
    final PromoteSelectProductActivity activity;

    SelectConsumeForwarder(PromoteSelectProductActivity activity) {
      this.activity = activity;
    }

    public void call(PromoteSelectProductItem obj) {
      forwardSelectConsume(obj);
    }

    public void forwardSelectConsume(PromoteSelectProductItem obj) {
      activity.goSelectConsume(obj);
    }
  }
}
