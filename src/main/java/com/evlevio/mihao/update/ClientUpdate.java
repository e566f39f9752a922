/*
 * Turns the result of an update check into an upgrade prompt and an APK download. The constructor
 * copies the check's flags, URL and remark. startUpgrade opens a confirmation dialog activity, and
 * download runs an ApkDownloadTask on the thread pool with the stored URL. The nested receiver
 * works on the same downloadTask field, so notification taps can pause, resume or drop that
 * download.
 */
package com.evlevio.mihao.update;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.evlevio.mihao.common.ConfirmDialogActivity;
import com.evlevio.mihao.communication.response.CheckUpdateResponse;

public class ClientUpdate {
	private boolean upgradeStarted;
	private boolean upgradeAvailable;
	private String version;
	private  UpdateNotification notificationService;
	
	private ApkDownloadTask downloadTask;

	/**
	 * From an update check: isNewVersion "1" offers the package at url, described by remark;
	 * whetherUpdate "1" makes the upgrade forced.
	 */
	public ClientUpdate(Context context, CheckUpdateResponse response) {
		this.context = context;
		this.upgradeAvailable = "1".equals(response.isNewVersion);
		// forced is kept as the string "1" or "0", and any value other than "1" counts as not
		// forced; showUpgradeDialog compares it against "0".
		this.forced = "1".equals(response.whetherUpdate) ? "1" : "0";
		this.description = response.remark;
		this.apkUrl = response.url;
		// version stays empty, so the dialog text is the new-version label followed directly by a
		// line break and the remark.
		this.version = "";
	}

	/**
	 * The user accepted the upgrade dialog: downloads the package and then opens the installer.
	 */
	public void download() {
		downloadTask = new ApkDownloadTask(context, notificationService, notification);
		// The running flag is set before execution so that the receiver's button toggle sees this
		// download as active and pauses it rather than starting a second one.
		downloadTask.setRunning(true);
		downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apkUrl);
	}

	public boolean isUpgradeAvailable() {
		return upgradeAvailable;
	}
	public void startUpgrade() {
		upgradeStarted = true;
		showUpgradeDialog(version, description, forced, upgradeStarted);
	}
	private Context context;
	private Notification notification;
	private String apkUrl;
	private String description;
	private String forced;
	
	private void showUpgradeDialog(String version, String msg, String forced, final boolean clicked) {
		// context must be an Activity, because the dialog is started for a result with request
		// code 8888 and the user's choice comes back through that activity's onActivityResult.
		Intent i = new Intent(context, ConfirmDialogActivity.class);
		i.putExtra("title", "软件升级");
		i.putExtra("content", "发现新版本 " + version + "\n" + msg);
		i.putExtra("ok", "立即升级");
		// A non-forced upgrade gets a cancel button and can be dismissed; a forced one shows only
		// a single confirm button and cannot be cancelled.
		if (forced.equals("0")) {
			i.putExtra("ng", "取消升级");
			i.putExtra("enable_cancel", true);
		} else {
			i.putExtra("enable_cancel", false);
			i.putExtra("single", true);
		}
		((Activity)context).startActivityForResult(i, 8888);
	}
	public class NotifyBroadcastReceiver extends BroadcastReceiver {
		ClientUpdate clientUpdate ;
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Button 10001 toggles the download. A running task is marked stopped and cancelled;
			// otherwise a fresh task restarts from apkUrl in the same way download does.
			if (action.equals("com.notifications.intent.action.click")) {
				int buttonId = intent.getIntExtra("ButtonId", 0);
				switch (buttonId) {
					case 10001:
						if(clientUpdate.downloadTask.isRunning()){
							clientUpdate.downloadTask.setRunning(false);	
							if (clientUpdate.downloadTask != null) {
								clientUpdate.downloadTask.cancel(true);
							}
						}else{
							clientUpdate.downloadTask=new ApkDownloadTask(context, clientUpdate.notificationService, clientUpdate.notification);
							clientUpdate.downloadTask.setRunning(true);
							clientUpdate.downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clientUpdate.apkUrl);
						}
						
						break;
				}
			} else if (action.equals("com.notifications.intent.action.delete")) {
				if (clientUpdate.downloadTask != null) {
					clientUpdate.downloadTask.cancel(true);
					clientUpdate.downloadTask=null;
					
			}
			}
		}
	}
}
