package com.evlevio.mihao;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.GetRandomV2Request;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.request.YwUseSmsLoginRequest;
import com.evlevio.mihao.communication.response.YwUseSmsLoginResponse;
import com.evlevio.mihao.server.MihaoServer;

/** Logs a number in by SMS code against the server stand-in and sets the session as SmsLoginTask (and the xiaohao sign-in, userPhoneNbr) do. */
public final class TestLogin {

    private TestLogin() {
    }

    public static void logIn(String phone) {
        Request.init(phone, "");
        GetRandomV2Request random = new GetRandomV2Request();
        random.setPhoneNbr(phone);
        random.getResponse();
        YwUseSmsLoginRequest login = new YwUseSmsLoginRequest();
        login.setPhoneNum(phone);
        login.setRandomCode(MihaoServer.sentCode(phone));
        YwUseSmsLoginResponse response = login.getResponse();
        if (!response.isSuccess()) {
            throw new AssertionError(response.getResultDesc());
        }
        MyApplication.userInfo.loggedIn = true;
        MyApplication.userInfo.phoneNumber = phone;
        MyApplication.userInfo.token = response.token;
        MyApplication.userInfo.userId = response.userId;
        MyApplication.userInfo.userPhoneNbr = phone;
        Request.init(phone, response.token);
    }
}
