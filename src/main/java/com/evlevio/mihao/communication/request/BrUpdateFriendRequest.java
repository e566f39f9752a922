/*
 * Edits a birthday reminder through "brUpdateFriend": BirthdayId names the record, and type,
 * birthday, IsNoYear flag, remind time, name, user ID and phone supply the values, with the
 * httpPost result parsed into a BrUpdateFriendResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.BrUpdateFriendResponse;

public class BrUpdateFriendRequest extends Request<BrUpdateFriendResponse>{

	public BrUpdateFriendRequest() {
		super();
		getHeaderInfos().setCode("brUpdateFriend");
	}
	
	/**
         *参数：1.BirthdayType 生日类型  2.Birthday 生日	3.IsNoYear 是否农历  
         * 4.RemindTime 提醒编号  5.UserId 用户标识  6.UserPhoneNum  用户手机号
         * 7.BirthdayId 我需要：1.用户标识
        */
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
	 * The setter name differs from its key, because the value is stored under "RemindTime", the
	 * same key BrAddFriendRequest and BrUpdateRemindRequest use.
	 */
	public void setRemindTimeCode(String remindTimeCode){
		put("RemindTime",remindTimeCode);
	}
	
	public void setUserId(String userId){
		put("UserId",userId);
	}
	
	public void setUserPhoneNum(String userPhoneNum){
		put("UserPhoneNum",userPhoneNum);
	}
	public void setBirthdayId(String birthdayId){
		put("BirthdayId",birthdayId);
	}
	
	/**
	 * Name is not listed in the parameter comment above, but it is stored like the other fields.
	 */
	public void setName(String name){
		put("Name",name);
	}

	@Override
	public BrUpdateFriendResponse getResponse() {
		BrUpdateFriendResponse response=new BrUpdateFriendResponse();
		response.parseXML(httpPost());
		return response;
	}
}
