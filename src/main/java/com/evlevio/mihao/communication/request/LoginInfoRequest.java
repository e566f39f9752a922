/*
 * Builds the login call: the constructor sets the header code and a token, the setters add the
 * number, the secret, the password type and the account type, and getResponse posts and parses the
 * reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.LoginInfoResponse;

/**
 * 登录请求
 */
public class LoginInfoRequest extends Request<LoginInfoResponse> {

    public LoginInfoRequest() {
        this.getHeaderInfos().setCode("login");
        // The token is the four-letter string "null", not a Java null reference.
        this.getHeaderInfos().setToken("null");
    }

    /**
     * @param phoneNbr
     *            手机号码
     */
    public void setPhoneNbr(String phoneNbr) {
        this.put("PhoneNbr", phoneNbr);
    }

    /**
     * 设置密码，以 randomCode 字段发送
     * 
     * @param phonePsw
     */
    public void setPhonePsw(String phonePsw) {
        this.put("randomCode", phonePsw);
    }

    /**
     * @param pswType
     *            密码类型
     */
    public void setPswType(ApiConfig.PasswordType pswType) {
        // The enum constant itself is passed to put, not a string.
        this.put("PswType", pswType);
    }

    /**
     * @param accountType
     *            账号类型
     */
    public void setAccountType(ApiConfig.AccountType accountType) {
        this.put("AccountType", accountType);
    }

    @Override
    public LoginInfoResponse getResponse() {
        LoginInfoResponse response = new LoginInfoResponse();
        response.parseXML(this.httpPost());

        return response;
    }

}
