/*
 * Asks "brQryFriendList" for a user's birthday reminders, keyed only by user ID and phone number
 * with no paging parameters, and parses the httpPost result into a BrQryFriendListResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.BrQryFriendListResponse;

public class BrQryFriendListRequest extends Request<BrQryFriendListResponse> {
    /**
         *  参数：1.UserId 用户标识	 2.UserPhoneNum 用户手机号
         */
	public  BrQryFriendListRequest(){
		super();
		getHeaderInfos().setCode("brQryFriendList");
	}
	
	public void setUserId(String userId){
		put("UserId",userId);
	}
	
	public void setUserPhoneNum(String userPhoneNum){
		put("UserPhoneNum",userPhoneNum);
	}

	@Override
	public BrQryFriendListResponse getResponse() {
		// Nothing is cached, and each call builds and fills a new response.
		BrQryFriendListResponse response=new BrQryFriendListResponse();
		response.parseXML(httpPost());
		return response;
	}
}
