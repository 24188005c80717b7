package com.cyrotec.app.mass.ad.activity;

import rx.functions.Action1;

/**
 * Relays every "refreshProductSelected" bus event to the activity and passes the payload on as is.
 */
class PromoteSelectProductActivity$$EventBinder$1 implements Action1<java.lang.Object> {
  final PromoteSelectProductActivity$$EventBinder binder;

  final PromoteSelectProductActivity activity;

  PromoteSelectProductActivity$$EventBinder$1(PromoteSelectProductActivity$$EventBinder binder,
      PromoteSelectProductActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  public void call(java.lang.Object obj) {
    activity.refreshProductSelected(obj);
  }
}
