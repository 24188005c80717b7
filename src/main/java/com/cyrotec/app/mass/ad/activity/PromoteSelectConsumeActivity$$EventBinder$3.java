package com.cyrotec.app.mass.ad.activity;

import rx.functions.Action1;

/**
 * Relays the "open_ad" map to onStartAd. The binder delivers it on the main thread.
 */
class PromoteSelectConsumeActivity$$EventBinder$3 implements Action1<java.util.Map> {
  final PromoteSelectConsumeActivity$$EventBinder binder;

  final PromoteSelectConsumeActivity activity;

  PromoteSelectConsumeActivity$$EventBinder$3(PromoteSelectConsumeActivity$$EventBinder binder,
      PromoteSelectConsumeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  public void call(java.util.Map obj) {
    forwardStartAd(obj);
  }

  public void forwardStartAd(java.util.Map obj) {
    activity.onStartAd(obj);
  }
}
