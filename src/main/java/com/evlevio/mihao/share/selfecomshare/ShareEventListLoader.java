/*
 * Fetches a list of share events from the server and looks up one event by its link type and link.
 * The constructor starts the request at once, but only when the login flag is non-empty. On
 * success the list is stored in eventList and a broadcast is sent. Callers should wait for that
 * broadcast before relying on findEvent.
 */
package com.evlevio.mihao.share.selfecomshare;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.HdEventListResponse;
import com.evlevio.mihao.communication.response.model.HdEventListFirstItem;
import com.evlevio.mihao.communication.task.HdEventListTask;
import com.evlevio.mihao.communication.task.ResultCallback;

import java.util.List;

public class ShareEventListLoader {

	private Context context;
	
	/**
	 * Stays null until the request succeeds, and also when it fails or is never sent. findEvent
	 * checks for that.
	 */
	public List<HdEventListFirstItem> eventList;
	
	public ShareEventListLoader(Context context) {
		this.context = context;
		loadShareEvents();
	}
	
	private void loadShareEvents() {
		// No request is sent without a login flag, so eventList then stays null for the life of
		// the loader.
		if(!StringUtils.isEmpty(MyApplication.communicationManager.isLoginFlag)) {
			HdEventListTask task = new HdEventListTask(context);
			task.setType("1");
	        task.setCallback(new ResultCallback() {
	            @Override
	            public void onSucc(Object o) {
	                HdEventListResponse response = (HdEventListResponse)o;
	                eventList = response.hdEventListFirstItemList;
	                Intent intent = new Intent();
	                // Receivers registered for this action string learn that eventList is filled
	                // and can call findEvent.
	                intent.setAction("ACTION_GET_SHAREEVENTLIST_SUCCESS");
	                context.sendBroadcast(intent);
	            }

	            @Override
	            public void onFail(Object o) {
	            }
	        });
	        task.execute();		
		}
	}
	
	/**
	 * Returns the first item whose linkType and link both equal the arguments, skipping null
	 * items. It returns null on empty arguments, on a list that has not loaded, or when nothing
	 * matches.
	 */
	public HdEventListFirstItem findEvent(String linkType, String link) {
		if(StringUtils.isEmpty(linkType) || StringUtils.isEmpty(link) || eventList==null) {
			return null;
		}
		
		for(HdEventListFirstItem item : eventList) {
			if(item!=null && linkType.equals(item.linkType) && link.equals(item.link)) {
				return item;
			}
		}
		
		return null;
	}
	
}
