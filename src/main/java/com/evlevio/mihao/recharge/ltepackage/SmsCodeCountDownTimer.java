/*
 * Counts down while an SMS code request waits: each tick writes the whole seconds left into the
 * text view, and when it finishes it hides the text and shows the button again.
 */
package com.evlevio.mihao.recharge.ltepackage;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class SmsCodeCountDownTimer extends CountDownTimer {

  private final TextView textView;
  private final Button button;

  public SmsCodeCountDownTimer(TextView view, Button btn, long millisInFuture,
      long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.textView = view;
    this.button = btn;
  }

  @Override
  public void onFinish() {
    textView.setVisibility(View.GONE);
    button.setVisibility(View.VISIBLE);
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Integer division truncates, so 59 400 ms shows "59".
    textView.setText("" + millisUntilFinished / 1000L);
  }

}
