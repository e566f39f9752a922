/*
 * Shows a full-screen overlay during an outgoing call and removes it when the phone goes idle. An
 * outgoing-call broadcast adds the shared static callView, filled from the call name and number on
 * MyApplication.communicationManager, but only when a call name is set. Every other broadcast is
 * handled by the current TelephonyManager call state. Going idle clears those shared call fields
 * and removes the view, and the overlay's close button ends the call and removes it as well.
 */
package com.evlevio.mihao.xiaohao.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.ultrapower.utils.CallUtils;

public class PhoneCallReceiver extends BroadcastReceiver {
	private static boolean isCallIdle = true;
	private static String incomingNumber = null;
	/**
	 * One view is inflated from the application context when the class loads and is reused for
	 * every call, so the overlay added for an outgoing call is the same object that a later idle
	 * broadcast removes, whichever receiver instance handles it.
	 */
	private static View callView=View.inflate(MyApplication.appContext, R.layout.xh_topcallview, null);
	private TextView callNameView,callNumberView;
	private Button closeButton;
	public PhoneCallReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					Intent.ACTION_NEW_OUTGOING_CALL)) {
				isCallIdle = false;
				Logger.log("新需求--接受者",
					"call OUT:" + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
				// TextUtils.isEmpty treats null and "" alike, so either one means no overlay is
				// added for this call.
				if(!TextUtils.isEmpty(MyApplication.communicationManager.callName)){
					showOutgoingCallView(context);
				}
			}
			else {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				switch (tm.getCallState()) {
					// 挂断
					case TelephonyManager.CALL_STATE_IDLE:
						// Clearing these shared fields means the next outgoing call shows an
						// overlay only if a call name is set again before it.
						MyApplication.communicationManager.callName="";
						MyApplication.communicationManager.callNumber="";
						MyApplication.communicationManager.callExtra="";
						removeCallView(callView, context);
						Logger.log("新需求--接受者",
								"挂断");

						break;
					// 响铃
					case TelephonyManager.CALL_STATE_RINGING:
						// The number is kept static so the OFFHOOK branch, which runs for a
						// separate broadcast, can still log the number captured while ringing.
						incomingNumber = intent
								.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
						Logger.log("新需求--接受者",
								"RINGING :" + incomingNumber);
						break;
					// 接听
					case TelephonyManager.CALL_STATE_OFFHOOK:
						Logger.log("新需求--接受者",
								"incoming ACCEPT :"+ incomingNumber);
						break;
				}
			}
	}

	private void showOutgoingCallView(Context context) {
		Logger.log("新需求--接受者",
			"call OUT:显示窗体0");
		addCallView(callView,context);
		Logger.log("新需求--接受者",
				"call OUT:显示窗体1");

		Logger.log("新需求--接受者",
				"call OUT:显示窗体2");

	}
	public void addCallView(final View view,final Context context) {
		// 定义一个WindowManager
		WindowManager mWindowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// 设置LayoutParams相关参数
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		// Android 8 refuses the system overlay type to apps; the app overlay type takes its place there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			wmParams.type = 2007;
		}

		callNameView = (TextView)view.findViewById(R.id.callname);
		callNumberView = (TextView)view.findViewById(R.id.callnumber);
		// Prefixing "" turns a null name or number into the text "null" rather than passing null
		// to setText.
		callNameView.setText(""+MyApplication.communicationManager.callName);
		callNumberView.setText(""+MyApplication.communicationManager.callNumber);
		closeButton = (Button)view.findViewById(R.id.closecall);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallUtils.endCall(MyApplication.appContext);
				removeCallView(view,context);
			}
		});

		// -1 is the value of MATCH_PARENT, so the overlay covers the whole screen in both
		// directions.
		wmParams.width=-1;
		wmParams.height=-1;
		mWindowManager.addView(view, wmParams);
	}
	public void removeCallView(View view,Context context) {

		Logger.log("新需求--接受者",
				"清除页面开始");
		// isShown is false for a view that is not attached to a window, so a view that was never
		// added, or was already removed, is not passed to removeView.
		if (view != null && view.isShown()) {
			WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(view);
			Logger.log("新需求--接受者",
					"清除页面完毕");
		}else{
			Logger.log("新需求--接受者",
					"清除页未成功");
		}
	}

}
