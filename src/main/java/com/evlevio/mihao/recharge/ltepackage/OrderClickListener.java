package com.evlevio.mihao.recharge.ltepackage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.task.GetRandomV2Task;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Requests a verification code for the current phone number. It holds the label and button so the
 * callback and timer can swap them.
 */
class OrderClickListener implements View.OnClickListener {
	final LtePackageSuggestFragment fragment;
	final TextView codeTextView;
	final Button codeButton;

	OrderClickListener(LtePackageSuggestFragment fragment, TextView textView, Button button) {
		this.fragment = fragment;
		codeTextView = textView;
		codeButton = button;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		GetRandomV2Task task = new GetRandomV2Task(fragment.getActivity());
		task.setPhoneNbr(MyApplication.communicationManager.phoneNumber);
		task.setShowLoading(true);
		task.setLoadingMessage("请稍候...");
		task.setCallback(new RandomCodeCallback(this));
		task.execute();
		NBSEventTraceEngine.onClickEventExit();
	}
}
