/*
 * Drives phone-number-and-SMS-code sign-in inside MainActivity, hiding the activity's main button
 * bar while shown. Tapping the code button checks the number length and requests a code, filling
 * it in if the reply carries one and starting a 60-second countdown that locks the button. Tapping
 * login checks both fields and sends a login request. On success the reply's account fields are
 * copied into MyApplication.communicationManager, then loginSucc saves them to preferences,
 * reloads them, reinitialises Request and push, and switches to the MihaoMain fragment. Failures
 * are routed by result code and failure count to a toast or a dialog.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.LoginManager;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.response.GetRandomV2Response;
import com.evlevio.mihao.communication.response.LoginInfoResponse;
import com.evlevio.mihao.communication.response.QueryPhoneSectionsResponse;
import com.evlevio.mihao.communication.response.XhMainInfoResponse;
import com.evlevio.mihao.communication.response.YwSmsSendResponse;
import com.evlevio.mihao.communication.response.YwUseSmsLoginResponse;
import com.evlevio.mihao.communication.task.GetRandomV2Task;
import com.evlevio.mihao.communication.task.LoginTask;
import com.evlevio.mihao.communication.task.MainInfoTask;
import com.evlevio.mihao.communication.task.QueryPhoneSectionsTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SmsLoginTask;
import com.evlevio.mihao.communication.task.SmsSendTask;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.evlevio.mihao.xiaohao.AnalyticsTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ultrapower.utils.PreferenceUtils;

public class MihaoSignin extends BasePromotionFragment implements
		View.OnClickListener {
	/**
	 * Root of the inflated layout; tapping empty space on it dismisses the soft keyboard.
	 */
	private RelativeLayout mihao_denglu_rootview;
	private LinearLayout mainbutton;
	private MainActivity mainActivity;
	private Button denglu, randomCode;
	private EditText phone, ed_randomCode;
	private ImageView backtologo;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};
	/**
	 * Reused by showTextToast so a new validation message replaces the one on screen instead of
	 * queueing behind it.
	 */
	private Toast toast = null;

	/**
	 * Both code requests start GetCodeCountdown with these values, so the button label counts down
	 * in whole seconds from about 60.
	 */
	private static final long millisInFuture = 1000 * 60; // 1分钟
	private static final long countDownInterval = 1000; // 设置间隔为1000毫秒
	/**
	 * Latest started countdown, kept so onDestroyView can cancel it before the views it updates go
	 * away.
	 */
	private CountDownTimer countdown;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mihao_denglu, container, false);
		mihao_denglu_rootview = (RelativeLayout) root
				.findViewById(R.id.mihao_denglu_rootview);
		mihao_denglu_rootview.setOnClickListener(this);

		// The button bar belongs to the activity, not this fragment's layout, so it is looked up
		// through getActivity() and hidden while sign-in is showing.
		mainbutton = (LinearLayout) getActivity().findViewById(
				R.id.mainbutton);
		mainbutton.setVisibility(View.GONE);

		mainActivity = (MainActivity) getActivity();
		denglu = (Button) root.findViewById(R.id.btn_denglu);
		denglu.setOnClickListener(this);
		backtologo = (ImageView) root.findViewById(R.id.backtologo);
		backtologo.setOnClickListener(this);
		randomCode = findView(root, R.id.btn_radomCode);
		randomCode.setOnClickListener(this);
		phone = findView(root, R.id.ed_phone);
		ed_randomCode = findView(root, R.id.ed_identify);

		return root;
	}

	@Override
	public void onDestroyView() {
		// Cancelling stops further onTick and onFinish calls that would otherwise write to
		// randomCode after the view is destroyed.
		if (countdown != null) {
			countdown.cancel();
			countdown = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment is shown again, both fields are cleared so an earlier number or
		// code is not left behind, and the main button bar is hidden again.
		if (!hidden) {
			phone.setText("");
			ed_randomCode.setText("");
			mainActivity.hideMainButton();
		}

		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View v) {
		// The click tracing hooks wrap the whole switch so enter and exit stay paired for every
		// view id.
		NBSEventTraceEngine.onClickEventEnter(v, this);

		switch (v.getId()) {
		case R.id.mihao_denglu_rootview:
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.backtologo: {
			mainActivity.switchFragment("MihaoMessageListView2");
			mainActivity.updateMainButton();
			break;
		}
		case R.id.btn_radomCode: {
			onClickbtnGetRandomCode();
			break;
		}
		case R.id.btn_denglu:
			onClickBtnLog();
			break;
		default:
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Runs after communicationManager has been filled from a successful login reply. Saves each
	 * field to preferences and sets IsLogin to yes, then reads the same keys back into
	 * communicationManager. It then starts push, sets the push alias from preferences and flags
	 * mihao info for refresh before opening MihaoMain.
	 */
	private void loginSucc() {
		MyApplication.communicationManager.loginTicket = null;
		PreferenceUtils.putValue(MyApplication.appContext, "ProvinceCode",
				MyApplication.communicationManager.provinceCode);
		PreferenceUtils.putValue(MyApplication.appContext, "CityCode",
				MyApplication.communicationManager.cityCode);
		PreferenceUtils.putValue(MyApplication.appContext, "ProvinceName",
				MyApplication.communicationManager.provinceName);
		PreferenceUtils.putValue(MyApplication.appContext, "CityName",
				MyApplication.communicationManager.cityName);
		PreferenceUtils.putValue(MyApplication.appContext, "JPushKey",
				MyApplication.communicationManager.jpushKey);
		PreferenceUtils.putValue(MyApplication.appContext, "UserPhoneNbr",
				MyApplication.communicationManager.userPhoneNbr);
		PreferenceUtils.putValue(MyApplication.appContext, "IsLogin", "yes");
		PreferenceUtils.putValue(MyApplication.appContext, "Token",
				MyApplication.communicationManager.token);
		PreferenceUtils.putValue(MyApplication.appContext, "UserId",
				MyApplication.communicationManager.userId);
		PreferenceUtils.putValue(MyApplication.appContext, "IsOthers",
				MyApplication.communicationManager.isOthers);
		Logger.log("登录成功写数据", "IsLogin?:"
				+ PreferenceUtils.getValue(MyApplication.appContext, "IsLogin",
						"no") + "UserPhoneNbr:"
				+ MyApplication.communicationManager.userPhoneNbr
				+ "----UserId:" + MyApplication.communicationManager.userId
				+ "----IsOthers:"
				+ PreferenceUtils.getValue(MyApplication.appContext,
						"IsOthers", "") + "----isCtUser;"
				+ MyApplication.communicationManager.elecMobile + "ProvinceName;"
				+ MyApplication.communicationManager.provinceName + "CityName;"
				+ MyApplication.communicationManager.cityName + "ProvinceCode;"
				+ MyApplication.communicationManager.provinceCode + "CityCode;"
				+ MyApplication.communicationManager.cityCode + "JPushKey;"
				+ MyApplication.communicationManager.jpushKey);
		// IsLogin was just written as yes above, so this branch runs on the normal path; it also
		// loads Mymihao, which this method does not write.
		if (PreferenceUtils.getValue(MyApplication.appContext, "IsLogin", "no")
				.equals("yes")) {

			MyApplication.communicationManager.jpushKey = (String) PreferenceUtils
					.getValue(MyApplication.appContext, "JPushKey", "");
			MyApplication.communicationManager.provinceName = (String) PreferenceUtils
					.getValue(MyApplication.appContext, "ProvinceName", "");
			MyApplication.communicationManager.cityName = (String) PreferenceUtils
					.getValue(MyApplication.appContext, "CityName", "");
			MyApplication.communicationManager.cityCode = (String) PreferenceUtils
					.getValue(MyApplication.appContext, "CityCode", "");
			MyApplication.communicationManager.provinceCode = (String) PreferenceUtils
					.getValue(MyApplication.appContext, "ProvinceCode", "");
			MyApplication.communicationManager.userPhoneNbr = (String) PreferenceUtils
					.getValue(MyApplication.appContext, "UserPhoneNbr", "");
			MyApplication.communicationManager.token = (String) PreferenceUtils
					.getValue(MyApplication.appContext, "Token", "");
			MyApplication.communicationManager.userId = (String) PreferenceUtils
					.getValue(MyApplication.appContext, "UserId", "");
			MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = (String) PreferenceUtils
					.getValue(MyApplication.appContext, "Mymihao", "");
			// IsOthers false gives elecMobile true and true gives false; any other stored value
			// leaves elecMobile as it was.
			if (PreferenceUtils.getValue(MyApplication.appContext, "IsOthers",
					"").equals("false")) {
				MyApplication.communicationManager.elecMobile = true;
			} else if (PreferenceUtils.getValue(MyApplication.appContext,
					"IsOthers", "").equals("true")) {
				MyApplication.communicationManager.elecMobile = false;
			}

			Request.init(MyApplication.communicationManager.userPhoneNbr,
					MyApplication.communicationManager.token);
		}
		JPushInterface.resumePush(MyApplication.appContext);
		JPushInterface.init(MyApplication.appContext);
		Logger.log(
				"极光推送的",
				"mihaosignin-----"
						+ JPushInterface
								.getRegistrationID(MyApplication.appContext));
		MainActivity.pushManager.setAliasFromPrefs();
		JPushInterface.resumePush(MyApplication.appContext);
		MyApplication.userModel.mihaoInfo.needRefresh = true;
		mainActivity.switchFragment("MihaoMain");

	}

	/**
	 * Hides the keyboard, then sends the login request only when doLoginCheck passes; usr is the
	 * typed phone number and pwd the typed SMS code.
	 */
	private void doLogin(String usr, String pwd) {
		KeyboardUtils.hideKeyboard(getActivity());
		if (doLoginCheck(usr, pwd)) {
			doLogNewWork(usr, pwd);
		}
	}

	private void onClickBtnLog() {
		doLogin(phone.getText().toString(), ed_randomCode.getText().toString());
	}

	/**
	 * Only the length is checked: any 11-character text passes, and anything else shows the
	 * phonenum_no_enough message without sending a request.
	 */
	private void onClickbtnGetRandomCode() {
		KeyboardUtils.hideKeyboard(getActivity());
		String usr = phone.getText().toString();
		if (usr.length() != 11) {
			showToast(getResources().getString(R.string.phonenum_no_enough));
		} else {
			requestGetRandomV2(usr);
		}
	}

	private void doLogDifferentNetWork(String usr, String pwd) {

		requestYwUseSmsLogin(usr, pwd);

	}

	/**
	 * Sends the typed code as the password with the AUTO_PASSWD password type.
	 */
	private void doLogNewWork(String usr, String pwd) {

		requestLoginInfo(usr, pwd, ApiConfig.PasswordType.AUTO_PASSWD);
	}

	/**
	 * SMS-code login through SmsLoginTask; success goes to ywLoginSuccess with an empty password,
	 * failure toasts the reply's description.
	 */
	private void requestYwUseSmsLogin(final String usr, String pwd) {
		SmsLoginTask task = new SmsLoginTask(getActivity());
		task.setPhoneNum(usr);
		task.setRandomCode(pwd);
		task.setShowProgress(true);
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object result) {
				YwUseSmsLoginResponse response = (YwUseSmsLoginResponse) result;
				ywLoginSuccess(usr, "");
			}

			@Override
			public void onFail(Object result) {
				YwUseSmsLoginResponse response = (YwUseSmsLoginResponse) result;
				showToast(response.getResultDesc());
			}
		});
		task.execute();
	}

	private void ywLoginSuccess(String name, String pwd) {
		showToast("登录成功!");
		LoginManager.login(getActivity(), name, pwd, true, true);
		handler.sendEmptyMessageDelayed(100, 500);

	}

	/**
	 * Builds and runs a LoginTask with a progress message; usr and pwd are final because the
	 * callback reads them after the request completes.
	 */
	private void requestLoginInfo(final String usr, final String pwd,
			ApiConfig.PasswordType type) {
		LoginTask task = new LoginTask(getActivity());
		task.setPhoneNbr(usr);
		task.setPassword(pwd);
		task.setStateListener(type);
		task.setSessionListener(ApiConfig.AccountType.UAM_PRODUCT_TYPE_MOBILE_AUTH);
		task.setShowProgress(true);
		task.setProgressMessage("玩命登录中，请稍候…");
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object result) {
				showToast("登录成功!");
				LoginManager.updateLoginUser(getActivity(), usr, pwd, true);
				senLoginBroadcast("ACTION_SHOW_RECOMMENDDIALOG");
				LoginInfoResponse response = (LoginInfoResponse) result;
				// The reply's fields must be copied into communicationManager before loginSucc,
				// which saves these fields; calling it first would store the earlier values.
				MyApplication.communicationManager.userPhoneNbr = response.phoneNbr;
				MyApplication.communicationManager.provinceCode = response.provinceCode;
				MyApplication.communicationManager.cityCode = response.cityCode;
				MyApplication.communicationManager.provinceName = response.provinceName;
				MyApplication.communicationManager.cityName = response.cityName;
				// Cleared here; loginSucc later reloads it from the Mymihao preference.
				MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = "";
				MyApplication.communicationManager.jpushKey = response.uniqueKey;
				AnalyticsTracker.city = MyApplication.communicationManager.provinceName
						+ MyApplication.communicationManager.cityName;
				Logger.log("省份信息",
						MyApplication.communicationManager.provinceCode
								+ "---------"
								+ MyApplication.communicationManager.cityCode);

				loginSucc();
			}

			@Override
			public void onFail(Object result) {
				if (MyApplication.communicationManager.userPhoneNbr != null) {
					Request.revert();
				}

				// Only a LoginInfoResponse is reported; any other failure result shows no message.
				// Example: code 3001 with loginFailTime "3" opens the dialog, code 3001 with "1"
				// shows a toast.
				if (result instanceof LoginInfoResponse) {
					LoginInfoResponse response = (LoginInfoResponse) result;
					logFinal(response.getResultCode(),
							response.getResultDesc(),
							StringUtils.toInt(response.loginFailTime), false);
				}
			}
		});
		task.execute();
	}

	/**
	 * Result code 3001 goes to the failure-count handling, and every code other than 3001 and 3002
	 * shows resultDesc as a toast.
	 */
	private void logFinal(String resultCode, String resultDesc,
			int loginFailTime, boolean isRandomCodeLogin) {

		if ("3001".equals(resultCode)) {
			loginFailUserNameOrPwdError(resultDesc, loginFailTime,
					isRandomCodeLogin);

		} else if ("3002".equals(resultCode)) {
			// 3002 不提示
		} else {
			showToast(resultDesc);
		}
	}

	/**
	 * Only a count of exactly 3 opens the dialog; every other value, including 0, 4 and negatives,
	 * shows errorInfo as a toast.
	 */
	private void loginFailUserNameOrPwdError(String errorInfo,
			int loginFailTime, boolean isRandomCodeLogin) {
		if (loginFailTime > 0 && loginFailTime < 3) {
			showToast(errorInfo);
		} else if (loginFailTime == 3) {
			showRandomCodeLogin(errorInfo, isRandomCodeLogin);
		} else if (loginFailTime > 4) {
			showToast(errorInfo);
		} else {
			showToast(errorInfo);
		}
	}

	/**
	 * Shows an AuthDialog with errorInfo as its text and the two button labels set here.
	 */
	private void showRandomCodeLogin(String errorInfo,
			boolean isRandomCodeLogin) {
		AuthDialog dialog = new AuthDialog(getActivity());
		dialog.setSureText("随机码登录");
		dialog.setSkipText("我再试试");
		dialog.setContentText(errorInfo);

		dialog.setBackPressedListener(new DialogCallback() {

			@Override
			public void onCallback() {

			}
		});

		dialog.setSureCallback(new DialogCallback() {

			@Override
			public void onCallback() {

			}
		});
		dialog.show();
	}

	/**
	 * Sends a broadcast whose action is infoStr and which carries no extras; the login success
	 * path calls it with ACTION_SHOW_RECOMMENDDIALOG.
	 */
	private void senLoginBroadcast(String infoStr) {

		Intent intent = new Intent();// 创建Intent对象
		intent.setAction(infoStr);// 设置广播内容
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Returns true only for an 11-character number and a non-empty code. The first failing rule
	 * shows its message, so a short number is reported even when the code is also empty.
	 */
	private boolean doLoginCheck(String usr, String pwd) {
		boolean isValid = false;

		if (usr.length() != 11) {
			showTextToast(getResources()
					.getString(R.string.phonenum_no_enough));
		} else if (pwd.equals("")) {
			showTextToast("亲，别忘记填写验证码");
		} else {
			isValid = true;
		}
		return isValid;
	}

	private void showTextToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(MyApplication.appContext, msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * Queries phone sections with a progress message; success only logs the reply and failure
	 * toasts its description.
	 */
	private void getPhoneSections() {

		QueryPhoneSectionsTask task = new QueryPhoneSectionsTask(getActivity());
		task.setShowProgress(true);
		task.setProgressMessage("正在获取本网号段");
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object result) {
				QueryPhoneSectionsResponse response = (QueryPhoneSectionsResponse) result;
				Logger.log("request", "" + response.toString());
			}

			@Override
			public void onFail(Object result) {
				QueryPhoneSectionsResponse response = (QueryPhoneSectionsResponse) result;
				com.evlevio.mihao.common.util.ToastUtil.show(
						getActivity(), response.getResultDesc());
			}
		});
		task.execute();
	}

	/**
	 * Same flow as requestGetRandomV2 but through SmsSendTask with type "2": a returned code is
	 * filled in and the countdown starts, and on failure the code button is re-enabled.
	 */
	private void requestYwSmsSend(String num) {
		SmsSendTask task = new SmsSendTask(getActivity());
		task.setPhoneNum(num);
		task.setShowProgress(true);
		task.setProgressMessage("正在获取验证码");
		task.setType("2");
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object result) {
				YwSmsSendResponse response = (YwSmsSendResponse) result;
				if (!TextUtils.isEmpty(response.randomCode)) {
					ed_randomCode.setText(response.randomCode);
				}
				countdown = new GetCodeCountdown(millisInFuture, countDownInterval).start();
			}

			@Override
			public void onFail(Object result) {
				YwSmsSendResponse response = (YwSmsSendResponse) result;
				String desc = response.getResultDesc();
				showToast(desc);
				randomCode.setEnabled(true);
			}
		});
		task.execute();
	}

	/**
	 * Clears needRefresh, then runs a MainInfoTask without a progress dialog, keeping it in
	 * requestTask; a successful XhMainInfoResponse updates mihaoInfo.
	 */
	private void queryMhInfo() {
		// needRefresh stays false while the request runs and is set back to true only on failure.
		MyApplication.userModel.mihaoInfo.needRefresh = false;
		MainInfoTask task = new MainInfoTask(getActivity());
		task.setAccountProvider(MyApplication.communicationManager.getAccountProvider());
		task.sendRequest();
		task.setShowProgress(false);
		task.setProgressMessage("正在更新蜜号信息");
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object result) {
				// A reply of another type, or one where isSuccess is false, is handled as a
				// failure by calling onFail(null) directly, which does not read its argument.
				if (result instanceof XhMainInfoResponse) {
					XhMainInfoResponse response = (XhMainInfoResponse) result;
					if (response.isSuccess()) {
						MyApplication.userModel.mihaoInfo
								.update(response);
					} else {
						onFail(null);
					}

				} else {
					onFail(null);
				}

			}

			@Override
			public void onFail(Object result) {
				MyApplication.userModel.mihaoInfo.needRefresh = true;
				ToastUtil.show(MyApplication.appContext, "更新蜜号信息失败！");
			}
		});
		this.requestTask = task;
		this.requestTask.execute();

	}

	/**
	 * Drives the code button during the wait. Each tick disables it and shows the whole seconds
	 * left, so 42500 ms left shows (42); at the end the button is enabled again with its original
	 * label.
	 */
	private class GetCodeCountdown extends CountDownTimer {
		public GetCodeCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			randomCode.setEnabled(false);
			randomCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			randomCode.setEnabled(true);
			randomCode.setText("获取验证码");
		}
	}

	/**
	 * Requests a code for num. On success, a code present in the reply is filled into
	 * ed_randomCode and a new countdown is started and kept in countdown. On failure the reply's
	 * description is toasted and the button is re-enabled.
	 */
	public void requestGetRandomV2(String num) {
		GetRandomV2Task task = new GetRandomV2Task(getActivity());
		task.setPhoneNbr(num);
		task.setShowProgress(true);
		task.setProgressMessage("正在获取验证码");
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object result) {
				GetRandomV2Response response = (GetRandomV2Response) result;
				if (!TextUtils.isEmpty(response.randomCode)) {
					ed_randomCode.setText(response.randomCode);
				}
				countdown = new GetCodeCountdown(millisInFuture, countDownInterval).start();
			}

			@Override
			public void onFail(Object result) {
				GetRandomV2Response response = (GetRandomV2Response) result;
				String desc = response.getResultDesc();
				showToast(desc);
				randomCode.setEnabled(true);
			}
		});

		task.execute();
	}

}
