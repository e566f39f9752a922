/*
 * Fetches the cloud contact summary from SyncManager.cloudSummaryUrl and publishes its contact
 * count as SyncManager.downloadCount. When run as a task it reports the summary to callback;
 * SyncTask calls fetchSummary and storeContactCount directly.
 */
package com.evlevio.mihao.addressbook.sync;

import android.content.Context;

import com.evlevio.mihao.addressbook.SyncManager;
import com.evlevio.mihao.addressbook.model.proto.SummaryProtocol;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.HttpHelper;
import com.evlevio.mihao.communication.task.BaseTask;

import org.apache.http.HttpEntity;

public class CloudSummaryTask extends BaseTask {

	private SummaryProtocol.SummaryResponse summary;
	private boolean summaryFetched = false;

	@Override
	protected Boolean doInBackground(String... params) {
		summaryFetched = fetchSummary();
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (summaryFetched) {
			// The count is stored before onSucc, so the callback already sees the new
			// SyncManager.downloadCount.
			storeContactCount();
			if (callback != null) {
				callback.onSucc(summary);
			}
		} else {
			if (callback != null) {
				callback.onFail(null);
			}
		}
		super.onPostExecute(result);
	}

	public CloudSummaryTask(Context context) {
		super(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public boolean fetchSummary() {
		// Sends no body and no params; UrlConfigTask.storeUrls must already have set
		// SyncManager.cloudSummaryUrl.
		HttpEntity respEntity = HttpHelper.request(SyncManager.cloudSummaryUrl, (String) null, (String) null);
		if (respEntity != null) {
			try {
				summary = SummaryProtocol.SummaryResponse.parse(respEntity.getContent());
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Call only after fetchSummary has returned true, because summary is null until then.
	 */
	public void storeContactCount() {
		int allcontact = summary.getContactCount();
        Logger.debug("all contact count = " + allcontact);

        Logger.info("getCloudSummary succ!");
        SyncManager.downloadCount = allcontact;
	}
}
