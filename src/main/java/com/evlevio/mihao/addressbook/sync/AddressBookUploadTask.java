/*
 * Uploads the device's contacts to the sync server in one or more serialized batches while a
 * ProgressDialogTask shows progress. The constructor builds the dialog from
 * SyncManager.uploadCount, and onPreExecute starts the dialog and the clock. doInBackground gets
 * the split packages and posts each one through uploadBatch, feeding percentages to the dialog's
 * handler. onPostExecute reports to callback, completes or closes the dialog, and sends message 1
 * to the caller's handler. The session id returned by the first batch ties the later batches
 * together, and a batch that returns no session id stops the upload as a failure.
 */
package com.evlevio.mihao.addressbook.sync;

import android.content.Context;
import android.os.Handler;

import com.evlevio.mihao.addressbook.AddressBookManager;
import com.evlevio.mihao.addressbook.SyncManager;
import com.evlevio.mihao.addressbook.model.proto.AddressBookPacket;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.HttpHelper;
import com.evlevio.mihao.communication.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;

public class AddressBookUploadTask extends BaseTask {
    private String tag = "AddressBook";
    private AddressBookPacket.UploadResult response;
    private List<AddressBookPacket.ContactPackage> packages = new ArrayList<AddressBookPacket.ContactPackage>();

    private AddressBookManager config;
    private ProgressDialogTask progressDialog;
    private Handler progressHandler;
    private Handler callbackHandler;
    private boolean uploadSucceeded = false;
    /**
     * Percent reached once the contacts are read and split; the batch uploads share the remaining
     * 10 points.
     */
    private int[] progressBase = {90};
    private int contactCount = 0;
    private int pageSize = 16;
    private long startTime = 0;

    @Override
	protected Boolean doInBackground(String... params) {
		Logger.info(tag, "allupload background task start...");
		String session = null;
        progressHandler.sendEmptyMessage(1);
        packages = config.getAddressBookListSplit(context, progressHandler, progressBase[0]);
        // Pins the dialog at exactly 90 once splitting returns.
        progressHandler.sendEmptyMessage(progressBase[0]);

        if (packages.size() == 1) {
            // A lone package goes as batch 1 with moreFlag true, which uploadBatch sends as just
            // ";NoMore=true", with no batch number or session.
            session = uploadBatch(packages.get(0), 1, true, null);
            if (session == null) {
            	Logger.info(tag, "allupload background task :size =1; session=null; upload fail");
                uploadSucceeded = false;
                return super.doInBackground(params);
            }
        } else if (packages.size() > 1) {
            // the session id of the first batch is sent with every later batch
            for (int i = 0; i < packages.size(); i++) {
                AddressBookPacket.ContactPackage currpkg = packages.get(i);
                if (i == 0) {
                    // The first of several batches carries no session and NoMore=false, and its
                    // reply supplies the session id reused for every later batch.
                    session = uploadBatch(currpkg, i + 1, false, null);
                    if (session == null) {
                    	Logger.info(tag, "allupload background task :size =" + packages.size() + "; session=null; upload fail.currpkg = " + i);
                        uploadSucceeded = false;
                        return super.doInBackground(params);
                    }
                } else if (i == (packages.size() - 1)) {
                    // Only the last batch sends NoMore=true; its returned session is checked for
                    // null but not kept.
                    if (uploadBatch(currpkg, i + 1, true, session) == null) {
                    	Logger.info(tag, "allupload background task :size =" + packages.size() + "; session=null; upload fail.currpkg = " + i);
                        uploadSucceeded = false;
                        return super.doInBackground(params);
                    }
                } else {
                    if (uploadBatch(currpkg, i + 1, false, session) == null) {
                    	Logger.info(tag, "allupload background task :size =" + packages.size() + "; session=null; upload fail.currpkg = " + i);
                        uploadSucceeded = false;
                        return super.doInBackground(params);
                    }
                }
                // Integer math with the multiplication done first: with 4 packages the steps are
                // 90, 92, 95 and 97, so the loop never sends 100, which onPostExecute sends on
                // success.
                int step = progressBase[0] + (100 - progressBase[0]) * i / packages.size();
                progressHandler.sendEmptyMessage(step);
            }
        } else {
        	// With no packages nothing is sent, yet the code falls through and the task counts as
        	// a success.
        	Logger.info(tag, "allupload background task :getAllAddressBookInfoSpit 0");
        }

        Logger.info(tag, "allupload background task end. succ!");
        uploadSucceeded = true;
		return super.doInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Logs the expected contact count and the milliseconds since onPreExecute, for both
		// outcomes.
		Logger.warn(tag, "测试：本次上传项目数=" + contactCount + "，上传耗时：" + (System.currentTimeMillis() - startTime));
		if (uploadSucceeded) {
			if(callback != null) {
				callback.onSucc(null);
			}
            // Sending 100 ends the dialog's polling loop, so the dialog fills itself to 100% and
            // closes.
            progressHandler.sendEmptyMessage(100);
		} else {
			if(callback != null) {
				callback.onFail(null);
			}
            // On failure the dialog closes after its 800 ms pause instead of being filled.
            progressDialog.dismissProgress();
        }
		callbackHandler.sendEmptyMessage(1);
		super.onPostExecute(result);
	}
	
	public AddressBookUploadTask(Context context, Handler callback) {
		super(context);
		this.context = context;
		this.config = new AddressBookManager(context);
		// SyncTask sets this value from the local raw-contact count, and it becomes the dialog's
		// total for the item counter.
		this.contactCount = SyncManager.uploadCount;
		if (contactCount < 200) {
			pageSize = 30;
		}
        progressDialog = new ProgressDialogTask(context, "正在上传通讯录", contactCount);
        progressHandler = progressDialog.getHandler();
		this.callbackHandler = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        progressDialog.start();
		startTime = System.currentTimeMillis();
	}

	/**
	 * Serializes one package, posts it to SyncManager.uploadUrl with batch parameters, and returns
	 * the session id parsed from the reply. It returns null when there is no response entity or
	 * parsing throws. moreFlag true marks the final batch and is sent as NoMore, and SessionID is
	 * added only when a session is given.
	 */
	public String uploadBatch(AddressBookPacket.ContactPackage pkg, int batchno, boolean moreFlag, String session) {
		Logger.info(tag, "allupload background task :uploading...   batchno = " + batchno + "; groupsize = " + pkg.getGroupsList().size() + "; contactsize = " + pkg.getContactsList().size());
		byte[] binaryData = pkg.toByteArray();
		
		String params = null;
		if (batchno == 1 && moreFlag) {
			params = ";NoMore=".concat("true");
		} else if (session == null) {
			params = ";BatchNo=".concat(String.valueOf(batchno)).concat(";NoMore=").concat(String.valueOf(moreFlag));
		} else {
			params = ";BatchNo=".concat(String.valueOf(batchno)).concat(";NoMore=").concat(String.valueOf(moreFlag)).concat(";SessionID=").concat(session);
		}
		HttpEntity respEntity = HttpHelper.request(SyncManager.uploadUrl, binaryData, params);
		if (respEntity != null) {
			try {
				response = AddressBookPacket.UploadResult.parse(respEntity.getContent());
				return response.getSessionId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
