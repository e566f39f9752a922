/*
 * A Handler that calls the base handleMessage and then ignores every message code.
 */
package com.evlevio.mihao.common;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of UI.
 */
public class SilentHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;
		}
	}

}
