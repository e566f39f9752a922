package com.evlevio.mihao.xhmessage;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.GetRandomV2Request;
import com.evlevio.mihao.communication.request.LoginInfoRequest;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.request.SubmitOrderRequest;
import com.evlevio.mihao.communication.request.XhCreateOrderRequest;
import com.evlevio.mihao.communication.response.LoginInfoResponse;
import com.evlevio.mihao.communication.response.Response;
import com.evlevio.mihao.communication.response.XhCreateOrderResponse;
import com.evlevio.mihao.server.MihaoServer;
import com.ultrapower.utils.PreferenceUtils;

/** Logs a number in with an SMS code as LoginTask does, and buys it a xiaohao on the server stand-in. */
final class XhMessageSession {

    private XhMessageSession() {
    }

    static void logInWithXiaohao(String phone, String xiaohao) {
        Request.init(phone, "");
        GetRandomV2Request random = new GetRandomV2Request();
        random.setPhoneNbr(phone);
        check(random.getResponse());
        LoginInfoRequest login = new LoginInfoRequest();
        login.setPhoneNbr(phone);
        login.setPhonePsw(MihaoServer.sentCode(phone));
        LoginInfoResponse response = login.getResponse();
        check(response);
        MyApplication.communicationManager.phoneNumber = response.phoneNbr;
        MyApplication.communicationManager.token = response.token;
        MyApplication.communicationManager.userId = response.userId;
        MyApplication.communicationManager.loggedIn = true;
        Request.init(phone, response.token);
        PreferenceUtils.put(MyApplication.appContext, "IsLogin", "yes");

        XhCreateOrderRequest order = new XhCreateOrderRequest();
        order.setUserId(response.userId);
        order.setXiaoHao(xiaohao);
        order.setComboId("101");
        XhCreateOrderResponse created = order.getResponse();
        check(created);
        SubmitOrderRequest submit = new SubmitOrderRequest();
        submit.setUserId(response.userId);
        submit.setOrderId(created.mainOrder.orderId);
        check(submit.getResponse());
        MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = xiaohao;
    }

    private static void check(Response response) {
        if (!response.isSuccess()) {
            throw new AssertionError(response.getResultDesc());
        }
    }
}
