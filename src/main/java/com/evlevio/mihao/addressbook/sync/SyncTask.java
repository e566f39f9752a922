/*
 * Prepares a sync session in one background pass. It refreshes the local account, then runs the
 * URL, auth and summary steps by calling their task methods directly rather than executing those
 * tasks, so their callbacks never fire. Each step needs the one before it, since storeUrls fills
 * the SyncManager URLs that the auth and summary requests read. On success it also fills
 * SyncManager with the local contact count and the state of earlier syncs from the load-history
 * database. A failed step stops the chain and reports failure through callback.
 */
package com.evlevio.mihao.addressbook.sync;

import android.content.Context;

import com.evlevio.mihao.addressbook.AddressBookManager;
import com.evlevio.mihao.addressbook.ContactsQuery;
import com.evlevio.mihao.addressbook.LoadHistoryDbHelper;
import com.evlevio.mihao.addressbook.SyncManager;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.FileUtils;
import com.evlevio.mihao.communication.task.BaseTask;

public class SyncTask extends BaseTask {
    /**
     * 通讯录帮助类实例
     */
    private AddressBookManager contactHelper;
    private boolean succeeded = false;
    
    // subtasks
    private UrlConfigTask urlTask;
    private AuthTask authTask;
    private CloudSummaryTask summaryTask;
    
    @Override
    protected Boolean doInBackground(String... params) {
        // refresh local account pair
    	contactHelper.refreshLocalAccount(context);
    	
    	// 1. get urls
		// 2. auth 
        // 3. summary
        if (urlTask.fetchUrls()) {
            urlTask.storeUrls();
            
            // auth
            if (authTask.sendAuthRequest()) {
            	// logAuthResult also saves the token and sync user id through HttpHelper.
            	authTask.logAuthResult();

                // summary
                if (summaryTask.fetchSummary()) {
                    summaryTask.storeContactCount();

                    // 本地通讯录
                    SyncManager.uploadCount = new ContactsQuery(context)
                            .countRawContacts();
                    Logger.info("local allcontact count = "
                            + SyncManager.uploadCount);

                    LoadHistoryDbHelper db = new LoadHistoryDbHelper(context);
                    int count = db.countByType(0);
                    // A negative count from countByType fails the whole sync even though every
                    // network step succeeded.
                    if (count > 0) {
                        SyncManager.hasSynced = true;
                        SyncManager.downloadResult = db
                                .getLatestByType(2);
                        SyncManager.syncResult = db.getLatestRecord();

                        // 备份文件是否存在,如果备份文件不存在，但是记录是下载成功的，则认为没有下载过
                        if (SyncManager.downloadResult != null) {
                            SyncManager.downloaded = FileUtils
                                    .fileExists(contactHelper.backupFilePath);
                        }
                    } else if (count == 0) {
                        SyncManager.hasSynced = false;
                    } else {
                    	succeeded = false;
                        return super.doInBackground(params);
                    }

                    succeeded = true;
                    return super.doInBackground(params);
                }
                
                // fails
                succeeded = false;
                return super.doInBackground(params);
            }
            
            // fails
            Logger.info("auth fail!");
            succeeded = false;
            return super.doInBackground(params);
        }
        
        // fails
        Logger.info("geturl fail!");
		succeeded = false;
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Here the superclass runs before the callback, unlike in the subtasks.
        super.onPostExecute(result);
        
    	if (succeeded) {
    		if (callback != null) {
    			callback.onSucc(null);
    		}
    	} else {
    		if (callback != null) {
    			callback.onFail(null);
    		}
    	}
    }

    public SyncTask(Context context) {
        super(context);
        urlTask = new UrlConfigTask(context);
        // The auth request is built, and the account saved through HttpHelper, when this task is
        // constructed rather than when it runs.
        authTask = new AuthTask(context, AuthTask.buildAuthRequest(this.context, MyApplication.communicationManager.userId));
        summaryTask = new CloudSummaryTask(context);
        this.contactHelper = new AddressBookManager(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
