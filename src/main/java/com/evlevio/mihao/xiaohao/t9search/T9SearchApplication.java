/*
 * Stores the application context in a static field when the application object is created.
 */
package com.evlevio.mihao.xiaohao.t9search;

import android.app.Application;
import android.content.Context;

public class T9SearchApplication extends Application {
	/**
	 * 全局context
	 */
	private static Context appContext;
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
	}
}
