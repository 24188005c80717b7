/*
 * Handles taps on the confirm-publish button by passing them through two EventHandler hooks before
 * the real action. onClick builds a join point from the static part prepared at class load, wraps
 * it in ConfirmBtnClickClosure3 and passes that to logClick. When run, that closure calls
 * clickAdvice, which wraps the same three values in ConfirmBtnClickClosure1 for
 * onInteractionEvent. That closure's run calls clickBody, which posts the submit event. Every
 * caller of create shares one instance.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class ConfirmBtnClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart clickJoinPoint = null;
	private static void initJoinPoints() {
		Factory factory = new Factory("<Unknown>", ConfirmBtnClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.ad.viewItem.ConfirmBtnViewItem$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
	}

	private final static ConfirmBtnClickListener instance;

	static {
		// Runs before the instance is built, so clickJoinPoint is set before any onClick can read
		// it.
		initJoinPoints();
		instance = new ConfirmBtnClickListener();
	}

	private ConfirmBtnClickListener() {
	}

	/**
	 * Returns the same instance each time; it holds no per-item data, because clickBody needs
	 * nothing beyond the view argument.
	 */
	public static View.OnClickListener create() {
		return instance;
	}

	static final void clickBody(ConfirmBtnClickListener this_, View view, JoinPoint thisJoinPoint) {
		ConfirmBtnViewItem.postSubmitInfo(view);
	}

	static final void clickAdvice(ConfirmBtnClickListener this_, View view, JoinPoint thisJoinPoint) {
		EventHandler.aspectOf().onInteractionEvent(new ConfirmBtnClickClosure1(new Object[]{this_, view, thisJoinPoint}).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onClick(final View view) {
		try {
			// The join point pairs the shared static part with this listener and the tapped view,
			// so both hooks see the same call.
			final JoinPoint thisJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
			EventHandler.aspectOf().logClick(new ConfirmBtnClickClosure3(new Object[]{this, view, thisJoinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			// onClick cannot declare checked exceptions, so anything thrown by the hooks leaves
			// unchanged instead of wrapped.
			throw rethrow(e);
		}
	}

	// rethrows any throwable unchanged, without wrapping checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
