/*
 * Logs a user in with a phone number and password, then fills the shared communication manager
 * with the session the server returns. The background step initialises Request with the typed
 * number and current token, then sends the login. On success it copies the returned number, token,
 * user id, user type, location and account flags into the manager. It then re-initialises Request
 * with the new token and saves the location and number to preferences. Finally it publishes
 * progress so onProgress starts follow-up work on the UI thread, and onResult passes the response
 * to the callback.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig.AccountType;
import com.evlevio.mihao.communication.ApiConfig.PasswordType;
import com.evlevio.mihao.communication.request.LoginInfoRequest;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.response.LoginInfoResponse;
import com.evlevio.mihao.supercall.VirtualNoConfig;
import com.ultrapower.utils.PreferenceUtils;

/**
 * Task: 登录
 *
 */
public class LoginTask
	extends BaseTask {

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		onProgress((Integer[]) progress);
	}

	private LoginInfoResponse loginResponse;

	private PasswordType stateListener;
	private AccountType sessionListener;

	private String phoneNbr = "";
	private String password = "";

	public LoginTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean requestInBackground(String... parms) {
		// Uses the token the manager already holds, which this task replaces after a successful
		// login.
		Request.init(phoneNbr, MyApplication.communicationManager.token);
		LoginInfoRequest request = new LoginInfoRequest();
		request.setPhoneNbr(phoneNbr);
		request.setPhonePsw(password);
		loginResponse = request.getResponse();

		if (!loginResponse.isSuccess()) {
			return false;
		}

		MyApplication.communicationManager.phoneNumber = loginResponse.phoneNbr;
		MyApplication.communicationManager.token = loginResponse.token;
		MyApplication.communicationManager.userId = loginResponse.userId;

		MyApplication.communicationManager.userType = StringUtils.toInt(loginResponse.UserType);

		MyApplication.communicationManager.isDirectConnect = loginResponse.getIsDirectCon();

		MyApplication.communicationManager.phoneType = loginResponse.phoneType;
		MyApplication.communicationManager.provinceCode = loginResponse.provinceCode;
		MyApplication.communicationManager.cityCode = loginResponse.cityCode;
		MyApplication.communicationManager.provinceName = loginResponse.provinceName;
		MyApplication.communicationManager.cityName = loginResponse.cityName;

		MyApplication.communicationManager.isOthers = loginResponse.isOthers;
		// elecMobile is true only when isOthers is exactly the string "false"; null or any other
		// value gives false.
		MyApplication.communicationManager.elecMobile = "false".equals(loginResponse.isOthers);

		// This second init binds later requests to the token just issued, so calls started from
		// onProgress carry the new session.
		Request.init(phoneNbr, loginResponse.token);

		// Stored as province and city names joined by one space; for example, names "A" and "B"
		// give "A B".
		PreferenceUtils.put(MyApplication.appContext, "Place", loginResponse.provinceName + " " + loginResponse.cityName);
		// The number the 我的 home reads back; IsLogin stays as it was.
		PreferenceUtils.put(MyApplication.appContext, "UserPhoneNbr", loginResponse.phoneNbr);

		// phoneNbr starts as "" and is null only after setPhoneNbr(null), so this normally sets
		// login type 3 and keeps the password on the manager.
		if (phoneNbr != null) {
			MyApplication.communicationManager.loginType = 3;
			MyApplication.communicationManager.password = password;
		}

		// An empty array is enough, because onProgress ignores the values and only needs to run on
		// the UI thread.
		publishProgress(new Integer[0]);
		return true;
	}

	/**
	 * Runs on the UI thread before onResult, so the value list, the customer info and the virtual
	 * number are requested and the phone number saved before the callback sees success.
	 */
	protected void onProgress(Integer... progress) {

		Logger.error("进度更新:已登录成功");

		// After this, the number stored in the background step is saved, a CustIdInfoTask is
		// started and the virtual number fetch runs with a null second argument.
		MyApplication.communicationManager.getValueList();

		SharedPrefs.savePhoneNumber(context, MyApplication.communicationManager.phoneNumber);

		new CustIdInfoTask(context).start();

		VirtualNoConfig.fetchVirtualNo(context, null);

		super.onProgressUpdate(progress);
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);
		if (null != callback) {
			if (result) {
				callback.onSucc(loginResponse);
			} else {
				callback.onFail(loginResponse);
			}
		}
	}

	public void setPhoneNbr(String phoneNbr) {
		this.phoneNbr = phoneNbr;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStateListener(PasswordType stateListener) {
		this.stateListener = stateListener;
	}

	public void setSessionListener(AccountType sessionListener) {
		this.sessionListener = sessionListener;
	}
}
