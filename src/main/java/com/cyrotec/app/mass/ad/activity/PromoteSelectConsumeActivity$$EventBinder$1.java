package com.cyrotec.app.mass.ad.activity;

import rx.functions.Action1;

/**
 * Relays every "refreshProductSelected" bus event to the activity and passes the payload on as is.
 */
class PromoteSelectConsumeActivity$$EventBinder$1 implements Action1<java.lang.Object> {
  final PromoteSelectConsumeActivity$$EventBinder binder;

  final PromoteSelectConsumeActivity activity;

  PromoteSelectConsumeActivity$$EventBinder$1(PromoteSelectConsumeActivity$$EventBinder binder,
      PromoteSelectConsumeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  public void call(java.lang.Object obj) {
    activity.refreshProductSelected(obj);
  }
}
