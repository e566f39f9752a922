/*
 * Runs the splash screen's background step, optionally sleeping so that it lasts up to five
 * seconds. When it finishes, it broadcasts a login-done action and then reports to the callback.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evlevio.mihao.common.Logger;

/**
 * 功能描述：启动页 Task
 *
 */
public class SplashTask
	extends BaseTask {

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);

	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		onProgress((Integer[]) progress);
	}

	private TextView textView = null;
	private String failMessage = null;
	private long startTime;

	/** 是否强制等待满启动屏时间 (5秒) */
	private boolean enforceMinDelay = false;

	public SplashTask(Context context) {
		super(context);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setEnforceMinDelay(boolean value) {
		enforceMinDelay = value;
	}

	@Override
	protected Boolean requestInBackground(String... params) {
		recordStartTime();
		// The start time is recorded just before the wait, so when the minimum delay is enforced
		// the sleep is nearly the full 5000 ms.
		waitMinDelay();

		return true;
	}

	protected void onProgress(Integer... progress) {
		// Only progress value 999 triggers the login-success broadcast; any other value goes
		// straight to the base handling.
		switch (progress[0]) {
		case 999:

			Intent intent = new Intent();
			intent.setAction("ACTION_LOGIN_SUCC");
			context.sendBroadcast(intent);

			break;
		}
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);


		Intent intent = new Intent();
		// Sent before the callback, whatever the result.
		intent.setAction("com.ct.client.widget.logindone");
		context.sendBroadcast(intent);

		if (null != callback) {
			if (result) {
				// requestInBackground always returns true, so the callback receives onSucc with a
				// null response.
				callback.onSucc(null);
			} else {
				callback.onFail(failMessage);
			}
		}
	}

	private void recordStartTime() {
		startTime = System.currentTimeMillis();
		return;
	}

	private long remainingDelay() {
		return 5000L - (System.currentTimeMillis() - startTime);
	}

	private void waitMinDelay() {
		if (!enforceMinDelay) return;

		long remainingDelay = remainingDelay();
		Logger.debug("启动时间" + remainingDelay);
		// Sleeping is skipped when the time is already used up, or when the remainder exceeds 5000
		// ms because the clock went backwards. For example, 1200 ms elapsed gives a 3800 ms sleep.
		if (remainingDelay <= 0 || remainingDelay > 5000L) return;
		try {
			Thread.sleep(remainingDelay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return;

	}

}
