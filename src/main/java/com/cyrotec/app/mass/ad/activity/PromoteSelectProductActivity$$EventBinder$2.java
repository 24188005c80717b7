package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.mass.ad.viewItem.PromoteSelectProductItem;

import rx.functions.Action1;

/**
 * Relays the PromoteSelectProductItem posted under "goSelectConsume" to goSelectConsume.
 */
class PromoteSelectProductActivity$$EventBinder$2 implements Action1<PromoteSelectProductItem> {
  final PromoteSelectProductActivity$$EventBinder binder;

  final PromoteSelectProductActivity activity;

  PromoteSelectProductActivity$$EventBinder$2(PromoteSelectProductActivity$$EventBinder binder,
      PromoteSelectProductActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  public void call(PromoteSelectProductItem obj) {
    forwardSelectConsume(obj);
  }

  public void forwardSelectConsume(PromoteSelectProductItem obj) {
    activity.goSelectConsume(obj);
  }
}
