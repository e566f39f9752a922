package com.evlevio.mihao.addressbook.sync;

import android.content.Context;

import com.evlevio.mihao.addressbook.ContactsQuery;
import com.evlevio.mihao.addressbook.SyncManager;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.task.BaseTask;

public class AddressBookCountTask extends BaseTask{
	private int contactCount = 0;

	public AddressBookCountTask(Context context) {
		super(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean executeInBackground(String...params) {
		try {
			// 统计联系人数
			countContacts();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onResult(Boolean result) {
		if (result) {
			saveContactCount();
			if (null != callback) {
				callback.onSucc(null);
			}
		} else {
			if (null!= callback) {
				callback.onFail(null);
			}
		}
		super.onResult(result);
	}
	
	/**
	 * 统计联系人数
	 */
	public void countContacts() {
			contactCount = new ContactsQuery(context).countRawContacts();
			Logger.debug("ctclient", "count:"+contactCount);
	}

	/**
	 * 保存联系人数
	 */
	public void saveContactCount() {
		SyncManager.uploadCount = contactCount;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return executeInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

}
