/*
 * Sends "brAddFriendHeed" for one birthday reminder, given by user ID, the user's phone number and
 * the reminder's BirthdayId, and parses the httpPost result into a BrAddFriendHeedResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.BrAddFriendHeedResponse;

public class BrAddFriendHeedRequest extends Request<BrAddFriendHeedResponse>{

	public BrAddFriendHeedRequest() {
		super();
		getHeaderInfos().setCode("brAddFriendHeed");
		
	}
	
	/**
	 * 参数：1.UserId 用户标识 2.UserPhoneNum 用户手机号 3.BirthdayId 生日提醒唯一主键
	 */
	
	public void setUserId(String userId){
		put("UserId",userId);
	}
	public void setUserPhoneNum(String userPhoneNum){
		put("UserPhoneNum",userPhoneNum);
	}

	/**
	 * BirthdayId is also the key used by the delete and update reminder requests.
	 */
	public void setBirthdayId(String birthdayId){
		put("BirthdayId",birthdayId);
	}

	@Override
	public BrAddFriendHeedResponse getResponse() {
		BrAddFriendHeedResponse response=new BrAddFriendHeedResponse();
		response.parseXML(httpPost());
		return response;
	}
}
