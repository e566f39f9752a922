/*
 * Feedback screen with a text box capped at num characters, a live label showing how many
 * characters remain, and two send buttons. The text watcher swaps btn_send for btn_send1 once any
 * text is entered, and only btn_send1 is handled in onClick. sendAdvices posts the text with the
 * user's phone number and xiaoHaoNumber through FeedbackTask. It then shows the server's result
 * message and clears the box on success.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.task.FeedbackTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.response.FeedbackResponse;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

public class MihaoAdviceActivity extends MyFragmentActivity implements OnClickListener {
	private ImageView back;
	private Button btn_send,btn_send1;
	private MiHaoSigninEdittext et_advices;
	private TextView textnumber;
	/**
	 * Maximum feedback length, and also the starting value of the remaining-character counter.
	 */
	private int num = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mihao_advices);
		SkinManager.getInstance().register(MihaoAdviceActivity.this);
		back = (ImageView) findViewById(R.id.back);
		et_advices = (MiHaoSigninEdittext) findViewById(R.id.et_advices);
		textnumber = (TextView) findViewById(R.id.textnumber);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send1 = (Button) findViewById(R.id.btn_send1);
		btn_send1.setOnClickListener(this);
		back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		et_advices.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the latest text so afterTextChanged can compare its length with the limit.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining characters: with the limit of 1000 and 12 characters typed, the label
				// shows "988字".
				int number = num - s.length();
				textnumber.setText(number + "字");
				selectionStart = et_advices.getSelectionStart();
				selectionEnd = et_advices.getSelectionEnd();
				// Over the limit, the character just before the cursor is deleted and the text is
				// set again. For example, typing the 1001st character at the end puts the cursor
				// at 1001, so the range 1000–1001 is removed.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					et_advices.setText(s);
					et_advices.setSelection(tempSelection);
				}

				// Below 1000 means at least one character has been entered. An empty box shows
				// btn_send, which onClick ignores, so only non-empty text can be sent.
				if (number < 1000) {
					btn_send.setVisibility(View.GONE);
					btn_send1.setVisibility(View.VISIBLE);
				} else {
					btn_send.setVisibility(View.VISIBLE);
					btn_send1.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_send1:
			sendAdvices();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void sendAdvices() {
		FeedbackTask mFeedbackTask = new FeedbackTask(this);
		mFeedbackTask.setContent(et_advices.getText().toString());
		mFeedbackTask.setPhoneNum(MyApplication.userInfo.phoneNumber);
		mFeedbackTask.setVirtualNo(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
		mFeedbackTask.setCancelable(false);
		mFeedbackTask.setLoadingText("正在发送...");
		mFeedbackTask.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object response) {
				FeedbackResponse mFeedbackResponse = (FeedbackResponse) response;
				// Uses the application context for the toast, and the box is cleared only on
				// success.
				ToastUtil.show(MyApplication.appContext, mFeedbackResponse.getResultDesc());
				et_advices.setText("");
			}

			@Override
			public void onFail(Object response) {
				// Only a FeedbackResponse carries a message to show; any other failure object
				// produces no toast.
				if (response instanceof FeedbackResponse) {
					FeedbackResponse mFeedbackResponse = (FeedbackResponse) response;
					ToastUtil.show(MihaoAdviceActivity.this, mFeedbackResponse.getResultDesc());
				}
			}
		});
		mFeedbackTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(MihaoAdviceActivity.this);
	}

}
