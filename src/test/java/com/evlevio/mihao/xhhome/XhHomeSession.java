package com.evlevio.mihao.xhhome;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.GetRandomV2Request;
import com.evlevio.mihao.communication.request.LoginInfoRequest;
import com.evlevio.mihao.communication.request.MHGooutRequest;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.request.SubmitOrderRequest;
import com.evlevio.mihao.communication.request.XhCreateOrderRequest;
import com.evlevio.mihao.communication.response.LoginInfoResponse;
import com.evlevio.mihao.communication.response.Response;
import com.evlevio.mihao.communication.response.XhCreateOrderResponse;
import com.evlevio.mihao.server.MihaoServer;
import com.ultrapower.utils.PreferenceUtils;

/** Logs a number in with an SMS code and keeps the session as LoginTask and MihaoLogo2 do; buys it a xiaohao. */
final class XhHomeSession {

    private XhHomeSession() {
    }

    static void logIn(String phone) {
        Request.init(phone, "");
        GetRandomV2Request random = new GetRandomV2Request();
        random.setPhoneNbr(phone);
        check(random.getResponse());
        LoginInfoRequest login = new LoginInfoRequest();
        login.setPhoneNbr(phone);
        login.setPhonePsw(MihaoServer.sentCode(phone));
        login.setPswType(ApiConfig.PasswordType.AUTO_PASSWD);
        LoginInfoResponse response = login.getResponse();
        check(response);
        MyApplication.communicationManager.phoneNumber = response.phoneNbr;
        MyApplication.communicationManager.token = response.token;
        MyApplication.communicationManager.userId = response.userId;
        Request.init(phone, response.token);
        PreferenceUtils.put(MyApplication.appContext, "IsLogin", "yes");
        PreferenceUtils.put(MyApplication.appContext, "UserPhoneNbr", response.phoneNbr);
    }

    static void logInWithXiaohao(String phone, String xiaohao) {
        logIn(phone);
        XhCreateOrderRequest order = new XhCreateOrderRequest();
        order.setUserId(MyApplication.communicationManager.userId);
        order.setXiaoHao(xiaohao);
        order.setComboId("101");
        XhCreateOrderResponse created = order.getResponse();
        check(created);
        SubmitOrderRequest submit = new SubmitOrderRequest();
        submit.setUserId(MyApplication.communicationManager.userId);
        submit.setOrderId(created.mainOrder.orderId);
        check(submit.getResponse());
        MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = xiaohao;
        MyApplication.userModel.xiaoHaoInfo.hasXiaoHao = true;
    }

    /** Ends the session on the server side only, as a login elsewhere or a timeout would. */
    static void endServerSession() {
        check(new MHGooutRequest().getResponse());
    }

    private static void check(Response response) {
        if (!response.isSuccess()) {
            throw new AssertionError(response.getResultDesc());
        }
    }
}
