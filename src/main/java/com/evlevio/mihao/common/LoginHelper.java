package com.evlevio.mihao.common;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.mihao.common.account.RecordItem;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.LoginInfoRequest;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.response.LoginInfoResponse;
import com.evlevio.mihao.communication.result.ResultStatus;

/**
 * Logs in again in the background with the last account saved by LoginManager, and fills the
 * session (MyApplication.communicationManager) the way LoginTask does. Blocks: call it off the UI
 * thread.
 */
public class LoginHelper {

	/** Stages of the login, reported to the caller. All calls come from the calling thread. */
	public interface Callback {
		void onCtwapLogin();

		void onIdentifyUser();

		void onError(String errorCode);
	}

	private Context context;
	private Callback callback;

	public LoginHelper(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	public ResultStatus login() {
		return login(false);
	}

	/**
	 * SKIP when no account with a password is saved, FAIL when the server refuses, SUCC otherwise.
	 * With force false an already logged-in session is kept as it is (SUCC).
	 */
	public ResultStatus login(boolean force) {
		if (!force && MyApplication.communicationManager.isLoggedIn()) {
			return ResultStatus.SUCC;
		}
		RecordItem user = LoginManager.getFirstLoginUser(context);
		if (user == null || TextUtils.isEmpty(user.getTitle()) || TextUtils.isEmpty(user.getSummary())) {
			return ResultStatus.SKIP;
		}
		if (callback != null) {
			callback.onIdentifyUser();
		}
		Request.init(user.getTitle(), MyApplication.communicationManager.token);
		LoginInfoRequest request = new LoginInfoRequest();
		request.setPhoneNbr(user.getTitle());
		request.setPhonePsw(user.getSummary());
		LoginInfoResponse response = request.getResponse();
		if (response == null || !response.isSuccess()) {
			if (callback != null) {
				callback.onError(response == null ? "001" : response.getResultCode());
			}
			return ResultStatus.FAIL;
		}
		MyApplication.communicationManager.phoneNumber = response.phoneNbr;
		MyApplication.communicationManager.token = response.token;
		MyApplication.communicationManager.userId = response.userId;
		MyApplication.communicationManager.userType = StringUtils.toInt(response.UserType);
		MyApplication.communicationManager.isDirectConnect = response.getIsDirectCon();
		MyApplication.communicationManager.phoneType = response.phoneType;
		MyApplication.communicationManager.provinceCode = response.provinceCode;
		MyApplication.communicationManager.cityCode = response.cityCode;
		MyApplication.communicationManager.provinceName = response.provinceName;
		MyApplication.communicationManager.cityName = response.cityName;
		MyApplication.communicationManager.isOthers = response.isOthers;
		MyApplication.communicationManager.password = user.getSummary();
		Request.init(response.phoneNbr, response.token);
		return ResultStatus.SUCC;
	}
}
