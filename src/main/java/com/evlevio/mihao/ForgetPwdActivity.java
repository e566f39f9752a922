/*
 * Lets a user reset a password with a phone number and a verification code, using one of two input
 * layouts chosen by the differentNetwork flag. The default layout requests a random code and
 * resets through ResetPswTask, and the alternate layout requests an SMS code and resets through
 * PasswordResetTask. Button clicks and the keyboard Done action lead to the request and submit
 * methods, which validate input and then start an asynchronous task whose callbacks update the
 * views. A carrier check on the phone number, made when a phone field loses focus or a code is
 * requested, can open a dialog that switches layouts through applyNetworkMode. A successful send
 * starts a 60-second countdown that disables the matching code button, and onDestroy cancels any
 * countdown that exists.
 */
package com.evlevio.mihao;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.common.LoginManager;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.RandomCodeDialog;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.GetRandomInfoResponse;
import com.evlevio.mihao.communication.response.ResetPswInfoResponse;
import com.evlevio.mihao.communication.response.YwPasswordResetResponse;
import com.evlevio.mihao.communication.response.YwSmsSendResponse;
import com.evlevio.mihao.communication.task.GetRandomInfoTask;
import com.evlevio.mihao.communication.task.PasswordResetTask;
import com.evlevio.mihao.communication.task.ResetPswTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SmsSendTask;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.TitleBar;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ForgetPwdActivity extends MyFragmentActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private LinearLayout fragmentContainer;
    private LinearLayout altLayout;

	private EditText phoneInput;
	private EditText codeInput;
	private Button getCodeButton;
	private TextView codeMessage;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private Button submitButton;
	private LinearLayout contentLayout;
	
	private EditText differentPhoneInput;
	private EditText differentCodeInput;
	private Button differentGetCodeButton;
	private TextView differentCodeMessage;
	private EditText differentNewPwdInput;
	private EditText differentConfirmPwdInput;
	private Button differentSubmitButton;
	private LinearLayout differentContentLayout;
	
	/**
	 * True while the alternate layout is shown; applyNetworkMode keeps it matched to layout
	 * visibility, and sendVerifyCode reads it to choose the SMS path over the random-code path.
	 */
	private boolean differentNetwork;
	private String mobileNumber;
	private String title;
	/**
	 * Countdown for the alternate layout's code button, created anew on each successful SMS send.
	 */
	private SmsCodeCountDown smsCodeTimer;
	/**
	 * Countdown for the default layout's code button, created anew on each successful random-code
	 * request.
	 */
	private RandomCodeCountDown randomCodeTimer;

    /**
     * Outer-instance reference used for the long custom toast in the reset failure callback.
     */
    private Context context = ForgetPwdActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		loadIntentExtras();
		bindViews();
		initListeners();
		// Must run after the extras are loaded and the views are bound, since it reads the extra
		// fields and changes layout visibility and the title bar.
		applyInitialState();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onTick and onFinish from touching this activity's buttons after it is
		// destroyed.
		if (this.smsCodeTimer != null) {
			this.smsCodeTimer.cancel();
			this.smsCodeTimer = null;
		}
		if (this.randomCodeTimer != null) {
			this.randomCodeTimer.cancel();
		}
		super.onDestroy();
	}

	private void loadIntentExtras() {
		this.mobileNumber = getIntent().getStringExtra("mobileNumber");
		this.title = getIntent().getStringExtra("title");
		// The default layout is used when the extra is absent.
		this.differentNetwork = getIntent().getBooleanExtra("isDifferentNetWork", false);
	}

	private void bindViews() {
		this.fragmentContainer = (LinearLayout) findViewById(R.id.ll_fragment_container);
		this.altLayout = (LinearLayout) findViewById(R.id.llAl);
		this.titleBar = (TitleBar) findViewById(R.id.titlebar);
		this.phoneInput = (EditText) findView(R.id.etPhoneNum);
		this.codeInput = (EditText) findView(R.id.etCode);
		this.getCodeButton = (Button) findView(R.id.btnGetCode);
		this.codeMessage = (TextView) findView(R.id.tvMsg);
		this.newPwdInput = (EditText) findView(R.id.etNewPwd);
		this.confirmPwdInput = (EditText) findView(R.id.etNewPwdAgain);
		this.submitButton = (Button) findView(R.id.btnSumbit);
		this.contentLayout = (LinearLayout) findView(R.id.llContent);
		this.differentPhoneInput = (EditText) findView(R.id.etPhoneNumDifferent);
		this.differentCodeInput = (EditText) findView(R.id.etCodeDifferent);
		this.differentGetCodeButton = (Button) findView(R.id.btnGetCodeDifferent);
		this.differentCodeMessage = (TextView) findView(R.id.tvMsgDifferent);
		this.differentNewPwdInput = (EditText) findView(R.id.etNewPwdDifferent);
		this.differentConfirmPwdInput = (EditText) findView(R.id.etNewPwdAgainDifferent);
		this.differentSubmitButton = (Button) findView(R.id.btnSumbitDifferent);
		this.differentContentLayout = (LinearLayout) findView(R.id.llContentDifferent);
	}

	private void initListeners() {
	}

	private void applyInitialState() {
		applyNetworkMode(this.differentNetwork, this.mobileNumber);
		// A null or empty title extra leaves the title bar's own text in place.
		if (this.title != null && this.title.length() > 0) {
			this.titleBar.setTitle(this.title);
		}
	}

	/**
	 * Shows exactly one of the two layouts and pre-fills that layout's phone field, leaving its
	 * current text when the number is null or empty. Called at start-up and from the channel
	 * dialogs to switch modes.
	 */
	private void applyNetworkMode(boolean isDifferentNetwork, String phoneNumber) {
		this.differentNetwork = isDifferentNetwork;
		if (!isDifferentNetwork) {
			setTextIfPresent(this.phoneInput, phoneNumber);
			this.differentContentLayout.setVisibility(View.GONE);
			this.contentLayout.setVisibility(View.VISIBLE);
		} else {
			setTextIfPresent(this.differentPhoneInput, phoneNumber);
			this.differentContentLayout.setVisibility(View.VISIBLE);
			this.contentLayout.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		this.getCodeButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.differentGetCodeButton.setOnClickListener(this);
		this.differentSubmitButton.setOnClickListener(this);
		setSubmitOnEnter(this.confirmPwdInput, false);
		setSubmitOnEnter(this.differentConfirmPwdInput, true);
		setAlphanumericKeyListener(this.differentNewPwdInput);
		setAlphanumericKeyListener(this.differentConfirmPwdInput);
		attachPhoneFocusCheck(this.contentLayout, this.phoneInput);
		attachPhoneFocusCheck(this.differentContentLayout, this.differentPhoneInput);
	}

	private void attachPhoneFocusCheck(final LinearLayout layout, final EditText phone) {
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only the visible layout reacts, so the hidden layout's phone field never raises
				// a dialog.
				if (!hasFocus && layout.getVisibility() == View.VISIBLE) {
					String phoneNum = phone.getText().toString().trim();
					// Only a number of 11 characters after trimming is checked; shorter or longer
					// input raises no dialog.
					if (phoneNum.length() == 11) {
						// A dialog appears only when the carrier check disagrees with the current
						// mode: a non-carrier number in the default layout, or a carrier number in
						// the alternate layout.
						if (!ForgetPwdActivity.this.differentNetwork && !LoginManager.isCarrierNumber(ForgetPwdActivity.this, phoneNum)) {
							ForgetPwdActivity.this.promptSpecialChannel(phoneNum, null);
						} else if (ForgetPwdActivity.this.differentNetwork && LoginManager.isCarrierNumber(ForgetPwdActivity.this, phoneNum)) {
							ForgetPwdActivity.this.promptTelecomChannel(phoneNum, null);
						}
					}
				}
			}
		});
	}

	/**
	 * Limits the field to the 62 ASCII letters and digits and reports a password input type so the
	 * text is masked; used only on the alternate layout's two password fields.
	 */
	private void setAlphanumericKeyListener(EditText input) {
		input.setKeyListener(new NumberKeyListener() {
			protected char[] getAcceptedChars() {
				char[] numberChars = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '1', '2', '3', '4', '5', '6',
						'7', '8', '9', '0' };
				return numberChars;
			}

			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
		});
	}

	private void setSubmitOnEnter(EditText input, final boolean isDifferentMode) {
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the default editor handling in place after the submit.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (isDifferentMode) {
						ForgetPwdActivity.this.submitResetPwdDifferent();
					} else {
						ForgetPwdActivity.this.submitResetPwd();
					}
				}
				return false;
			}
		});
	}

	private void setTextIfPresent(EditText input, String value) {
		// Null or empty values leave the field unchanged.
		if (!StringUtils.isEmpty((CharSequence) value)) {
			input.setText(value);
		}
	}

	/**
	 * Hides the keyboard, then runs its checks in order and stops at the first failure with one
	 * message: an 11-character phone, a non-empty code, new password and confirmation, matching
	 * passwords, and finally the session's real-name flag, which shows a dialog instead of a
	 * toast.
	 */
	private boolean validateResetInput(String phone, String code, String newPwd, String confirmPwd) {
		KeyboardUtils.hideKeyboard(this);
		if (!checkLength(phone, 11, getResources().getString(R.string.phonenum_no_enough))) {
			return false;
		}
		if (code.length() == 0) {
			showToast("亲，别忘记填写验证码");
			return false;
		}
		if (newPwd.length() == 0) {
			showToast("亲，别忘记填写新密码");
			return false;
		}
		if (confirmPwd.length() == 0) {
			showToast("亲，别忘记填写确认新密码");
			return false;
		}
		if (!newPwd.equals(confirmPwd)) {
			showToast("新密码和确认密码不一致");
			return false;
		}
		// This reads the shared user session, so it blocks the reset even when every field is
		// filled correctly.
		if (!MyApplication.userSession.realNameVerified) {
			showRealNameSystemDialog(getString(R.string.btn_confirm), getString(R.string.zjd) + MyApplication.userSession.displayName + getString(R.string.real_name_system_Bcontent), null);
			return false;
		}
		return true;
	}

	private void submitResetPwd() {
		String phone = this.phoneInput.getText().toString();
		String code = this.codeInput.getText().toString();
		String newPwd = this.newPwdInput.getText().toString();
		String confirmPwd = this.confirmPwdInput.getText().toString();
		if (!validateResetInput(phone, code, newPwd, confirmPwd)) {
			return;
		}
		resetPasswordWithCode(phone, newPwd, code);
	}

	private void submitResetPwdDifferent() {
		String phone = this.differentPhoneInput.getText().toString();
		String code = this.differentCodeInput.getText().toString();
		String newPwd = this.differentNewPwdInput.getText().toString();
		String confirmPwd = this.differentConfirmPwdInput.getText().toString();
		if (!validateResetInput(phone, code, newPwd, confirmPwd)) {
			return;
		}
		// After validation confirmPwd equals newPwd, so passing either sends the same value.
		resetPassword(phone, confirmPwd, code);
	}

	public void onClick(View v) {
		// The enter and exit trace calls wrap the whole switch, so every click passes through
		// both, including ids that match no case.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btnGetCode:
			requestCode();
		break;
		case R.id.btnSumbit:
			submitResetPwd();
		break;
		case R.id.btnGetCodeDifferent:
			requestDifferentCode();
		break;
		case R.id.btnSumbitDifferent:
			submitResetPwdDifferent();
		break;
		default:
		break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void requestCode() {
		String phone = this.phoneInput.getText().toString();
		if (!checkLength(phone, 11, getResources().getString(R.string.phonenum_no_enough))) {
			return;
		}
		// promptSpecialChannel always returns true, so a number the carrier check rejects gets the
		// special-channel dialog and returns here; only carrier numbers reach confirmAndSend.
		if (!LoginManager.isCarrierNumber(this, phone)) {
			if (promptSpecialChannel(phone, null)) {
				return;
			}
			confirmAndSend(phone);
			return;
		}
		confirmAndSend(phone);
	}

	private void requestDifferentCode() {
		String phone = this.differentPhoneInput.getText().toString();
		if (!checkLength(phone, 11, getResources().getString(R.string.phonenum_no_enough))) {
			return;
		}
		// Mirror of requestCode: a carrier number gets the telecom-channel dialog and returns,
		// since promptTelecomChannel always returns true, and only other numbers go on to
		// confirmAndSend.
		if (LoginManager.isCarrierNumber(this, phone)) {
			if (promptTelecomChannel(phone, null)) {
				return;
			}
			confirmAndSend(phone);
			return;
		}
		confirmAndSend(phone);
	}

	/**
	 * Fails on null or any other length, e.g. a 10-digit number checked against 11 shows the
	 * message and returns false.
	 */
	private boolean checkLength(String value, int length, String message) {
		if (value == null || value.length() != length) {
			showToast(message);
			return false;
		}
		return true;
	}

	private void resetPassword(String phone, String password, String code) {
		PasswordResetTask task = new PasswordResetTask(this);
		task.setPhoneNum(phone);
		task.setPassword(password);
		task.setRandomCode(code);
		task.setShowProgress(true);
		// Success depends on the response flag: a delivered response with isSuccess false shows
		// nothing and keeps the activity open.
		task.setCallback(new ResultCallback() {
			public void onSucc(Object data) {
				YwPasswordResetResponse resp = (YwPasswordResetResponse) data;
				if (resp.isSuccess()) {
					ForgetPwdActivity.this.onResetSuccess();
				}
			}

			public void onFail(Object data) {
				ForgetPwdActivity.this.showToast("重置密码失败!");
			}
		});
		task.execute();
	}

	/**
	 * Reset for the default layout; the account and password types are fixed constants, and the
	 * result code in the failure callback decides how the error is shown.
	 */
	private void resetPasswordWithCode(String phone, String newPwd, String code) {
		ResetPswTask task = new ResetPswTask(this);
		task.setPhoneNbr(phone);
		task.setAccountType(ApiConfig.AccountType.UAM_PRODUCT_TYPE_MOBILE);
		task.setNewPassword(newPwd);
		task.setRandomCode(code);
		task.setPasswordType(ApiConfig.PasswordType.PRODUCT_PASSWD);
		task.setShowProgress(true);
		task.setCallback(new ResultCallback() {
			public void onSucc(Object data) {
				ForgetPwdActivity.this.onResetSuccess();
			}

			public void onFail(Object data) {
                ResetPswInfoResponse response = (ResetPswInfoResponse) data;
                // Codes 001 and 002 show the server description in the usual toast, 6112 and 8105
                // show it as a long custom toast, and any other code brings up the fragment shown
                // by showTearbookFragment.
                if (response.getResultCode().equals("001") || response.getResultCode().equals("002")) {
                    ForgetPwdActivity.this.showToast(response.getResultDesc());
                } else if (response.getResultCode().equals("6112") || response.getResultCode().equals("8105")) {
                    CustomToast.makeText(ForgetPwdActivity.this.context, response.getResultDesc(), Toast.LENGTH_LONG).show();
                } else {
                    ForgetPwdActivity.this.showTearbookFragment();
                }
            }
		});
		task.execute();
	}

	private void onResetSuccess() {
		showToast("密码重置成功");
		// finish ends this activity right after the success toast.
		finish();
	}

	/**
	 * Makes the fragment container visible and hides altLayout, then adds an AdFragment whose
	 * argument, keyed by the fragment class name, is "tearbook".
	 */
	private void showTearbookFragment() {
		this.fragmentContainer.setVisibility(View.VISIBLE);
        this.altLayout.setVisibility(View.GONE);
		AdFragment tearbook = new AdFragment();
		Bundle args = new Bundle();
		args.putString(AdFragment.class.getName(), "tearbook");
		tearbook.setArguments(args);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.ll_fragment_container, tearbook);
		// Allowing state loss lets the commit go through when it runs from a network callback
		// after the activity state has been saved, where a plain commit would throw.
		transaction.commitAllowingStateLoss();
	}

	private void sendVerifyCode(String phone) {
		// The mode flag, not the button that was clicked, picks the send API; the channel dialogs
		// keep the flag matched to the visible layout.
		if (!this.differentNetwork) {
			sendRandomCode(phone);
		} else {
			sendSmsCode(phone);
		}
	}

	private void sendSmsCode(String phone) {
		SmsSendTask task = new SmsSendTask(this);
		task.setPhoneNum(phone);
		task.setShowProgress(true);
		task.setType("3");
		task.setCallback(new ResultCallback() {
			public void onSucc(Object data) {
				// 60000 ms with 1000 ms ticks gives a countdown of about 60 seconds, and the
				// button stays disabled until onFinish enables it again.
				ForgetPwdActivity.this.smsCodeTimer = new ForgetPwdActivity.SmsCodeCountDown(60000L, 1000L);
				ForgetPwdActivity.this.smsCodeTimer.start();
				ForgetPwdActivity.this.differentGetCodeButton.setEnabled(false);
				ForgetPwdActivity.this.differentCodeMessage.setVisibility(View.VISIBLE);
			}

			public void onFail(Object data) {
				YwSmsSendResponse response = (YwSmsSendResponse) data;
				String result = response.getResultDesc();
				ForgetPwdActivity.this.showToast(result);
				// Failure enables the button and hides the message so the user can retry at once.
				ForgetPwdActivity.this.differentGetCodeButton.setEnabled(true);
				ForgetPwdActivity.this.differentCodeMessage.setVisibility(View.INVISIBLE);
			}
		});
		task.execute();
	}

	private void sendRandomCode(String phone) {
		GetRandomInfoTask task = new GetRandomInfoTask(this);
		task.setPhoneNbr(phone);
		task.setAccountType(ApiConfig.AccountType.UAM_PRODUCT_TYPE_MOBILE);
		task.setShowProgress(true);
		task.setCallback(new ResultCallback() {
			public void onSucc(Object data) {
				// Same 60-second countdown, here for the default layout's button and message.
				ForgetPwdActivity.this.randomCodeTimer = new ForgetPwdActivity.RandomCodeCountDown(60000L, 1000L);
				ForgetPwdActivity.this.randomCodeTimer.start();
				ForgetPwdActivity.this.getCodeButton.setEnabled(false);
				ForgetPwdActivity.this.codeMessage.setVisibility(View.VISIBLE);
			}

			public void onFail(Object data) {
				GetRandomInfoResponse response = (GetRandomInfoResponse) data;
				ForgetPwdActivity.this.showToast(response.getResultDesc());
				ForgetPwdActivity.this.getCodeButton.setEnabled(true);
				ForgetPwdActivity.this.codeMessage.setVisibility(View.INVISIBLE);
			}
		});
		task.execute();
	}

	/**
	 * The code is sent from the dialog's onCancel callback; onConfirm is empty, so confirming
	 * sends no request.
	 */
	private void confirmAndSend(final String phone) {
		RandomCodeDialog.showRandomCodeDialog(this, phone, new RandomCodeDialog.RandomCodeListener() {
			public void onCancel() {
				ForgetPwdActivity.this.sendVerifyCode(phone);
			}

			public void onConfirm() {
			}
		});
	}

	// The second argument is the dialog text; the default text is used when it is empty.
	private boolean promptSpecialChannel(final String mobileNumber, final String type) {
		// type becomes the dialog text, and every caller here passes null, which selects the
		// default message; the method always returns true.
		showSpecialChannelDialog(type);
		return true;
	}

	private boolean promptTelecomChannel(final String mobileNumber, final String type) {
		showTelecomChannelDialog(type);
		return true;
	}

	private void showSpecialChannelDialog(String mobileNumber) {
		// The parameter holds the dialog text; null or empty falls back to the built-in
		// special-channel message.
		String content = StringUtils.isEmpty((CharSequence) mobileNumber) ? "您输入的号码可能不是电信手机号,非电信号码登录,给您准备了特殊通道哦~" : mobileNumber;
		AuthDialog dialog = new AuthDialog(this);
		dialog.setSkipText("知道了");
		dialog.setSureText("特殊通道");
		dialog.setContentText(content);
		// The back-press callback is empty, so backing out keeps the current layout.
		dialog.setBackPressedListener(new DialogCallback() {
			public void onCallback() {
			}
		});
		dialog.setSureCallback(new DialogCallback() {
			public void onCallback() {
				// Switches to the alternate layout and carries the number typed in the default
				// layout's phone field across.
				ForgetPwdActivity.this.applyNetworkMode(true, ForgetPwdActivity.this.phoneInput.getText().toString());
			}
		});
		dialog.show();
	}

	private void showTelecomChannelDialog(String mobileNumber) {
		String content = StringUtils.isEmpty((CharSequence) mobileNumber) ? "您输入的号码可能是电信手机号,电信号码登录,给您准备了电信通道哦~" : mobileNumber;
		AuthDialog dialog = new AuthDialog(this);
		dialog.setSkipText("知道了");
		dialog.setSureText("电信通道");
		dialog.setContentText(content);
		dialog.setBackPressedListener(new DialogCallback() {
			public void onCallback() {
			}
		});
		dialog.setSureCallback(new DialogCallback() {
			public void onCallback() {
				// Switches back to the default layout, carrying the alternate phone field's number
				// across.
				ForgetPwdActivity.this.applyNetworkMode(false, ForgetPwdActivity.this.differentPhoneInput.getText().toString());
			}
		});
		dialog.show();
	}

	/**
	 * Countdown for the alternate layout's code button, started only after a successful SMS send.
	 */
	class SmsCodeCountDown extends CountDownTimer {
		public SmsCodeCountDown(final long millisInFuture, final long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onTick(final long millisUntilFinished) {
			// Shows whole seconds left through integer division, e.g. 42500 ms left shows 42.
			ForgetPwdActivity.this.differentGetCodeButton.setText("重新发送(" + millisUntilFinished / 1000L + ")");
		}

		/**
		 * Restores the label and enables the button so a new code can be requested.
		 */
		public void onFinish() {
			ForgetPwdActivity.this.differentGetCodeButton.setEnabled(true);
			ForgetPwdActivity.this.differentCodeMessage.setVisibility(View.INVISIBLE);
			ForgetPwdActivity.this.differentGetCodeButton.setText("获取随机码");
		}
	}

	/**
	 * Same countdown behaviour, applied to the default layout's code button and message.
	 */
	class RandomCodeCountDown extends CountDownTimer {
		public RandomCodeCountDown(final long millisInFuture, final long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onTick(final long millisUntilFinished) {
			ForgetPwdActivity.this.getCodeButton.setText("重新发送(" + millisUntilFinished / 1000L + ")");
		}

		public void onFinish() {
			ForgetPwdActivity.this.getCodeButton.setEnabled(true);
			ForgetPwdActivity.this.codeMessage.setVisibility(View.INVISIBLE);
			ForgetPwdActivity.this.getCodeButton.setText("获取随机码");
		}
	}
}
