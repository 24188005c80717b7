/*
 * Subscribes a SelectStartDateActivity to the RxEvents bus for Map events tagged "open_ad" and
 * passes each one, on the Android main thread, to the activity's onStartAd. The activity is
 * reached only through a WeakReference, so the subscription does not keep it alive and events
 * after it is collected are dropped. The subscription is added to the UnBinder that bindActivity
 * returns.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class SelectStartDateActivity$$EventBinder implements IEventBinder<SelectStartDateActivity> {
	
public UnBinder binding(Object host) {
    return bindActivity((SelectStartDateActivity) host);
  }	
   
 public UnBinder bindActivity(final SelectStartDateActivity activity) {
	 	final UnBinder binder = new UnBinder();
	// A weak reference keeps the long-lived bus subscription from pinning the activity in memory.
	final WeakReference activityRef=new WeakReference(activity);
	  
			binder.add(RxEvents.getInstance().asObservable(Map.class,new String[]{"open_ad"}).observeOn( AndroidSchedulers.mainThread() ).subscribe(new OpenAdForwarder(activityRef)));
		
	return binder;	 
 	
	}

    static class OpenAdForwarder implements Action1<Map> {

        final WeakReference<SelectStartDateActivity> activityRef;

        OpenAdForwarder(WeakReference<SelectStartDateActivity> reference) {
            this.activityRef = reference;
        }

        @Override
        public void call(Map bizEvent) {
            deliverEvent(bizEvent);
        }

        public void deliverEvent(Map event) {
            // When get() returns null the activity has been collected and the event is ignored.
            if (this.activityRef.get() != null)
                this.activityRef.get().onStartAd(event);
        }
    }
 }
