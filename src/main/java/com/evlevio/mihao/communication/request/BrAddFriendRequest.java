/*
 * Creates a birthday reminder through "brAddFriend": name, reminder type, birthday, the IsNoYear
 * flag, remind time and the owning user's ID and phone are stored as string parameters, and the
 * httpPost result becomes a BrAddFriendResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.BrAddFriendResponse;

public class BrAddFriendRequest extends Request<BrAddFriendResponse>{

	public BrAddFriendRequest() {
		super();
		getHeaderInfos().setCode("brAddFriend");
	}
	/**
	 * 参数：1.Name 微信昵称 2.BirthdayType 提醒类型 3.Birthday 生日
	 * 4.IsNoYear 是否为农历 5.RemindTime 提前几天提醒 6.UserId 用户唯一标识
	 * 7.UserPhoneNum 用户手机号
	 */
	public void setName(String name){
		put("Name",name);
	}
    
	public void setBirthdayType(String birthdayType){
		put("BirthdayType",birthdayType);
	}
	
	public void setBirthday(String birthday){
		put("Birthday",birthday);
	}
	
	public void setIsNoYear(String isNoYear){
		put("IsNoYear",isNoYear);
	}

	/**
	 * RemindTime is a string here, and BrUpdateFriendRequest fills the same key from its
	 * setRemindTimeCode.
	 */
	public void setRemindTime(String remindTime){
		put("RemindTime",remindTime);
	}
	
	public void setUserId(String userId){
		put("UserId",userId);
	}
	
	public void setUserPhoneNum(String userPhoneNum){
		put("UserPhoneNum",userPhoneNum);
	}

	@Override
	public BrAddFriendResponse getResponse() {
		BrAddFriendResponse response=new BrAddFriendResponse();
		response.parseXML(httpPost());
		return response;
	}
}
