/*
 * Lets the user set and confirm a password for the phone number passed in by start(), then
 * registers that account. onCreate reads the number from the launch extras, binds the views, shows
 * the number in a tip and wires the listeners, in that order. A submit click runs checkPassword
 * and, only if it passes, starts a UserRegisterTask. On success the activity broadcasts
 * ACTION_CLOSE_REGISTERED, opens the success page with the number and password, and records the
 * registration. On failure it shows a toast.
 */
package com.evlevio.mihao.registered;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UserRegisterTask;
import com.evlevio.mihao.communication.response.YwUserRegisterResponse;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SetPwdActivity extends RegisteredActivity implements View.OnClickListener {

	/**
	 * Stays null when the launch Intent has no "phoneNum" extra; the tip then reads "null" and
	 * registration is sent with a null number.
	 */
	private String phoneNum;
	private TextView tipText;
	private EditText pwdInput;
	private EditText againPwdInput;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered_set_pwd);
		
		// readExtras must run before showAccountTip, and initViews before showAccountTip and
		// setupListeners, because those later steps use phoneNum and the view fields.
		readExtras();
		initViews();
		showAccountTip();
		setupListeners();
	}

	private void readExtras() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey("phoneNum")) {
				this.phoneNum = bundle.getString("phoneNum");
			}
		}
	}

	private void initViews() {
		// findView comes from RegisteredActivity; each cast must match the view type in
		// activity_registered_set_pwd.
		tipText = (TextView) findView(R.id.tvTip);
		pwdInput = (EditText) findView(R.id.etPwd);
		againPwdInput = (EditText) findView(R.id.etAgainPhoenNum);
		submitButton = (Button) findView(R.id.btnSumbit);
	}

	private void showAccountTip() {
		tipText.setText("您的登录帐号为:" + this.phoneNum + "\n请设置密码");
	}

	private void setupListeners() {
		submitButton.setOnClickListener(this);
		// getAcceptedChars limits both password fields to ASCII letters and digits, so spaces and
		// symbols are never typed into them. getInputType reports a text password type to the
		// keyboard.
		pwdInput.setKeyListener(new NumberKeyListener() {
			protected char[] getAcceptedChars() {
				return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
						.toCharArray();
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
		});
		againPwdInput.setKeyListener(new NumberKeyListener() {
			protected char[] getAcceptedChars() {
				return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
						.toCharArray();
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btnSumbit:
			onSubmit();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void onSubmit() {
		validateAndRegister();
	}

	/**
	 * Checks run in order and only the first failure shows a toast: empty, then shorter than 6,
	 * then mismatch. Only the lower bound is enforced here, so a 5-character entry shows the
	 * message ending "=5", while a 20-character one passes.
	 */
	private boolean checkPassword(String pwd, String pwdAgain) {
		boolean r = false;
		if (StringUtils.isEmpty(pwd)) {
			showToast("请输入密码");
		} else if (pwd.length() < 6) {
			showToast("密码长度为6-16个字母=" + pwd.length());
		} else if (!pwd.equals(pwdAgain)) {
			showToast("两次输入的密码不一致");
		} else {
			r = true;
		}
		return r;
	}

	private void validateAndRegister() {
		// Both entries are trimmed before checking, so leading or trailing whitespace does not
		// count toward the length.
		String pwd = pwdInput.getText().toString().trim();
		String pwdAgain = againPwdInput.getText().toString().trim();
		if (checkPassword(pwd, pwdAgain)) {
			registerUser(this.phoneNum, pwd);
		}
	}

	/**
	 * The task is given the number and password, asked to show its dialog while it runs, and given
	 * a callback before execute() starts it.
	 */
	private void registerUser(String phoneNumber, String pwd) {
		UserRegisterTask task = new UserRegisterTask(this);
		task.setPhoneNum(phoneNumber);
		task.setPassword(pwd);
		task.setShowDialog(true);
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object t) {
				showToast("注册成功!");
				onRegisterSuccess();
			}

			@Override
			public void onFail(Object t) {
				// onFail casts its argument to YwUserRegisterResponse, so the task must pass that
				// type here. Result code "3003" shows the server's own description, and any other
				// code shows a generic failure toast.
				YwUserRegisterResponse response = (YwUserRegisterResponse) t;
				String resultCode = response.getResultCode();
				if ("3003".equals(resultCode)) {
					showToast(response.getResultDesc());
				} else {
					showToast("注册失败!");
				}
			}
		});
		task.execute();
	}

	/**
	 * Order matters: the close broadcast goes out first, then the success page opens, and the
	 * registration is recorded last with the same phoneNum.
	 */
	private void onRegisterSuccess() {
		broadcastClose();
		openSuccessPage();
		StatisticsUtils.recordRegister(mContext, this.phoneNum);
	}

	/**
	 * Reads the password field again rather than reusing the trimmed value that was registered.
	 */
	private void openSuccessPage() {
		RegisteredSuccessActivity.start(this, this.phoneNum, pwdInput.getText()
				.toString());
	}

	/**
	 * Sent through the inherited localBroadcastManager, so only receivers registered in this app
	 * for "ACTION_CLOSE_REGISTERED" get it.
	 */
	private void broadcastClose() {
		Intent intent = new Intent();
		intent.setAction("ACTION_CLOSE_REGISTERED");
		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Puts phoneNum under the "phoneNum" key that readExtras looks for, then starts this activity
	 * from the given one.
	 */
	public static void start(Activity activity, String phoneNum) {
		Bundle bundle = new Bundle();
		bundle.putString("phoneNum", phoneNum);
		Intent intent = new Intent(activity, SetPwdActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
