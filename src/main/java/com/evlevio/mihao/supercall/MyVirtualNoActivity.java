/*
 * Shows the customer's name, main number and virtual number, reading them once in onCreate from
 * MyApplication.communicationManager and VirtualNoConfig.virtualNo. Both numbers go through
 * formatPhoneNumber. The two location views are looked up but not filled here.
 */
package com.evlevio.mihao.supercall;

import android.os.Bundle;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;

public class MyVirtualNoActivity extends MyFragmentActivity {
	
	private TextView usernameView;
	private TextView mainNumberView;
	private TextView smallNumberView;
	private TextView mainLocationView;
	private TextView smallLocationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvirtualno);
		usernameView = (TextView) findViewById(R.id.tv_virtual_username);
		mainNumberView = (TextView) findViewById(R.id.tv_virtual_miannum);
		smallNumberView = (TextView) findViewById(R.id.tv_virtual_smallnum);
		mainLocationView = (TextView) findViewById(R.id.tv_mainvir_loc);
		smallLocationView = (TextView) findViewById(R.id.tv_smallvir_loc);
		
		String username = MyApplication.communicationManager.name;
		// A null name is shown as an empty value after the label.
		if (username == null) {
			username = "";
		}
		usernameView.setText("客户名称：" + username);
		// 主号码
		String mainNumber = MyApplication.communicationManager.phoneNumber;
		mainNumberView.setText(formatPhoneNumber(mainNumber));
		// 小号码
		String smallNumber = VirtualNoConfig.virtualNo;
		smallNumberView.setText(formatPhoneNumber(smallNumber));
	}
	
	/**
	 * 格式化号码为xxx-xxxx-xxxx格式
	 * @param phoneNumber 号码(不少于11位)
	 */
	private String formatPhoneNumber(String phoneNumber) {
		// Splits the number into groups of 3, 4 and the rest, so "12345678901" becomes
		// "123-4567-8901". Any extra characters stay in the last group, and null or anything
		// shorter than 11 characters displays as blank.
		if (phoneNumber == null || phoneNumber.length() < 11) {
			return "";
		}
		return phoneNumber.substring(0, 3) + "-"
				+ phoneNumber.substring(3, 7) + "-"
				+ phoneNumber.substring(7);
	}

}
