package com.evlevio.mihao;

import com.alipay.sdk.app.PayTask;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.GetRandomV2Request;
import com.evlevio.mihao.communication.request.LoginInfoRequest;
import com.evlevio.mihao.communication.request.PayOrderAliRequest;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.request.SubmitOrderRequest;
import com.evlevio.mihao.communication.request.XhCreateOrderRequest;
import com.evlevio.mihao.communication.response.LoginInfoResponse;
import com.evlevio.mihao.communication.response.PayOrderAliResponse;
import com.evlevio.mihao.communication.response.Response;
import com.evlevio.mihao.communication.response.XhCreateOrderResponse;
import com.evlevio.mihao.server.MihaoServer;
import com.ultrapower.utils.PreferenceUtils;

/** Logs a number in to the xiaohao with an SMS code and keeps the session as LoginTask and MihaoLogo2 do; buys it a xiaohao and pays for it. */
public final class XhTestLogin {

    private XhTestLogin() {
    }

    public static void logIn(String phone) {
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
        MyApplication.communicationManager.userPhoneNbr = response.phoneNbr;
        MyApplication.communicationManager.token = response.token;
        MyApplication.communicationManager.userId = response.userId;
        MyApplication.communicationManager.loggedIn = true;
        Request.init(phone, response.token);
        PreferenceUtils.put(MyApplication.appContext, "IsLogin", "yes");
        PreferenceUtils.put(MyApplication.appContext, "UserPhoneNbr", response.phoneNbr);
    }

    public static void logInWithXiaohao(String phone, String xiaohao) {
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
        PayOrderAliRequest pay = new PayOrderAliRequest();
        pay.setOrderId(created.mainOrder.orderId);
        PayOrderAliResponse bill = pay.getResponse();
        check(bill);
        ServerRule.paid();
        new PayTask(null).pay(Base64Utils.decode(bill.payString), false);
        ServerRule.payAnswer("resultStatus={6001};memo={};result={}");
        PreferenceUtils.put(MyApplication.appContext, "Mymihao", xiaohao);
        MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = xiaohao;
        MyApplication.userModel.xiaoHaoInfo.hasXiaoHao = true;
    }

    public static void check(Response response) {
        if (!response.isSuccess()) {
            throw new AssertionError(response.getResultDesc());
        }
    }
}
