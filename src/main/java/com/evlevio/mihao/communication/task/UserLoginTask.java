/*
 * Logs in with a phone number and password, then sets up the session. On success sendRequest fills
 * the shared MyApplication.userInfo, clears the location fields, re-initialises Request with the
 * returned token and calls publishProgress. That call reaches onLoginSuccess, which saves the
 * user, broadcasts ACTION_LOGIN_SUCC, stores the phone number and starts the customer-id, location
 * and virtual-number lookups. onResult then reports the response object to the callback for either
 * outcome.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.request.YwUserLoginRequest;
import com.evlevio.mihao.communication.response.GetLocationByphoneNbrInfoResponse;
import com.evlevio.mihao.communication.response.YwUserLoginResponse;
import com.evlevio.mihao.supercall.VirtualNoConfig;

/**
 * 登录
 * 
 */
public class UserLoginTask extends BaseTask {

	private YwUserLoginResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public UserLoginTask(Context context) {
		super(context);
	}

	private String phoneNum = "";
	private String password = "";

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		// No token exists yet, so the login request is set up with an empty one.
		Request.init(phoneNum, "");
		final YwUserLoginRequest request = new YwUserLoginRequest();
		request.setPhoneNum(phoneNum);
		request.setPassword(password);
		response = request.getResponse();

		// A failed login returns early, which leaves the shared user info untouched and skips
		// onLoginSuccess.
		if (!response.isSuccess()) {
			return false;
		}

		MyApplication.userInfo.loggedIn = true;
		MyApplication.userInfo.phoneNumber = phoneNum;
		MyApplication.userInfo.token = response.token;
		MyApplication.userInfo.userId = response.userId;

		// Old location values are blanked here so they are not kept from a previous account; the
		// asynchronous lookup in fetchLocation refills them only if it succeeds.
		MyApplication.userInfo.provinceCode = "";
		MyApplication.userInfo.cityCode = "";
		MyApplication.userInfo.province = "";
		MyApplication.userInfo.city = "";

		// From this point the session carries the new token, before any follow-up task is started.
		Request.init(phoneNum, response.token);

		// Publishing an empty progress array exists only to trigger onLoginSuccess through
		// onProgressUpdate.
		publishProgress(new Integer[0]);// 进度更新哦

		return true;
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		onLoginSuccess((Integer[]) values);
	}

	/**
	 * Every step reads the freshly set phone number and id, so this must run after sendRequest has
	 * updated the shared user info. Unlike the SMS login, this method also fetches the virtual
	 * number and does not set a push alias.
	 */
	protected void onLoginSuccess(Integer... values) {

		Logger.e("进度更新:已登录成功");

		MyApplication.userInfo.save();

		final Intent intent = new Intent();
		intent.setAction("ACTION_LOGIN_SUCC");
		context.sendBroadcast(intent);

		SharedPrefs.savePhoneNum(context, MyApplication.userInfo.phoneNumber);

		new CustIdInfoTask(context).start();

		fetchLocation(MyApplication.userInfo.phoneNumber);

		VirtualNoConfig.fetchVirtualNo(context, null);

		StatisticsUtils.report(context);

		MyApplication.shareModel
				.sendEmptyMessage(0);

		super.onProgressUpdate(values);
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);

		if (callback != null) {
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}

	/**
	 * Runs silently. A successful lookup copies province and city codes and names into the shared
	 * user info; a failure leaves them empty.
	 */
	private void fetchLocation(String phoneNumber) {
		final GetLocationByPhoneNbrTask task = new GetLocationByPhoneNbrTask(
				context);
		task.setPhoneNbr(phoneNumber);
		task.setSilent(true);
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object result) {
				final GetLocationByphoneNbrInfoResponse response = (GetLocationByphoneNbrInfoResponse) result;
				MyApplication.userInfo.provinceCode = response.provinceCode;
				MyApplication.userInfo.cityCode = response.cityCode;
				MyApplication.userInfo.province = response.province;
				MyApplication.userInfo.city = response.city;

			}

			@Override
			public void onFail(Object result) {

			}
		});
		task.start();
	}

}
