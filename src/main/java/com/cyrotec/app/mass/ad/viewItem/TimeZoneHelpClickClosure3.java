/*
 * Holds the help-icon listener, view and join point, and when run calls clickAdvice, which wraps
 * them in TimeZoneHelpClickClosure1 for EventHandler.onInteractionEvent; it always returns null.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TimeZoneHelpClickClosure3 extends AroundClosure{
	public TimeZoneHelpClickClosure3(Object[] args){super(args);}
	public Object run(Object[] args){
		Object[] state = (Object[]) this.state;
		TimeZoneHelpClickListener.clickAdvice(((TimeZoneHelpClickListener)state[0]), (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
