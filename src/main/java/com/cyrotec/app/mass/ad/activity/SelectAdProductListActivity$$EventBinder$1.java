package com.cyrotec.app.mass.ad.activity;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;

/**
 * Passes "open_ad" bus events to the activity, which it holds weakly so a subscription cannot keep
 * it alive.
 */
class SelectAdProductListActivity$$EventBinder$1 implements Action1<Map> {
 	
 	final SelectAdProductListActivity$$EventBinder binder;
 	final WeakReference activityRef;
 	
 	SelectAdProductListActivity$$EventBinder$1(SelectAdProductListActivity$$EventBinder binder,WeakReference reference){
 		this.binder = binder;
		this.activityRef = reference;
	}
 	
	@Override
	public void call(Map bizEvent) {
		deliverEvent(bizEvent);
	}
	 public void deliverEvent(Map a) {
	 	 // The event is dropped once the activity has been collected.
	 	 if (this.activityRef.get()!=null)
				( ( SelectAdProductListActivity )this.activityRef.get() ).onStartAd(a);
	 }
}
