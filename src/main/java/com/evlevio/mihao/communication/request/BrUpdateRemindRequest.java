/*
 * Changes the remind time of a birthday reminder via "brUpdateRemind", with BirthdayId, user ID
 * and phone number sent alongside it, and parses the httpPost result into a
 * BrUpdateRemindResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.BrUpdateRemindResponse;

public class BrUpdateRemindRequest extends Request<BrUpdateRemindResponse>{

	public BrUpdateRemindRequest() {
		super();
		getHeaderInfos().setCode("brUpdateRemind");
	}
	
	/**
	 * 参数：RemindTime 提醒时间 UserId 用户标识 UserPhoneNum 用户手机号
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
	
	/**
	 * BirthdayId is missing from the parameter comment above, yet it is sent under the same key
	 * the other reminder requests use.
	 */
	public void setBirthdayId(String birthdayId){
		put("BirthdayId",birthdayId);
	}

	@Override
	public BrUpdateRemindResponse getResponse() {
		BrUpdateRemindResponse response=new BrUpdateRemindResponse();
		response.parseXML(httpPost());
		return response;
	}

}
