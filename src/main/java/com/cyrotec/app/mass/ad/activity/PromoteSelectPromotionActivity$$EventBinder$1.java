package com.cyrotec.app.mass.ad.activity;

import rx.functions.Action1;

/**
 * Relays every "promote_select_changed" bus event to onPromotionSelectChange and passes the
 * payload on as is.
 */
class PromoteSelectPromotionActivity$$EventBinder$1 implements Action1<java.lang.Object> {
  final PromoteSelectPromotionActivity$$EventBinder binder;

  final PromoteSelectPromotionActivity activity;

  PromoteSelectPromotionActivity$$EventBinder$1(PromoteSelectPromotionActivity$$EventBinder binder,
      PromoteSelectPromotionActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  public void call(java.lang.Object obj) {
    activity.onPromotionSelectChange(obj);
  }
}
