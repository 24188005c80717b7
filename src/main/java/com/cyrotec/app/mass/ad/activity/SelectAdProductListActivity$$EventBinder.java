package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public final class SelectAdProductListActivity$$EventBinder implements IEventBinder<SelectAdProductListActivity> {
	
public UnBinder binding(Object host) {
    return bindActivity((SelectAdProductListActivity) host);
  }	
   
 /**
  * Subscribes to Map events tagged "open_ad" and delivers them on the main thread. The returned
  * UnBinder holds the subscription.
  */
 public UnBinder bindActivity(final SelectAdProductListActivity activity) {
	 	final UnBinder binder = new UnBinder();
	// A weak reference keeps the bus from holding the activity.
	final WeakReference activityRef=new WeakReference(activity);
	  
			binder.add(RxEvents.getInstance().asObservable(Map.class,new String[]{"open_ad"}).observeOn( AndroidSchedulers.mainThread() ).subscribe(new SelectAdProductListActivity$$EventBinder$1(this,activityRef)));
		
	return binder;	 
 	
	}
 }
