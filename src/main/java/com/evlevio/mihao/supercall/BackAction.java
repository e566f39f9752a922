/*
 * Panel whose show3 action closes the owning call-log activity by calling finish on it.
 */
package com.evlevio.mihao.supercall;

import com.evlevio.mihao.R;

public class BackAction extends Panel {
	
	private CallLogActivity activity;
	
	public BackAction(CallLogActivity activity) {
		setIconId(R.drawable.marker_back);
		setTitle("");
		this.activity = activity;
	}
	
	@Override
	public void show3() {
		activity.finish();
	}

}
