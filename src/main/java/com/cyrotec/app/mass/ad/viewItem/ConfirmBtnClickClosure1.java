/*
 * Holds the confirm listener, view and join point, and when run calls clickBody, which posts the
 * submit event; it always returns null.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmBtnClickClosure1 extends AroundClosure{
	public ConfirmBtnClickClosure1(Object[] args){super(args);}
	public Object run(Object[] args){
		// The state array is the one passed to the constructor, in the order listener, view, join
		// point.
		Object[] state = (Object[]) this.state;
		ConfirmBtnClickListener.clickBody(((ConfirmBtnClickListener)state[0]), (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
