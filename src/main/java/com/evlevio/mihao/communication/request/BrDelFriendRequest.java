/*
 * Deletes a birthday reminder via "brDelFriend", naming it by BirthdayId together with the user's
 * ID and phone number, and parses the httpPost result into a BrDelFriendResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.BrDelFriendResponse;

public class BrDelFriendRequest extends Request<BrDelFriendResponse>{
	
	public BrDelFriendRequest(){
		super();
		getHeaderInfos().setCode("brDelFriend");
	}
	/**
	 * 	参数：1.UserId 用户标识 2.UserPhoneNum 用户手机号  3.BirthdayId 生日提醒唯一主键ID
	 */
	public void setUserId(String userId){
		put("UserId",userId);
	}
	
	public void setUserPhoneNum(String userPhoneNum){
		put("UserPhoneNum",userPhoneNum);
	}
	
	/**
	 * This is the only parameter here that names which reminder is meant.
	 */
	public void setBirthdayId(String birthdayId){
		put("BirthdayId",birthdayId);
	}

	@Override
	public BrDelFriendResponse getResponse() {
		BrDelFriendResponse response=new BrDelFriendResponse();
		response.parseXML(httpPost());
		return response;
	}
}
