/*
 * Connects PromoteDetailActivity to the app-wide RxEvents bus. bind subscribes eight forwarders,
 * each to one payload type and one tag string, and adds every subscription to the UnBinder it
 * returns. Each forwarder keeps only a weak reference to the activity. On an event it calls the
 * matching activity method if the activity still exists, and drops the event otherwise. The tag
 * strings here must stay equal to the tags in the activity's @Receive annotations.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.mass.ad.apiEntity.BidAdvertHint;
import com.cyrotec.app.mass.ad.viewItem.PromoteEffectViewItem;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PromoteDetailActivity$$EventBinder
  implements IEventBinder<PromoteDetailActivity>
{
  /**
   * Generic entry point; the cast throws ClassCastException if target is not a
   * PromoteDetailActivity.
   */
  @Override
  public UnBinder binding(Object target)
  {
    return bind((PromoteDetailActivity) target);
  }

  /**
   * One WeakReference is shared by all eight forwarders, so the bus subscriptions never keep the
   * activity from being collected. The returned UnBinder is the only handle the caller gets on the
   * eight subscriptions.
   */
  public UnBinder bind(PromoteDetailActivity activity) {
    UnBinder unBinder = new UnBinder();
    WeakReference<PromoteDetailActivity> reference = new WeakReference<>(activity);

    // Schedulers.immediate runs the handler on whatever thread emits the event, so handlers bound
    // this way run on the poster's thread.
    unBinder.add(RxEvents.getInstance().asObservable(BidAdvertHint.class, "hint_bar_click").observeOn(Schedulers.immediate()).subscribe(new HintBarClickForwarder(reference)));

    unBinder.add(RxEvents.getInstance().asObservable(PromoteEffectViewItem.class, "go_effect_detail").observeOn(Schedulers.immediate()).subscribe(new EffectDetailForwarder(reference)));

    unBinder.add(RxEvents.getInstance().asObservable(Integer.class, "switch_status").observeOn(Schedulers.immediate()).subscribe(new SwitchStatusForwarder(reference)));

    // This subscription and the delete_bid_advert one below are observed on the Android main
    // thread, matching thread = 1 on their @Receive methods in the activity.
    unBinder.add(RxEvents.getInstance().asObservable(Map.class, "open_ad").observeOn(AndroidSchedulers.mainThread()).subscribe(new StartAdForwarder(reference)));

    unBinder.add(RxEvents.getInstance().asObservable(String.class, "delete_bid_advert").observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteAdForwarder(reference)));

    unBinder.add(RxEvents.getInstance().asObservable(String.class, "go_supply_selector").observeOn(Schedulers.immediate()).subscribe(new SupplyEditForwarder(reference)));

    // Must equal the literal tag on goPriceEdit's @Receive annotation in the activity.
    unBinder.add(RxEvents.getInstance().asObservable(String.class, "go_price_area_edit").observeOn(Schedulers.immediate()).subscribe(new PriceEditForwarder(reference)));

    unBinder.add(RxEvents.getInstance().asObservable(String.class, "go_budget_edit").observeOn(Schedulers.immediate()).subscribe(new BudgetEditForwarder(reference)));

    return unBinder;
  }

  /**
   * All eight forwarders share one pattern: call delegates to a dispatch method, which invokes the
   * activity only while the weak reference is not cleared.
   */
  static class HintBarClickForwarder
    implements Action1<BidAdvertHint>
  {
    final WeakReference<PromoteDetailActivity> reference;

    HintBarClickForwarder(WeakReference<PromoteDetailActivity> reference)
    {
      this.reference = reference;
    }

    @Override
    public void call(BidAdvertHint hint) {
      dispatchHintBarClick(hint);
    }

    public void dispatchHintBarClick(BidAdvertHint hint)
    {
      // A cleared reference means the activity has been collected, so the event is dropped without
      // any call.
      if (this.reference.get() != null)
        this.reference.get().onHintBarClick(hint);
    }
  }

  static class EffectDetailForwarder
    implements Action1<PromoteEffectViewItem>
  {
    final WeakReference<PromoteDetailActivity> reference;

    EffectDetailForwarder(WeakReference<PromoteDetailActivity> reference)
    {
      this.reference = reference;
    }

    @Override
    public void call(PromoteEffectViewItem item) {
      dispatchEffectDetail(item);
    }

    public void dispatchEffectDetail(PromoteEffectViewItem item) {
      if (this.reference.get() != null)
        this.reference.get().goEffectDetail(item);
    }
  }

  /**
   * The Integer payload reaches onSwitchStatus unchanged, and there the value 1 selects the pause
   * dialog.
   */
  static class SwitchStatusForwarder
    implements Action1<Integer>
  {
    final WeakReference<PromoteDetailActivity> reference;

    SwitchStatusForwarder(WeakReference<PromoteDetailActivity> reference)
    {
      this.reference = reference;
    }

    @Override
    public void call(Integer status) {
      dispatchSwitchStatus(status);
    }

    public void dispatchSwitchStatus(Integer status) {
      if (this.reference.get() != null)
        this.reference.get().onSwitchStatus(status);
    }
  }

  /**
   * Uses the raw Map type because the bus is keyed by Class, and Map.class has no generic form.
   */
  static class StartAdForwarder
    implements Action1<Map>
  {
    final WeakReference<PromoteDetailActivity> reference;

    StartAdForwarder(WeakReference<PromoteDetailActivity> reference)
    {
      this.reference = reference;
    }

    @Override
    public void call(Map params) {
      dispatchStartAd(params);
    }

    public void dispatchStartAd(Map params) {
      if (this.reference.get() != null)
        this.reference.get().onStartAd(params);
    }
  }

  static class DeleteAdForwarder
    implements Action1<String>
  {
    final WeakReference<PromoteDetailActivity> reference;

    DeleteAdForwarder(WeakReference<PromoteDetailActivity> reference)
    {
      this.reference = reference;
    }

    @Override
    public void call(String params) {
      dispatchDeleteAd(params);
    }

    public void dispatchDeleteAd(String params) {
      if (this.reference.get() != null)
        this.reference.get().onDeleteAd(params);
    }
  }

  static class SupplyEditForwarder
    implements Action1<String>
  {
    final WeakReference<PromoteDetailActivity> reference;

    SupplyEditForwarder(WeakReference<PromoteDetailActivity> reference)
    {
      this.reference = reference;
    }

    @Override
    public void call(String tag) {
      dispatchGoSupplyEdit(tag);
    }

    public void dispatchGoSupplyEdit(String tag) {
      if (this.reference.get() != null)
        this.reference.get().goSupplyEdit(tag);
    }
  }

  static class PriceEditForwarder
    implements Action1<String>
  {
    final WeakReference<PromoteDetailActivity> reference;

    PriceEditForwarder(WeakReference<PromoteDetailActivity> reference)
    {
      this.reference = reference;
    }

    @Override
    public void call(String params) {
      dispatchGoPriceEdit(params);
    }

    public void dispatchGoPriceEdit(String params) {
      if (this.reference.get() != null)
        this.reference.get().goPriceEdit(params);
    }
  }

  static class BudgetEditForwarder
    implements Action1<String>
  {
    final WeakReference<PromoteDetailActivity> reference;

    BudgetEditForwarder(WeakReference<PromoteDetailActivity> reference)
    {
      this.reference = reference;
    }

    @Override
    public void call(String tag) {
      dispatchGoBudgetEdit(tag);
    }

    public void dispatchGoBudgetEdit(String tag) {
      if (this.reference.get() != null)
        this.reference.get().goBudgetEdit(tag);
    }
  }
}
