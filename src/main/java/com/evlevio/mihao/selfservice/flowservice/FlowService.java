/*
 * Background service that polls the flow-reminder state once an hour while it runs. A Timer thread
 * fires refreshTask, which posts message 0 to a Handler; handling that message runs
 * queryFlowState. When the user is logged in and has a stored mobile number, queryFlowState sends
 * a QryFlowRemindStateTask. A successful "1" result saves the remind time, updates the static
 * remindState and shows the reminder through the static notifier. FlowNotifier and
 * FlowShopActivity read those static fields, so they are shared across the app.
 */
package com.evlevio.mihao.selfservice.flowservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.communication.response.QryFlowRemindStateInfoResponse;
import com.evlevio.mihao.communication.task.QryFlowRemindStateTask;
import com.evlevio.mihao.communication.task.ResultCallback;

import java.util.Timer;
import java.util.TimerTask;

public class FlowService extends Service {

	private Context appContext;
	/**
	 * Stays null until the first query that returns "1"; FlowNotifier checks for null before
	 * reading url.
	 */
	public static FlowRemindState remindState;
	public static FlowNotifier notifier;

	/**
	 * Only ever set back to false here, after a reminder notice is posted.
	 */
	public static boolean remindPending = false;

	private Handler handler;
	private TimerTask refreshTask;
	private Timer mTimer;

	/**
	 * refreshTask reads handler only when it runs, which is after the constructor has assigned it.
	 * The Handler is tied to the Looper of the thread that builds the service, so queryFlowState
	 * runs there and not on the Timer thread.
	 */
	public FlowService() {
		super();
		appContext = this;
		refreshTask = new TimerTask() {
			@Override
			public void run() {
				Logger.debug("FlowService", "mTimerTask run");
				handler.sendEmptyMessage(0);
			}
		};
		handler = new Handler() {
			public void handleMessage(Message msg) {
				Logger.debug("FlowService", "handleMessage:" + msg.what);
				switch (msg.what) {
				case 0:
					queryFlowState();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("FlowService", "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		Logger.debug("FlowService", "onCreate");
		super.onCreate();
		notifier = new FlowNotifier(this);
		if (MyApplication.getActivityCount() == 0) {
			String mobileNum = SharedPrefs.getMobileNumber(appContext);
			if (mobileNum != null && !mobileNum.equals("")) {
			}
		}
		// A delay of 0 fires the first query at once, then every 60 * 60 * 1000 = 3,600,000 ms,
		// that is, hourly. A TimerTask can only be scheduled once, which this does once per
		// service instance.
		mTimer = new Timer();
		// 设置定时器计划的开始时间和间隔时间
		mTimer.schedule(refreshTask, 0, 60 * 60 * 1000);
	}

	@Override
	public void onDestroy() {
		Logger.debug("FlowService", "onDestroy");
		// Cancelling the timer stops further runs, and removeMessages drops a query that was
		// already posted but not yet handled.
		if (mTimer != null) {
			mTimer.cancel();
		}
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.debug("FlowService", "onStart");
		super.onStart(intent, startId);
	}

	private void queryFlowState() {
		Logger.debug("FlowService", "queryFlowState");
		String mobileNum = SharedPrefs.getMobileNumber(appContext);
		String timeStamp = SharedPrefs.getTimeStamp(appContext);
		// No query is made without a non-empty mobile number and a logged-in state, so the hourly
		// tick then does nothing.
		if (mobileNum != null && !mobileNum.equals("")
				&& SharedPrefs.isLoggedIn(appContext)) {
			// A missing or empty saved timestamp is sent as "0".
			if (timeStamp == null || timeStamp.equals("")) {
				timeStamp = "0";
			}
			QryFlowRemindStateTask task = new QryFlowRemindStateTask(appContext);
			task.setPhoneNum(mobileNum);
			task.setTimeStamp(timeStamp);

			task.setCallback(new ResultCallback() {
				@Override
				public void onSucc(Object t) {
					QryFlowRemindStateInfoResponse response = (QryFlowRemindStateInfoResponse) t;
					String qryResult = response.getQryResult();
					// Any result other than "1" leaves remindState, the saved remind time and the
					// notification untouched.
					if (qryResult.equals("1")) {
						String remindTime = response.getRemindTime();
						SharedPrefs.saveRemindTime(appContext, remindTime);
						// After the first success the same object is updated, so code that holds
						// the remindState reference sees the new values.
						if (remindState == null) {
							remindState = new FlowRemindState(response);
						} else {
							remindState.queryResult = response.getQryResult();
							remindState.remindContent = response
									.getRemindContent();
							remindState.url = response.getUrl();
							remindState.remindTime = response.getRemindTime();
							remindState.llbFlow = response.getLlbFlow();
							remindState.llbUsedFlow = response.getLlbUsedFlow();
							remindState.llkFlow = response.getLlkFlow();
							remindState.llkUsedFlow = response.getLlkUsedFlow();
						}
						// FlowNotifier skips null or empty content, so a "1" result without
						// reminder text posts nothing but still clears remindPending.
						notifier.showRemindNotice(remindState.remindContent);
						remindPending = false;
					}
				}

				@Override
				public void onFail(Object t) {
					Logger.error("FlowService", "QryFlowRemindStateInfoTask: FAIL");
				}
			});
			task.execute(); // 执行任务
		}
	}
}
