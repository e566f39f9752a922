/*
 * Header panel whose title is the configured prefix joined to the user's phone number; it has no
 * icon and show3 does nothing. Constructing it overwrites the static prefix and displayNumber.
 */
package com.evlevio.mihao.supercall;

import com.evlevio.mihao.common.MyApplication;

public class SmallNumberPanel extends Panel {

	private CallLogActivity activity;

	public static String prefix;

	public static String displayNumber;

	public SmallNumberPanel(CallLogActivity activity, String number) {
		prefix = VirtualNoConfig.virtualNo;
		displayNumber = prefix + MyApplication.communicationManager.phoneNumber;
		setTitle("小号\n" + displayNumber);
		setIconId(null);
		this.activity = activity;
	}

	@Override
	public void show3() {
	}
}
