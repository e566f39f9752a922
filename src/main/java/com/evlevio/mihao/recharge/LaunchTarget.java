/*
 * Starts an activity for a Class target, or runs a NavigationAction target, and then finishes the
 * calling activity; a null target or any other target type does nothing.
 */
package com.evlevio.mihao.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.navigation.NavigationAction;

public class LaunchTarget {
	
	public LaunchTarget(int aType, String aLabel, Object aTarget) {
		super();
		
		this.type = aType;
		this.label = aLabel;
		this.target = aTarget;
	}
	
	public String label = "";
	public int type;
	public Object target;
	
	// NOTICE: activity will be closed after launching the target
	public void launch(Context aContext) {
		if (target != null) {
			// Both branches cast the context to Activity to finish it, so launch must be given an
			// Activity.
			if (target instanceof Class<?>) {
	            Intent intent = new Intent(aContext, (Class<?>) target);
	            aContext.startActivity(intent);
	            ((Activity)aContext).finish();
			} else if (target instanceof NavigationAction) {
				NavigationAction action = (NavigationAction) target;
				action.perform(aContext);
				
				((Activity)aContext).finish();
			}
		}
	}
}
