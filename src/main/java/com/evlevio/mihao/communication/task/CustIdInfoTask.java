/*
 * Loads customer identity info for the current phone number and then updates shared state in the
 * communication manager. executeRequest chooses the account type from elecMobile and stores the
 * response. On success, notifyResult copies two response fields into encryptedKey and isLoginFlag,
 * sets callAmount and removes the disk-cached image stored under the new encryptedKey. Then,
 * whatever the result, it starts an image fetch keyed by encryptedKey, may clear isRealNameChecked
 * and may create a new share loader, and only last calls the callback.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.FileUtils;
import com.evlevio.mihao.communication.ApiConfig.AccountType;
import com.evlevio.mihao.communication.request.CustIdInfoRequest;
import com.evlevio.mihao.communication.response.CustIdInfoResponse;
import com.evlevio.mihao.promotion.comm.ImageFileStore;
import com.evlevio.mihao.share.selfecomshare.ShareEventListLoader;

public class CustIdInfoTask extends BaseTask {

	/**
	 * Starts as an empty response, so notifyResult holds a non-null object even before a request
	 * completes; executeRequest replaces it with the server response.
	 */
	private CustIdInfoResponse custIdInfoResponse = new CustIdInfoResponse();
	private AccountType accountType = AccountType.ELEC_MOBILE_ACCOUNT;
	
	public CustIdInfoTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean executeRequest(String... params) {
		// elecMobile picks the account type: true gives ELEC_MOBILE_ACCOUNT, false gives
		// ELEC_OTHERS_ACCOUNT.
		accountType = MyApplication.communicationManager.elecMobile?AccountType.ELEC_MOBILE_ACCOUNT:AccountType.ELEC_OTHERS_ACCOUNT;
		CustIdInfoRequest request = new CustIdInfoRequest();
		request.setShopId("20070");
		request.setAccountType(accountType);
		request.setAccount(MyApplication.communicationManager.phoneNumber);
		custIdInfoResponse = request.getResponse();
		if(custIdInfoResponse.isSuccess()){
			return true;
		}
		return false;
	}

	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if(result){
			// protraitUrl is stored as encryptedKey, and that key is reused below both for the
			// disk-cache entry to delete and for the image fetch. Because the delete comes after
			// this assignment, the entry removed is the one for the key just received.
			MyApplication.communicationManager.encryptedKey = custIdInfoResponse.protraitUrl;
			MyApplication.communicationManager.isLoginFlag = custIdInfoResponse.refereeCode;
			// callAmount becomes false only when authenticate is "false" after trimming and
			// elecMobile is true. Every other case sets it to true.
			if(custIdInfoResponse.authenticate.trim().equals("false")&&MyApplication.communicationManager.elecMobile){
				MyApplication.communicationManager.callAmount = false;
			}else{
				MyApplication.communicationManager.callAmount = true;
			}
			// The outcome of the deletion is only logged; a failed delete does not change the
			// result passed to the callback.
			if(FileUtils.deleteFile(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(MyApplication.communicationManager.encryptedKey))){
				Logger.d("Request","删除成功！");
			}else{
				Logger.d("Request","删除失败！");
			}
		}
		// Runs whether or not result is true. On completion the path is stored in userImageUrl and
		// ACTION_GET_USER_IMAGE_URL_SUCCESS is broadcast.
		new ImageFileStore(context).fetchImage(MyApplication.communicationManager.encryptedKey, new ImageFileStore.SaveCallback() {
			@Override
			public void onComplete(String path) {
				MyApplication.communicationManager.userImageUrl = path;
				Intent i = new Intent();
				i.setAction("ACTION_GET_USER_IMAGE_URL_SUCCESS");
				context.sendBroadcast(i);
			}
		});
		// Reset only when encryptedKey is non-empty. After a failed request encryptedKey still
		// holds the value from an earlier run, so that earlier key can still trigger the reset.
		if(!android.text.TextUtils.isEmpty(MyApplication.communicationManager.encryptedKey)){
			if(MyApplication.communicationManager.isRealNameChecked!=null){
				MyApplication.communicationManager.isRealNameChecked = null;
			}
		}
		// Each run with elecMobile true replaces any earlier loader with a new one.
		if(MyApplication.communicationManager.elecMobile){
			MyApplication.communicationManager.shareInfo = new ShareEventListLoader(context);
		}
		// The callback runs after the shared-state updates above, so listeners see the new
		// encryptedKey, callAmount and shareInfo; userImageUrl is set only inside onComplete.
		if(callback!=null){
			if(result){
				callback.onSucc(custIdInfoResponse);
			}else{
				callback.onFail(custIdInfoResponse);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Boolean)result);
	}
}
