/*
 * Holds the content-area listener, view and join point, and when run calls clickBody, which posts
 * "go_select_date" with the item's start time; it always returns null.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TimeZoneContentClickClosure1 extends AroundClosure{
	public TimeZoneContentClickClosure1(Object[] args){super(args);}
	public Object run(Object[] args){
		Object[] state = (Object[]) this.state;
		TimeZoneContentClickListener.clickBody(((TimeZoneContentClickListener)state[0]), (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
