/*
 * Fetches the balances of three account kinds (ll, yy, dx) for the logged-in phone, caches them on
 * the shared communication manager and tells listeners they changed. The background step builds
 * the request from the manager's phone number, phone type and direct-connect flag. On success,
 * onResult clamps negative balances and stores the accumulated and balance amounts. It then saves
 * a derived difference and the total to SharedPrefs and broadcasts an update action before calling
 * the callback.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.communication.request.HgoYyLlDxRequest;
import com.evlevio.mihao.communication.response.HgoYyLlDxResponse;

public class BalanceTask
	extends BaseTask {
	public BalanceTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	private HgoYyLlDxResponse balanceResponse;

	@Override
	protected Boolean requestInBackground(String... params) {

		HgoYyLlDxRequest request = new HgoYyLlDxRequest();
		request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
		request.setPhoneType(MyApplication.communicationManager.phoneType);

		// The boolean direct-connect flag is sent as the string "1" or "0".
		if (MyApplication.communicationManager.isDirectConnect) {

			request.setIsDirectCon("1");
		} else {
			request.setIsDirectCon("0");
		}
		balanceResponse = request.getResponse();

		if (!balanceResponse.isSuccess()) {

			return false;
		}
		return true;
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);
		// Caching, saving and the broadcast happen on success with or without a callback (LoginTask2
		// sets none).
		if (result) {

				// negative balances are shown as "0"
				String llBalanceAmount = balanceResponse.hgoLlInfo.totalInfo.balanceAmount;
				if (llBalanceAmount != null && llBalanceAmount.contains("-")) llBalanceAmount = "0";
				String yyBalanceAmount = balanceResponse.hgoYyInfo.totalInfo.balanceAmount;
				if (yyBalanceAmount != null && yyBalanceAmount.contains("-")) yyBalanceAmount = "0";
				String dxBalanceAmount = balanceResponse.hgoDxInfo.totalInfo.balanceAmount;
				if (dxBalanceAmount != null && dxBalanceAmount.contains("-")) dxBalanceAmount = "0";

				MyApplication.communicationManager.llAccAmount = balanceResponse.hgoLlInfo.totalInfo.accAmount;
				MyApplication.communicationManager.llBalanceAmount = llBalanceAmount;

				MyApplication.communicationManager.yyAccAmount = balanceResponse.hgoYyInfo.totalInfo.accAmount;
				MyApplication.communicationManager.yyBalanceAmount = (yyBalanceAmount);

				MyApplication.communicationManager.dxAccAmount = (balanceResponse.hgoDxInfo.totalInfo.accAmount);
				MyApplication.communicationManager.dxBalanceAmount = (dxBalanceAmount);

				double difference = 0;
				try {

					// This is the accumulated ll amount minus the remaining one. For example,
					// "1024" and "300" give 724.0, which is saved as "724.0". A balance clamped to
					// "0" makes the difference equal to the accumulated amount.
					difference = Double.parseDouble(MyApplication.communicationManager.llAccAmount) - Double.parseDouble(MyApplication.communicationManager.llBalanceAmount);
					SharedPrefs.saveDifference(context, String.valueOf(difference));
				} catch (Exception e) {
					// A null or non-numeric amount makes parsing throw, so an empty string is
					// saved in place of the previous difference.
					SharedPrefs.saveDifference(context, "");
				}
				SharedPrefs.saveTotalFlow(context, MyApplication.communicationManager.llAccAmount);
				// 广播
				Intent intent = new Intent();
				// Sent after the manager and prefs are updated, so receivers of this action read
				// the new values.
				intent.setAction("com.ct.client.widget.hgollyydxupdate");
				context.sendBroadcast(intent);

				if (null != callback) callback.onSucc(balanceResponse);

		} else if (null != callback) {
				// On failure the response is still passed so the caller can inspect it.
				callback.onFail(balanceResponse);
		}
	}
}
