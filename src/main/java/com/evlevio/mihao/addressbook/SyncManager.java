/*
 * Coordinates address book sync with a remote service. startUpload and startDownload each build a
 * task with the caller's Handler and attach a success/failure callback. On success the callback
 * records the transfer in the load history database, updates the shared static counters and flags,
 * and opens LoadSuccActivity for result with code 101. Other callbacks store the service URLs from
 * a URL response and hand the auth token and sync user id to HttpHelper. The context must be an
 * Activity, because the success callbacks cast it to start the result screen.
 */
package com.evlevio.mihao.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.evlevio.mihao.addressbook.model.proto.AddressBookPacket.UploadResult;
import com.evlevio.mihao.addressbook.model.proto.AuthProtocol.AuthResponse;
import com.evlevio.mihao.addressbook.model.proto.UrlProtocol.UrlResponse;
import com.evlevio.mihao.addressbook.sync.AddressBookDownloadTask;
import com.evlevio.mihao.addressbook.sync.AddressBookUploadTask;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.HttpHelper;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.CustomToast;

/**
 * 通讯录同步管理类
 */
public class SyncManager
{
	private String TAG = "AddressBook";
	
	public static String DEFAULT_CONFIG_URL = "http://203.0.113.10/UabSyncService/uabconfig.uab";
	
	/**
	 * These stay null until urlCallback succeeds.
	 */
	public static String authUrl = null;
	public static String uploadUrl = null;
	public static String downUrl = null;
	public static String cloudSummaryUrl = null;
	
	/**
	 * After any successful upload or download, these two counts are set equal.
	 */
	public static int uploadCount = 0;
	public static int downloadCount = 0;
	public static boolean hasSynced = false;			//是否同步过
	public static boolean downloaded = false;
	public static AddressBookItem downloadResult = null;
	public static AddressBookItem syncResult = null;
	
	public static String accountName = null;
	public static String accountKey = null;
	
	private Context context = null; 
	private AddressBookManager storage = null;
	
	public SyncManager(Context ctx)
	{
		context = ctx;
		storage = new AddressBookManager(ctx);
	}

	/**
	 * 上传回调
	 */
	private ResultCallback uploadCallback = new ResultCallback()
	{
		@Override
		public void onSucc(Object obj)
		{
			Logger.log(TAG, "upload addressbook succ!");
			
			//上传成功后，记录本次上传到数据库
			UploadResult r = (UploadResult)obj;

			LoadHistoryDbHelper dBHelper = new LoadHistoryDbHelper(context);
			// Type 1 marks an upload record, while the download callback uses type 2.
			dBHelper.insertRecord(1, SyncManager.uploadCount,SyncManager.uploadCount);
		
			// After an upload the cloud holds the same contacts, so uploading 120 contacts sets
			// both counts to 120.
			SyncManager.downloadCount = SyncManager.uploadCount;
			SyncManager.hasSynced = true;
			// syncResult becomes the newest history record of either type.
			SyncManager.syncResult = dBHelper.getLatestRecord();
			
			Intent intent=new Intent();
			intent.setClass(context,LoadSuccActivity.class);
			intent.putExtra("OPT_TYPE", LoadSuccActivity.TYPE_UPLOAD);
			// The count shown on the result screen is the upload count recorded above.
			intent.putExtra("LOAD_NUM",SyncManager.uploadCount);
			((Activity)context).startActivityForResult(intent, 101);
		}
		
		@Override
		public void onFail(Object obj)
		{
			Logger.log(TAG, "upload addressbook fail!");		
			CustomToast.makeText(context, "抱歉，通讯录上传失败啦，重传一遍吧", Toast.LENGTH_LONG).show();;
		}
	};
	
	
	/**
	 * 开始上传
	 */
	public void startUpload(Handler handler)
	{
		AddressBookUploadTask uploadTask = new AddressBookUploadTask(this.context, handler);	
		uploadTask.setCallback(this.uploadCallback);
		uploadTask.start();
	}
	
	
	/**
	 * 下载回调
	 */
	private ResultCallback downloadCallback = new ResultCallback()
	{
		@Override
		public void onSucc(Object obj)
		{
			Logger.log(TAG, "download addressbook succ!");
					
			//下载成功后，记录本次下载到数据库
			LoadHistoryDbHelper dBHelper = new LoadHistoryDbHelper(context);
			// Type 2 marks a download record, and getLatestByType(2) below reads it back.
			dBHelper.insertRecord(2, SyncManager.downloadCount,SyncManager.uploadCount);

			// Mirrors the upload case: after downloading 80 contacts, uploadCount also becomes 80.
			SyncManager.uploadCount = SyncManager.downloadCount;
			SyncManager.hasSynced = true;
			SyncManager.downloaded = true;
			// downloadResult keeps the newest download record specifically, while syncResult takes
			// the newest of any type.
			SyncManager.downloadResult = dBHelper.getLatestByType(2);
			SyncManager.syncResult = dBHelper.getLatestRecord();
			
			Intent intent=new Intent();
			intent.setClass(context,LoadSuccActivity.class);
			intent.putExtra("OPT_TYPE", LoadSuccActivity.TYPE_DOWNLOAD);
			intent.putExtra("LOAD_NUM",SyncManager.downloadCount);
			((Activity)context).startActivityForResult(intent, 101);
		}
		
		@Override
		public void onFail(Object extra)
		{
			Logger.log(TAG, "download addressbook fail!");
			
			// The failure extra must be a non-null Boolean. When it is true the failure is due to
			// HTTP auth, and no toast is shown.
			Boolean needHttpAuth = (Boolean)extra;			
			if ( !needHttpAuth )
			{
				CustomToast.makeText(context, "抱歉，通讯录下载失败啦，重新下载吧", Toast.LENGTH_LONG).show();
			}			
		}
	};
	
	
	/**
	 * 开始下载
	 */
	public void startDownload(Handler handler)
	{
		AddressBookDownloadTask downloadTask = new AddressBookDownloadTask(this.context, handler);		
		downloadTask.setCallback(this.downloadCallback);
		downloadTask.start();
	}
	
	
	/**
	 * Url回调
	 */
	private ResultCallback urlCallback = new ResultCallback()
	{
		@Override
		public void onSucc(Object obj)
		{
			UrlResponse r = (UrlResponse)obj;
			
			// These locals shadow the static fields, which is why the assignments below use the
			// SyncManager prefix.
			String authUrl = r.getAuthUrl();
			String downUrl = r.getDownUrl();
			String uploadUrl = r.getUploadUrl();
			String cloudSummaryUrl = r.getCloudSummaryUrl();
			
			SyncManager.authUrl =authUrl;
			SyncManager.uploadUrl = uploadUrl;
			SyncManager.downUrl = downUrl;
			SyncManager.cloudSummaryUrl = cloudSummaryUrl;
			
			Logger.log(TAG, "authUrl=" + authUrl + ", downUrl=" + downUrl + ",uploadUrl=" + uploadUrl + ", cloudSummaryUrl=" + cloudSummaryUrl );
		}
		
		@Override
		public void onFail(Object obj)
		{
			Logger.log(TAG, "geturl fail!");		
			CustomToast.makeText(context, "号薄助手通讯出错，请稍后再试。", Toast.LENGTH_SHORT).show();
		}
	};
	
	
	/**
	 * AUTH回调
	 */
	private ResultCallback authCallback = new ResultCallback()
	{
		@Override
		public void onSucc(Object obj)
		{
			AuthResponse r = (AuthResponse)obj;
			
			String mobileNum = r.getMobileNumber();			
			String token = r.getToken();
			int tokenExpire = r.getTokenExpiry();
			String pusrId = r.getPushUserId();
			long syncUserId = r.getSyncUserId();
	
			// The token is masked in the log, while the other fields are printed.
			Logger.log(TAG, "auth ok!  mobilenum=" + mobileNum +", token=***" + ",tokenexp=" + tokenExpire + ",pusrid=" + pusrId + ",syncusrid" + syncUserId);			
			// Subsequent HTTP requests carry the token and the sync user id, which is converted to
			// a string.
			HttpHelper.setAuthInfo(token, String.valueOf(syncUserId));
		}
		
		@Override
		public void onFail(Object obj)
		{
			Logger.log(TAG, "auth fail!");		
			CustomToast.makeText(context, "号薄助手认证失败，请稍后再试。", Toast.LENGTH_SHORT).show();
		}
	};
	
	
	/**
	 * CloudSummary回调
	 */
	private ResultCallback summaryCallback = new ResultCallback()
	{
		@Override
		public void onSucc(Object obj)
		{
			// Both outcomes are only logged; no state changes.
			Logger.log(TAG, "getCloudSummary succ!");
		}
		
		@Override
		public void onFail(Object obj)
		{
			Logger.log(TAG, "getCloudSummary fail!");
		}
	};
}
