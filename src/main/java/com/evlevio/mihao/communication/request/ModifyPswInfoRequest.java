/*
 * Builds the modifyPswInfo call from a phone number, old and new passwords, a verification code,
 * and password and account types; getResponse posts the stored fields and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.ModifyPswInfoResponse;

/**
 * 修改密码接口
 */
public class ModifyPswInfoRequest extends Request<ModifyPswInfoResponse> {

    public ModifyPswInfoRequest() {
        this.getHeaderInfos().setCode("modifyPswInfo");
    }

    /**
     * 设置手机号码
     * 
     * @param phoneNbr
     */
    public void setPhoneNbr(String phoneNbr) {
        this.put("PhoneNbr", phoneNbr);
    }

    /**
     * 设置 新密码
     * 
     * @param newPassword
     */
    public void setNewPassword(String newPassword) {
        this.put("NewPassword", newPassword);
    }

    /**
     * 设置 密码类型
     * 
     * @param passwordType
     */
    public void setPasswordType(ApiConfig.PasswordType passwordType) {
        // The enum is passed to put as an object, as in LoginInfoRequest, but this call uses the
        // key PasswordType where login uses PswType.
        this.put("PasswordType", passwordType);
    }

    /**
     * 设置 账号类型
     * 
     * @param accountType
     */
    public void setAccountType(ApiConfig.AccountType accountType) {
        this.put("AccountType", accountType);
    }

    /**
     * 设置 验证码
     * 
     * @param randomCode
     */
    public void setRandomCode(String randomCode) {
        // The key is RandomCode with a capital R; the login request sends its secret under
        // lower-case randomCode.
        this.put("RandomCode", randomCode);
    }

    /**
     * 设置 旧密码
     * 
     * @param oldPassword
     */
    public void setOldPassword(String oldPassword) {
        this.put("OldPassword", oldPassword);
    }

    @Override
    public ModifyPswInfoResponse getResponse() {
        ModifyPswInfoResponse response = new ModifyPswInfoResponse();
        response.parseXML(this.httpPost());

        return response;
    }
}
