/*
 * Restores local contacts from the backup the manager reads, writing them back while a
 * ProgressTickerTask paces the caller's handler. onPreExecute starts the ticker and the clock, and
 * doInBackground reads and writes the contacts. onPostExecute logs timings, finishes the ticker so
 * it reaches 100, and reports to callback.
 */
package com.evlevio.mihao.addressbook.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evlevio.mihao.addressbook.AddressBookManager;
import com.evlevio.mihao.addressbook.model.proto.AddressBookPacket;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.task.BaseTask;

public class RecoveryTask extends BaseTask {
	private AddressBookManager store;
	// 回滚项目数
	private int restoreCount = 0;
	private boolean restored = false;
    private ProgressTickerTask progressTask;

	/**
	 * Passed to the ticker as its per-item time in milliseconds.
	 */
	private final int progressCap = 80;

	private long startTime = 0;
	private long backupReadTime = 0;
	private long clearTime = 0;
	private long endTime = 0;

	/**
	 * Handed to writeAddressBook, and message 1 records clearTime. If no such message arrives,
	 * clearTime stays 0 and the logged clear and write durations are off.
	 */
	private Handler clearedHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				clearTime = System.currentTimeMillis();
				break;
			}
		}
	};
	
	@Override
	protected Boolean doInBackground(String... params) {
		Logger.info(
				"Recovery addressbook fail! recovery localcontacts ing...");
		AddressBookPacket.ContactPackage contactPkg = store.restoreLocalContacts();

		backupReadTime = System.currentTimeMillis();
		// A null backup package counts as a failure, and nothing is written.
		if (contactPkg != null) {
			restored = store.writeAddressBook(contactPkg, clearedHandler, null, 0, 0, 0);
		} else {
			restored = false;
		}

		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		endTime = System.currentTimeMillis();
		Logger.warn("测试：本次回滚项目数=" + restoreCount + "，回滚耗时：" + (endTime - startTime) 
				+ ";  备份读取时间：" + (backupReadTime-startTime) + ", 清空联系人时间："+ (clearTime-backupReadTime) + 
				", 写入联系人时间："+(endTime-clearTime));
        progressTask.setFinished(true);
		
    	if (restored) {
    		if (callback != null) {
    			callback.onSucc(null);
    		}
    	} else {
    		if (callback != null) {
    			callback.onFail(null);
    		}
    	}
		super.onPostExecute(result);
	}

	public RecoveryTask(Context context, int contactCount, Handler callbackHandler) {
		super(context);
		store = new AddressBookManager(context);
		this.restoreCount = contactCount;
		// A count of zero or less falls back to 20, which gives the ticker 20 × 80 = 1600 ms.
		if (this.restoreCount <= 0) {
			this.restoreCount = 20;
		}
        progressTask = new ProgressTickerTask(context, restoreCount, progressCap, callbackHandler);
	}

	@Override
	protected void onPreExecute() {
        super.onPreExecute();
        progressTask.start();
        startTime = System.currentTimeMillis();
	}

}
