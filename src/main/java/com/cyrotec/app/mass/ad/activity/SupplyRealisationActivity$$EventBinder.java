/*
 * Subscribes a SupplyRealisationActivity to two RxEvents tags and returns one UnBinder holding
 * both subscriptions. The activity is reached only through a WeakReference, so each handler first
 * checks that it is still alive. The payment-result string is delivered on Schedulers.immediate(),
 * and the popup-dismiss event is delivered on the Android main thread.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SupplyRealisationActivity$$EventBinder implements IEventBinder<SupplyRealisationActivity>{

	/**
	 * Untyped entry point that casts its argument, so passing any other object type throws
	 * ClassCastException.
	 */
	public UnBinder binding(Object t) {
		return bind((SupplyRealisationActivity)t);
	}

	public UnBinder bind(SupplyRealisationActivity t) {
		UnBinder unBinder = new UnBinder();
		WeakReference<SupplyRealisationActivity> ref = new WeakReference<>(t);

		unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"start_do_pay_with_tcoin_callback"})
				.observeOn(Schedulers.immediate())
				.subscribe(s -> { if (ref.get() != null) { ref.get().onBuyResult(s); } }));
		unBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"pay_popup_dismiss"})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> { if (ref.get() != null) { ref.get().popupDismiss(s); } }));
		return unBinder;
	}
}
