/*
 * An AlertDialog built with a theme resource chosen by the caller; its onCreate adds nothing to
 * the default.
 */
package com.evlevio.mihao.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class SimpleAlertDialog extends AlertDialog {
	public SimpleAlertDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
