/*
 * Pairs an Android Context with a name string. Both are set once in the constructor and have no
 * setters.
 */
package com.evlevio.mihao.kefu.model;

import android.content.Context;

public class ContextPair {
	private Context context;
	private String name;
	
	public ContextPair (Context context, String name) {
		super();
		this.context = context;
		this.name = name;
	}

	public Context getContext() {
		return context;
	}
	
	public String getName() {
		return name;
	}
}
