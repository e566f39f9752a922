package com.evlevio.mihao.supercall;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.ApplyVirtualNoRequest;
import com.evlevio.mihao.communication.request.GetRandomV2Request;
import com.evlevio.mihao.communication.request.LoginInfoRequest;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.response.LoginInfoResponse;
import com.evlevio.mihao.server.MihaoServer;

/** Logs a number in by SMS code (as LoginTask does) and, for screens that need one, gives it a virtual number. */
final class VirtualNumberSession {

    private VirtualNumberSession() {
    }

    static void logIn(String phone) {
        VirtualNoConfig.clearCache();
        Request.init(phone, "");
        GetRandomV2Request random = new GetRandomV2Request();
        random.setPhoneNbr(phone);
        random.getResponse();
        LoginInfoRequest login = new LoginInfoRequest();
        login.setPhoneNbr(phone);
        login.setPhonePsw(MihaoServer.sentCode(phone));
        LoginInfoResponse response = login.getResponse();
        if (!response.isSuccess()) {
            throw new AssertionError(response.getResultDesc());
        }
        MyApplication.communicationManager.phoneNumber = response.phoneNbr;
        MyApplication.communicationManager.token = response.token;
        MyApplication.communicationManager.userId = response.userId;
        Request.init(response.phoneNbr, response.token);
    }

    static void logInWithNumber(String phone, String virtualNo) {
        logIn(phone);
        ApplyVirtualNoRequest apply = new ApplyVirtualNoRequest();
        apply.setUserNo(phone);
        apply.setVirtualNo(virtualNo);
        if (!apply.getResponse().isSuccess()) {
            throw new AssertionError("apply " + virtualNo);
        }
    }
}
