/*
 * Counts down the resend wait. Each tick writes the remaining whole seconds into the label, so
 * 59500 ms shows 59. When the count finishes, the label is hidden and the request button returns.
 */
package com.evlevio.mihao.recharge.ltepackage;

import android.os.CountDownTimer;
import android.view.View;

class ResendCountDownTimer extends CountDownTimer {

	final OrderClickListener listener;

	public ResendCountDownTimer(OrderClickListener o, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		listener = o;
	}

	@Override
	public void onFinish() {
		listener.codeTextView.setVisibility(View.GONE);
		listener.codeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		listener.codeTextView.setText(millisUntilFinished / 1000 + "");
	}
}
