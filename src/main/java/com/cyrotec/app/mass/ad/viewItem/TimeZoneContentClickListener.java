/*
 * Handles taps on a time item's content area by passing each one through two EventHandler hooks
 * before the date-selection event. onClick builds a join point from the static part prepared at
 * class load and passes TimeZoneContentClickClosure3 to logClick. When run, that closure calls
 * clickAdvice, which passes TimeZoneContentClickClosure1 to onInteractionEvent, and that closure's
 * run calls clickBody. Each instance keeps the TimeZoneViewItem it was created for.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class TimeZoneContentClickListener implements View.OnClickListener {
	/**
	 * clickBody reads this item's ad_start_time at tap time, not at bind time.
	 */
	private final TimeZoneViewItem item;
	private static JoinPoint.StaticPart clickJoinPoint = null;
	private static void initJoinPoints() {
		Factory factory = new Factory("<Unknown>", TimeZoneContentClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.ad.viewItem.TimeZoneViewItem$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
	}


	private TimeZoneContentClickListener(TimeZoneViewItem item) {
		this.item = item;
	}

	static {
		// Sets clickJoinPoint once per class load, before any instance can receive a tap.
		initJoinPoints();
	}

	public static View.OnClickListener create(TimeZoneViewItem item) {
		// A new listener is made on each call, because each one is tied to its own item.
		return new TimeZoneContentClickListener(item);
	}

	static final void clickBody(TimeZoneContentClickListener this_, View view, JoinPoint thisJoinPoint) {
		TimeZoneViewItem.postGoSelectDate(this_.item, view);
	}

	static final void clickAdvice(TimeZoneContentClickListener this_, View view, JoinPoint thisJoinPoint) {
		EventHandler.aspectOf().onInteractionEvent(new TimeZoneContentClickClosure1(new Object[]{this_, view, thisJoinPoint}).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onClick(final View view) {
		try {
			final JoinPoint thisJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
			EventHandler.aspectOf().logClick(new TimeZoneContentClickClosure3(new Object[]{this, view, thisJoinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	// rethrows any throwable unchanged, without wrapping checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
