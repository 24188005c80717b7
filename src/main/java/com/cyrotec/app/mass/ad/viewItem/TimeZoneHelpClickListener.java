/*
 * Handles taps on a time item's help icon by passing each one through two EventHandler hooks
 * before opening the help page. onClick builds a join point from the static part prepared at class
 * load and passes TimeZoneHelpClickClosure3 to logClick. When run, that closure calls clickAdvice,
 * which passes TimeZoneHelpClickClosure1 to onInteractionEvent, and that closure's run calls
 * clickBody. Each instance keeps its TimeZoneViewItem so that help_url is read at tap time.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class TimeZoneHelpClickListener implements View.OnClickListener {
	private final TimeZoneViewItem item;
	private static JoinPoint.StaticPart clickJoinPoint = null;
	private static void initJoinPoints() {
		Factory factory = new Factory("<Unknown>", TimeZoneHelpClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.ad.viewItem.TimeZoneViewItem$$Lambda$2", "android.view.View", "arg0", "", "void"), 0);
	}


	private TimeZoneHelpClickListener(TimeZoneViewItem item) {
		this.item = item;
	}

	static {
		// Sets clickJoinPoint once per class load, before any instance can receive a tap.
		initJoinPoints();
	}

	public static View.OnClickListener create(TimeZoneViewItem item) {
		return new TimeZoneHelpClickListener(item);
	}

	static final void clickBody(TimeZoneHelpClickListener this_, View view, JoinPoint thisJoinPoint) {
		// Hands the item's help_url to PluginWorkHelper.jump as it stands, with no check for null
		// or empty.
		TimeZoneViewItem.openHelp(this_.item, view);
	}

	static final void clickAdvice(TimeZoneHelpClickListener this_, View view, JoinPoint thisJoinPoint) {
		EventHandler.aspectOf().onInteractionEvent(new TimeZoneHelpClickClosure1(new Object[]{this_, view, thisJoinPoint}).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onClick(final View view) {
		try {
			final JoinPoint thisJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
			EventHandler.aspectOf().logClick(new TimeZoneHelpClickClosure3(new Object[]{this, view, thisJoinPoint}).linkClosureAndJoinPoint(69648));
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
