/*
 * Fetches the sync service URLs from a configuration endpoint and copies them into static
 * SyncManager fields. The auth, summary and upload requests read those fields, and a download URL
 * is stored alongside them. When run as a task it reports the parsed response to callback;
 * SyncTask calls fetchUrls and then storeUrls directly.
 */
package com.evlevio.mihao.addressbook.sync;

import android.content.Context;

import com.evlevio.mihao.addressbook.SyncManager;
import com.evlevio.mihao.addressbook.model.proto.UrlProtocol;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.HttpHelper;
import com.evlevio.mihao.communication.task.BaseTask;

import org.apache.http.HttpEntity;

public class UrlConfigTask extends BaseTask {

	private UrlProtocol.UrlResponse urlResponse;
	private boolean urlsFetched = false;

	@Override
	protected Boolean doInBackground(String... params) {
		urlsFetched = fetchUrls();
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (urlsFetched) {
			// 通知post
			if (callback != null) {
				callback.onSucc(urlResponse);
			}
		} else {
			if (callback != null) {
				callback.onFail(null);
			}
		}
		super.onPostExecute(result);
	}

	public UrlConfigTask(Context context) {
		super(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public boolean fetchUrls() {
		// 同步服务器地址可由系统属性 mihao.sync 指定 (例如 "http://127.0.0.1:8082")
		HttpEntity respEntity = HttpHelper.request(SyncManager.DEFAULT_CONFIG_URL.replace("http://203.0.113.10", System.getProperty("mihao.sync", "http://203.0.113.10")),
				(String) null, (String) null);
		if (respEntity != null) {
			try {
				urlResponse = UrlProtocol.UrlResponse.parse(respEntity.getContent());
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Call only after fetchUrls has returned true, because urlResponse is null until then.
	 */
	public void storeUrls() {
		UrlProtocol.UrlResponse response = urlResponse;
		String authUrl = response.getAuthUrl();
		String downUrl = response.getDownUrl();
		String uploadUrl = response.getUploadUrl();
		String cloudSummaryUrl = response.getCloudSummaryUrl();

		// These static fields replace the URLs for every later task in the process.
		SyncManager.authUrl = authUrl;
		SyncManager.uploadUrl = uploadUrl;
		SyncManager.downUrl = downUrl;
		SyncManager.cloudSummaryUrl = cloudSummaryUrl;

		Logger.info("authUrl=" + authUrl + ", downUrl=" + downUrl
				+ ",uploadUrl=" + uploadUrl + ", cloudSummaryUrl="
				+ cloudSummaryUrl);
	}
}
