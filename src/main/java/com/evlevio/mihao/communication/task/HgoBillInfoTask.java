/*
 * Fetches bill information for the logged-in number. requestData sends the phone number, the phone
 * type and a direct-connection flag. On success, onRequestFinished formats the total charge,
 * balance and current month's charge into the shared communication manager, saves the total and
 * the balance to shared preferences, and broadcasts a widget update before calling onSucc.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.HgoBillInfoRequest;
import com.evlevio.mihao.communication.response.HgoBillInfoResponse;

/**
 * 取账单信息查询
 */
public class HgoBillInfoTask extends BaseTask {
	public HgoBillInfoTask(Context context) {
		super(context);

	}

	private HgoBillInfoResponse response;

	@Override
	protected Boolean requestData(String... params) {
		HgoBillInfoRequest request = new HgoBillInfoRequest();
		request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
		request.setPhoneType(MyApplication.communicationManager.phoneType);
		// isDirectConnect is sent as the string "1" when true and "0" when false.
		if (MyApplication.communicationManager.isDirectConnect) {
			request.setIsDirectCon("1");
		} else {
			request.setIsDirectCon("0");
		}
		response = request.getResponse();
		return response.isSuccess();

	}

	@Override
	protected void onRequestFinished(Boolean result) {
		super.onRequestFinished(result);
		// Formatting, saving and the widget broadcast happen on success with or without a listener
		// (LoginTask2 sets none).
		if (result) {
				// 账单总额
				try {
					// Each amount is formatted in its own try block. A failure sets only that one
					// manager field to an empty string, and the other amounts are still formatted.
					MyApplication.communicationManager.sumCharge = StringUtils
							.formatMoney(response.sumCharge);
				} catch (Exception e) {
					MyApplication.communicationManager.sumCharge = "";
					e.printStackTrace();
				}
				// 账户余额，负数按0处理
				String balance = response.totalBalance;
				if (balance != null) {
					// Any minus sign marks a negative balance, shown as 0: "-12.5" becomes "0". A
					// null balance reaches formatMoney unchanged.
					if (balance.contains("-")) {
						balance = "0";
					}
				}
				try {
					MyApplication.communicationManager.balance = StringUtils
							.formatMoney(balance);
				} catch (Exception e) {
					MyApplication.communicationManager.balance = "";
					e.printStackTrace();
				}
				// 本月消费
				try {
					MyApplication.communicationManager.shouldCharge = StringUtils
							.formatMoney(response.shouldCharge);
				} catch (Exception e) {
					MyApplication.communicationManager.shouldCharge = "";
					e.printStackTrace();
				}
				// 保存余额数据
				SharedPrefs.saveSumCharge(context,
						MyApplication.communicationManager.sumCharge);
				// Both saves run after all the formatting, so a field left empty by a failed
				// format is saved as empty.
				SharedPrefs.saveBalance(context,
						MyApplication.communicationManager.balance);
				// 通知Widget更新
				Intent intent = new Intent();
				intent.setAction("com.ct.client.widget.hgobillupdate");
				context.sendBroadcast(intent);
				// The listener hears of success only after the manager fields and saved values are
				// updated, so it can read them right away.
				if (listener != null) listener.onSucc(response);
		} else if (listener != null) {
				// On failure the manager fields, saved values and widget are all left unchanged.
				listener.onFail(response);
		}
	}

}
