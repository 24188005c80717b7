package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.mass.ad.apiEntity.BidAdvertHint;
import com.cyrotec.app.mass.ad.viewItem.PromoteEffectViewItem;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PromoteDetailActivity$$EventBinder
  implements IEventBinder<PromoteDetailActivity>
{
  @Override
  public UnBinder binding(Object paramObject)
  {
    return bind((PromoteDetailActivity) paramObject);
  }

  public UnBinder bind(PromoteDetailActivity paramPromoteDetailActivity) {
    UnBinder localUnBinder = new UnBinder();
    // One weak reference is shared by every subscriber, so none of them keeps the activity alive.
    WeakReference localWeakReference = new WeakReference(paramPromoteDetailActivity);

    // Schedulers.immediate runs the handler on whatever thread posted the event.
    localUnBinder.add(RxEvents.getInstance().asObservable(BidAdvertHint.class, "hint_bar_click").observeOn(Schedulers.immediate()).subscribe(new PromoteDetailActivity$$EventBinder$1(this, localWeakReference)));

    localUnBinder.add(RxEvents.getInstance().asObservable(PromoteEffectViewItem.class, "go_effect_detail").observeOn(Schedulers.immediate()).subscribe(new PromoteDetailActivity$$EventBinder$2(this, localWeakReference)));

    localUnBinder.add(RxEvents.getInstance().asObservable(Integer.class, "switch_status").observeOn(Schedulers.immediate()).subscribe(new PromoteDetailActivity$$EventBinder$3(this, localWeakReference)));

    // open_ad and delete_bid_advert are observed on the main thread, matching thread = 1 on their
    // handlers. delete_bid_advert shows a dialog.
    localUnBinder.add(RxEvents.getInstance().asObservable(Map.class, "open_ad").observeOn(AndroidSchedulers.mainThread()).subscribe(new PromoteDetailActivity$$EventBinder$4(this, localWeakReference)));

    localUnBinder.add(RxEvents.getInstance().asObservable(String.class, "delete_bid_advert").observeOn(AndroidSchedulers.mainThread()).subscribe(new PromoteDetailActivity$$EventBinder$5(this, localWeakReference)));

    localUnBinder.add(RxEvents.getInstance().asObservable(String.class, "go_supply_selector").observeOn(Schedulers.immediate()).subscribe(new PromoteDetailActivity$$EventBinder$6(this, localWeakReference)));

    localUnBinder.add(RxEvents.getInstance().asObservable(String.class, "go_price_area_edit").observeOn(Schedulers.immediate()).subscribe(new PromoteDetailActivity$$EventBinder$7(this, localWeakReference)));

    localUnBinder.add(RxEvents.getInstance().asObservable(String.class, "go_budget_edit").observeOn(Schedulers.immediate()).subscribe(new PromoteDetailActivity$$EventBinder$8(this, localWeakReference)));

    return localUnBinder;
  }
}
