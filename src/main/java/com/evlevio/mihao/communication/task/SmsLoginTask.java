/*
 * Logs in with a phone number and an SMS code, then sets up the session. sendRequest sends the
 * login with no token. On success it writes the phone, token and user id into the shared
 * MyApplication.userInfo, blanks the location fields, re-initialises Request with the new token
 * and calls publishProgress. That call reaches onProgressUpdate and onLoginSuccess, which save the
 * user, broadcast ACTION_LOGIN_SUCC and start follow-up work, including a silent location lookup
 * that refills the blanked fields. onResult reports the response to the callback.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.request.YwUseSmsLoginRequest;
import com.evlevio.mihao.communication.response.GetLocationByphoneNbrInfoResponse;
import com.evlevio.mihao.communication.response.YwUseSmsLoginResponse;

/**
 * 短信验证登录
 * 
 */
public class SmsLoginTask extends BaseTask {

	private YwUseSmsLoginResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public SmsLoginTask(Context context) {
		super(context);
	}

	private String phoneNum = "";
	private String randomCode = "";

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setRandomCode(String randomCode) {
		this.randomCode = randomCode;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		// Request is set up with an empty token before the call, because no token exists until the
		// server returns one.
		Request.init(phoneNum, "");
		final YwUseSmsLoginRequest request = new YwUseSmsLoginRequest();
		request.setPhoneNum(phoneNum);
		request.setRandomCode(randomCode);
		response = request.getResponse();

		// On failure the shared user info stays unchanged and no progress is published, so
		// onLoginSuccess never runs.
		if (!response.isSuccess()) {
			return false;
		}

		MyApplication.userInfo.loggedIn = true;
		MyApplication.userInfo.phoneNumber = phoneNum;
		MyApplication.userInfo.token = response.token;
		MyApplication.userInfo.userId = response.userId;

		// Location data from any earlier session is cleared here. fetchLocation fills these fields
		// in later, and they stay empty if that lookup fails.
		MyApplication.userInfo.provinceCode = "";
		MyApplication.userInfo.cityCode = "";
		MyApplication.userInfo.province = "";
		MyApplication.userInfo.city = "";

		// The session is initialised again, now with the returned token, before any follow-up task
		// is started from onLoginSuccess.
		Request.init(phoneNum, response.token);

		// The empty array only triggers onLoginSuccess through onProgressUpdate; its contents are
		// never read.
		publishProgress(new Integer[0]);// 进度更新

		return true;
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		onLoginSuccess((Integer[]) values);
	}

	/**
	 * Runs after the shared user info has been filled in, so every step here reads the new phone
	 * number and user id. Saving comes first, so the stored state matches what the broadcast
	 * announces.
	 */
	protected void onLoginSuccess(Integer... values) {

		Logger.e("进度更新:已登录成功");

		MyApplication.userInfo.save();

		Intent intent = new Intent();
		intent.setAction("ACTION_LOGIN_SUCC");
		context.sendBroadcast(intent);

		SharedPrefs.savePhoneNum(context, MyApplication.userInfo.phoneNumber);

		new CustIdInfoTask(context).start();

		fetchLocation(MyApplication.userInfo.phoneNumber);

		StatisticsUtils.report(context);

		MyApplication.shareModel
				.sendEmptyMessage(0);

		MainActivity.pushManager.setAliasFromPrefs();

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
	 * Starts a silent lookup of province and city for the phone number. On success it copies the
	 * four location fields into the shared user info. On failure it does nothing, so the fields
	 * stay empty.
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
