/*
 * Resets a password for a phone number, using the account type, new password, random code and
 * password type set through the setters. sendRequest first calls Request.init with the phone
 * number and an empty second argument, then builds and sends the reset request. onResult calls
 * Request.revert before notifying the listener, so the two calls bracket the exchange.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.ApiConfig.AccountType;
import com.evlevio.mihao.communication.ApiConfig.PasswordType;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.request.ResetPswInfoRequest;
import com.evlevio.mihao.communication.response.ResetPswInfoResponse;

/**
 * 重置密码
 */
public class ResetPswTask extends BaseTask {

    private String phoneNbr;
    private AccountType accountType;
    private String newPassword;
    private String randomCode;
    private PasswordType passwordType;
    private ResetPswInfoResponse response;

    public ResetPswTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean sendRequest(String... params) {
        Request.init(phoneNbr, "");
        ResetPswInfoRequest request = new ResetPswInfoRequest();
        request.setPhoneNbr(phoneNbr);
        request.setAccountType(accountType);
        request.setNewPassword(newPassword);
        request.setRandomCode(randomCode);
        request.setPasswordType(passwordType);

        response = request.getResponse();

        // Returns true whatever the response says, so flag carries no outcome; onResult judges
        // success from the response itself.
        return true;
    }

    @Override
    protected void onResult(Boolean flag) {
        super.onResult(flag);
        // Placed before the listener callbacks, so any request started from a callback runs after
        // the revert.
        Request.revert();
        // 根据返回的结果，决定下一步做什么
        if (listener != null) {
            // A null response reaches onFail.
            if (response != null && response.isSuccess()) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }

    public void setPhoneNbr(String phoneNbr) {
        this.phoneNbr = phoneNbr;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setPasswordType(PasswordType passwordType) {
        this.passwordType = passwordType;
    }

}
