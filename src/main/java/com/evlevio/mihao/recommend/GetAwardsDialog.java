/*
 * A styled dialog that collects a phone number, with skip, confirm and get-code buttons whose
 * click handlers the caller supplies. Callers register listeners and read the views through the
 * getters. The dialog itself only binds its views and runs a one-minute countdown shown as whole
 * seconds. When the countdown finishes it swaps the countdown text back to the get-code button,
 * and dismiss cancels any countdown still running.
 */
package com.evlevio.mihao.recommend;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;

public class GetAwardsDialog extends Dialog {
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvRandCodeTip;
	private TextView tvGetRandCodeText;
	private Button btnSkip;
	private Button btnYes;
	private Button btnGetRandCode;
	private View.OnClickListener skipListener;
	private View.OnClickListener yesListener;
	private View.OnClickListener randCodeListener;
	private EditText etPhoneNum;
	private String title;
	private CodeCountDownTimer timer;
	private Context context;

	public GetAwardsDialog(Context context) {
		super(context, R.style.mydialog_style);
		this.context = context;
	}

	/**
	 * Listeners and label texts are read only here, so the set*Listener calls must come before the
	 * dialog is first shown. A listener set afterwards is stored but never attached to its button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e("MyRecommendDialog", "onCreate");
		setContentView(R.layout.my_getawards_dialog);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etPhoneNum = (EditText) findViewById(R.id.et_phonenum);
		tvContent  = (TextView) findViewById(R.id.tv_content);
		tvRandCodeTip= (TextView) findViewById(R.id.tvRandcodeTip);
		tvGetRandCodeText = (TextView) findViewById(R.id.bt_getrandcodetext);
		btnSkip = (Button) findViewById(R.id.bt_skip);
		btnYes = (Button) findViewById(R.id.bt_yes);
		btnGetRandCode = (Button) findViewById(R.id.bt_getrandcode);
		// title, skipText and confirmText replace the layout's texts only when they are non-null.
		if (title != null)
			tvTitle.setText(title);
		if (skipText != null)
			btnSkip.setText(skipText);
		if (confirmText != null)
			btnYes.setText(confirmText);

		btnSkip.setOnClickListener(skipListener);
		btnYes.setOnClickListener(yesListener);
		btnGetRandCode.setOnClickListener(randCodeListener);
	}

	private String skipText;
	private String confirmText;

	public void setSkipListener(View.OnClickListener sellistener) {
		this.skipListener = sellistener;
	}

	/**
	 * 设置确认监听器
	 */
	public void setYesListener(View.OnClickListener sellistener) {
		this.yesListener = sellistener;
	}

	/**
	 * 设置获取验证码监听器
	 */
	public void setRandCodeListener(View.OnClickListener sellistener) {
		this.randCodeListener = sellistener;
	}


	public EditText getEtPhoneNum() {
		return etPhoneNum;
	}

	public TextView getTvContent() { return tvContent;}

	public TextView getTvRandCodeTip() {return tvRandCodeTip;}

	public TextView getTvGetRandCodeText() {return tvGetRandCodeText;}

	public Button getBtnGetRandCode() {
		return btnGetRandCode;
	}




	/**
	 * CountDownTimer的时间间隔
	 */
	private static final long TIME_STEP = 1 * 1000;

	class CodeCountDownTimer extends CountDownTimer{

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			tvGetRandCodeText.setVisibility(View.GONE);
			btnGetRandCode.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 59500 ms remaining shows "59" and 999 ms
			// shows "0".
			tvGetRandCodeText.setText(millisUntilFinished / TIME_STEP + "");
		}

	}

	/**
	 * Each call builds a new 60-second timer that ticks once a second. Only the latest timer is
	 * held in timer, so dismiss cancels just that one.
	 */
	public void startCountDown() {
		timer = new CodeCountDownTimer(60 * 1000, 1 * 1000);
		timer.start();
	}
	
	@Override
	public void dismiss() {
		// Cancelling first stops onTick and onFinish from touching this dialog's views after it is
		// dismissed.
		if (timer != null)
			timer.cancel();
		super.dismiss();
	}

}
