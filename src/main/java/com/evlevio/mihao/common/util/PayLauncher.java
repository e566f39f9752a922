package com.evlevio.mihao.common.util;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands an order to WeChat Pay. The server's order id serves as the prepay id; the result comes
 * back through the WeChat callback activity.
 */
public class PayLauncher {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static void payByWeixin(Context context, String orderId) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		if (!api.isWXAppInstalled()) {
			ToastUtil.show(context, "请先安装微信");
			return;
		}
		api.registerApp(APP_ID);
		PayReq request = new PayReq();
		request.appId = APP_ID;
		request.prepayId = orderId;
		request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		api.sendReq(request);
	}
}
