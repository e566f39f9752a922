/*
 * Builds a password-reset call. The constructor sets code resetPswInfo, and the setters store the
 * phone number, new password, random code and the password and account type enums as body fields.
 * getResponse then posts these fields and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.ResetPswInfoResponse;

public class ResetPswInfoRequest extends Request<ResetPswInfoResponse> {
	public ResetPswInfoRequest(){
		getHeaderInfos().setCode("resetPswInfo");
	}
	
	/**
	 * 手机号码
	 * @param phoneNbr
	 */
	public void setPhoneNbr(String phoneNbr){
		put("PhoneNbr", phoneNbr);
	}
	/**
	 * 新密码
	 * @param newPassword
	 */
	public void setNewPassword(String newPassword){
		put("NewPassword", newPassword);
	}
	/**
	 * 密码类型
	 * @param passwordType
	 */
	public void setPasswordType(ApiConfig.PasswordType passwordType){
		put("PasswordType", passwordType);
	}
	/**
	 * 重置密码的渠道类型
	 * @param accountType
	 */
	public void setAccountType(ApiConfig.AccountType accountType){
		put("AccountType", accountType);
	}
	/**
	 * 随机码
	 * @param randomCode
	 */
	public void setRandomCode(String randomCode){
		put("RandomCode", randomCode);
	}
	/**
	 * resetPswInfo has no branch in getUrl, so this call goes to the default endpoint, encrypted,
	 * with the 30 s read timeout.
	 */
	@Override
	public ResetPswInfoResponse getResponse() {
		ResetPswInfoResponse response  = new ResetPswInfoResponse();
		response.parseXML(httpPost());
		return response;
	}

}
