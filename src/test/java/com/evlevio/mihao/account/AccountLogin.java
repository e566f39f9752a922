package com.evlevio.mihao.account;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.request.YwSmsSendRequest;
import com.evlevio.mihao.communication.request.YwUserLoginRequest;
import com.evlevio.mihao.communication.request.YwUserRegisterRequest;
import com.evlevio.mihao.communication.request.YwValidateSmsCodeRequest;
import com.evlevio.mihao.communication.response.Response;
import com.evlevio.mihao.communication.response.YwUserLoginResponse;
import com.evlevio.mihao.server.MihaoServer;

/** Registers numbers with the server stand-in and logs them in as UserLoginTask does. */
final class AccountLogin {

    private AccountLogin() {
    }

    static void register(String phone, String password) {
        Request.init(phone, "");
        YwSmsSendRequest send = new YwSmsSendRequest();
        send.setPhoneNum(phone);
        send.setType("1");
        send.getResponse();
        YwValidateSmsCodeRequest validate = new YwValidateSmsCodeRequest();
        validate.setPhoneNum(phone);
        validate.setType("1");
        validate.setSmsCode(MihaoServer.sentCode(phone));
        validate.getResponse();
        YwUserRegisterRequest register = new YwUserRegisterRequest();
        register.setPhoneNum(phone);
        register.setPassword(password);
        check(register.getResponse());
    }

    static void logIn(String phone, String password) {
        register(phone, password);
        YwUserLoginResponse response = login(phone, password);
        check(response);
        MyApplication.userInfo.loggedIn = true;
        MyApplication.userInfo.phoneNumber = phone;
        MyApplication.userInfo.token = response.token;
        MyApplication.userInfo.userId = response.userId;
        MyApplication.userInfo.userPhoneNbr = phone;
        Request.init(phone, response.token);
    }

    /** A password login as the server answers it (the session is left as it is). */
    static YwUserLoginResponse login(String phone, String password) {
        YwUserLoginRequest login = new YwUserLoginRequest();
        login.setPhoneNum(phone);
        login.setPassword(password);
        return login.getResponse();
    }

    private static void check(Response response) {
        if (!response.isSuccess()) {
            throw new AssertionError(response.getResultDesc());
        }
    }
}
