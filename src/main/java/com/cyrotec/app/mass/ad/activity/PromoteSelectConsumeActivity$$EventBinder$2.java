package com.cyrotec.app.mass.ad.activity;

import rx.functions.Action1;

/**
 * Relays the Long from "putDailyBudget" to putDailyBudget as a boxed value, without unboxing it
 * here.
 */
class PromoteSelectConsumeActivity$$EventBinder$2 implements Action1<Long> {
  final PromoteSelectConsumeActivity$$EventBinder binder;

  final PromoteSelectConsumeActivity activity;

  PromoteSelectConsumeActivity$$EventBinder$2(PromoteSelectConsumeActivity$$EventBinder binder,
      PromoteSelectConsumeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  public void call(java.lang.Long obj) {
    forwardDailyBudget(obj);
  }

  public void forwardDailyBudget(java.lang.Long obj) {
    activity.putDailyBudget(obj);
  }
}
