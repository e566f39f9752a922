/*
 * Handles the reply to a verification-code request. Success starts a 60 s countdown that ticks
 * every second, hides the request button and shows the disabled countdown label. Failure shows the
 * server's result description as a toast.
 */
package com.evlevio.mihao.recharge.ltepackage;

import android.view.View;

import com.evlevio.mihao.communication.response.GetRandomV2Response;
import com.evlevio.mihao.communication.task.ResultCallback;

class RandomCodeCallback implements ResultCallback {
	final OrderClickListener listener;

	RandomCodeCallback(OrderClickListener o) {
		listener = o;
	}

	@Override
	public void onSucc(Object obj) {
		ResendCountDownTimer mTimer = new ResendCountDownTimer(listener,
				60000, 1000);
		mTimer.start();
		listener.codeTextView.setEnabled(false);
		listener.codeButton.setVisibility(View.GONE);
		listener.codeTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFail(Object obj) {
		GetRandomV2Response response = (GetRandomV2Response) obj;
		listener.fragment.showToast(response.getResultDesc());
	}
}
