/*
 * Process-wide static store of the user's virtual number and the prefixes, rules and product id
 * fetched with it. fetchVirtualNo answers at once when a number is already held; otherwise it
 * queries the server, copies the response into these fields and saves the number and a flag in
 * shared preferences keyed by the user id. clearCache and clearSavedNo reset the in-memory and
 * saved number.
 */
package com.evlevio.mihao.supercall;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.task.GetVirtualNoTask;
import com.evlevio.mihao.communication.response.GetVirtualNoResponse;
import com.evlevio.mihao.communication.response.model.GetVirtualNoItem;

import java.util.ArrayList;
import java.util.List;

public class VirtualNoConfig {

	public static List<GetVirtualNoItem> virtualNoItems =  new ArrayList<GetVirtualNoItem>();
	public static String virtualNo = "";
	public static String callPrefix="";
	public static String phonePrefix="";
	public static String smsPrefix = "";
	public static String logOffRules = "";
	public static String salesProdId = "";
	public interface ResultCallback {
		/**
		 * The first flag is false on failure or when neither a number nor a product id came back;
		 * the second is true only when a number is held.
		 */
		void onResult(boolean suc, boolean hasNo);
	}
	
	// 查询当前小号
	public static void fetchVirtualNo(final Context context, final ResultCallback callback) {
		
		if (!StringUtils.isEmpty(VirtualNoConfig.virtualNo)) {
			if (callback != null) {
				callback.onResult(true, true);
			}
		} else {
			GetVirtualNoTask getVirtualNoTask = new GetVirtualNoTask(context);
			getVirtualNoTask.setPhoneTail("");
			getVirtualNoTask.setResultCallback(new com.evlevio.mihao.communication.task.ResultCallback() {
				
				@Override
				public void onSucc(Object result) {
					GetVirtualNoResponse rsp = (GetVirtualNoResponse)result;
					
					// All these fields are overwritten from the response before the number case is
					// decided.
					VirtualNoConfig.virtualNoItems = rsp.dataLists;
					VirtualNoConfig.callPrefix = rsp.prefixCall;
					VirtualNoConfig.phonePrefix = rsp.prefixPhoneNumber;
					VirtualNoConfig.smsPrefix = rsp.prefixSMS;
					VirtualNoConfig.logOffRules = rsp.logOffRules;
					VirtualNoConfig.salesProdId = rsp.salesProdId;
					// Three outcomes: a number gives (true, true); no number but a product id
					// clears the saved number and gives (true, false); neither gives (false,
					// false). The boolean saved under the user id is true in the first two cases.
					if (rsp.isPalm.equals("true")) {
						VirtualNoConfig.virtualNo = rsp.virPhone;
						SharedPrefs.putString(context, MyApplication.communicationManager.userId, VirtualNoConfig.virtualNo);
						SharedPrefs.putBoolean(context, MyApplication.communicationManager.userId, true);
	
						if (callback != null) {
							callback.onResult(true, true);
						}
					} else if (!StringUtils.isEmpty(VirtualNoConfig.salesProdId)) {
						VirtualNoConfig.virtualNo = "";
						VirtualNoConfig.clearSavedNo(context);
						SharedPrefs.putBoolean(context, MyApplication.communicationManager.userId, true);
						if (callback != null) {
							callback.onResult(true, false);
						}
					} else {
						// No number and no product to buy one: reported as a failure.
						SharedPrefs.putBoolean(context, MyApplication.communicationManager.userId, false);
						if (callback != null) {
							callback.onResult(false, false);
						}
					}
				}
				
				@Override
				public void onFail(Object result) {
					GetVirtualNoResponse rsp = null;
					if (result != null) {
						rsp = (GetVirtualNoResponse)result;
					}
					
					// A failed request reports (false, false) and leaves every field unchanged.
					if (callback != null) {
						callback.onResult(false, false);
					}
				}
			});
			
			getVirtualNoTask.execute();
		}
	}
	
	public static void clearCache() {
		// logOffRules and salesProdId are left as they are.
		virtualNo = "";
		callPrefix = "";
		phonePrefix = "";
		smsPrefix = "";
		virtualNoItems.clear();
	}
	
	public static void clearSavedNo(Context context) {
		//将保存的号码置空
		SharedPrefs.putString(context, MyApplication.communicationManager.userId, "");
	}
	
}
