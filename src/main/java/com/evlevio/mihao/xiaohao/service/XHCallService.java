/*
 * Listens for call-state changes while the service runs and floats a small view near the top of
 * the screen when a call rings, at a height chosen by device maker. On ringing, the overlay
 * appears only when the public static overlayEnabled flag is "yes" and the stored "XuanFu"
 * preference is "true". Going idle, tapping the view or destroying the service removes the view
 * and resets the flag to "no". onCreate registers the listener and builds the view and offset, and
 * onDestroy unregisters the listener.
 */
package com.evlevio.mihao.xiaohao.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.ultrapower.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class XHCallService extends Service {

	/**
	 * The flag is compared with equals. Only "yes" lets a ringing call show the overlay, and
	 * hideOverlay sets it back to "no", so it must be enabled again after each hide.
	 */
	public static String overlayEnabled = "no";

	private WindowManager windowManager;
	private TelephonyManager telephonyManager;
	private View outgoingView;
	private CallStateListener stateListener;
	private TextView callingText;// 点击到电话界面的图标

	private String brand;
	private int deviceHeight;
	private Map<String, Double> brandRatios;
    private int topOffset = 0;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		setTheme(R.style.Theme_CustomTrans);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		stateListener = new CallStateListener();
		telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		outgoingView = View.inflate(MyApplication.appContext, R.layout.xh_outgoingcallview, null);
		callingText = (TextView) outgoingView.findViewById(R.id.calling);
		callingText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideOverlay();
			}
		});
		brand = Build.MANUFACTURER.toLowerCase();
		deviceHeight = NetworkUtils.getDeviceHeight(this);
		brandRatios = new HashMap<String, Double>();
		brandRatios.put("xiaomi", 0.30);
		brandRatios.put("huawei", 0.42);
		brandRatios.put("meizu", 0.45);
		brandRatios.put("oppo", 0.45);
		brandRatios.put("samsung", 0.45);
		brandRatios.put("vivo", 0.25);

		try {
            // For a 1920-pixel-tall screen from "xiaomi", this gives (int)(1920 × 0.30) = 576. For
            // a maker missing from the map, get returns null and unboxing it throws
            // NullPointerException, so the catch falls back to 50.
            topOffset = (int)(deviceHeight * brandRatios.get(brand));
		} catch(Exception e) {
			e.printStackTrace();
            topOffset = 50;
		}
		Logger.log("新需求服务","开启服务---品牌是:"+brand+"---高度是:"+deviceHeight+"---实际显示高度是"+topOffset);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		hideOverlay();
		// LISTEN_NONE stops call-state callbacks from reaching this listener after the service
		// ends.
		telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_NONE);
		stateListener = null;
		super.onDestroy();
	}

	public void showOverlay() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		try {
			Logger.log("新需求服务","走了2");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else {
				params.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		} catch (Exception e) {
			Logger.log("新需求服务","异常走了3");
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		}
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = 1;
		params.gravity = Gravity.TOP;
		params.dimAmount = 0.0f;
		params.x = 0;

		params.y = topOffset;
		params.alpha = 20;

		// 在添加View之前验证是否已经添加
		try {
			// getParent is null only while the view is detached, so repeated ringing events do not
			// add the same view twice.
			if(outgoingView.getParent() == null) {
				windowManager.addView(outgoingView, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideOverlay() {
		// 取消拨号界面的悬浮窗
		overlayEnabled = "no";
		if (outgoingView != null) {
			// Checking isShown keeps removeView away from a detached view, for example when the
			// phone goes idle without an overlay having been shown.
			if (outgoingView.isShown()) {
				windowManager.removeView(outgoingView);
			}
		}
	}

	private class CallStateListener extends PhoneStateListener {
		@Override public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					hideOverlay();
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					Logger.log("响铃", "响铃---号码是"+incomingNumber);
					// Only a stored value of exactly "true" passes the check below; any other
					// value keeps the overlay hidden.
					String xuanFu = (String) PreferenceUtils.get(MyApplication.appContext, "XuanFu", "XuanFu");
					if(overlayEnabled.equals("yes")&& "true".equals(xuanFu)) {
						showOverlay();
					}
					break;
			}
		}
	}
}
