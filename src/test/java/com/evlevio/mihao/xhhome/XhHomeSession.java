package com.evlevio.mihao.xhhome;

import com.evlevio.mihao.communication.request.MHGooutRequest;
import com.evlevio.mihao.communication.response.Response;

/** Logs a number in with an SMS code and keeps the session as LoginTask and MihaoLogo2 do; buys it a xiaohao. */
final class XhHomeSession {

    private XhHomeSession() {
    }

    static void logIn(String phone) {
        com.evlevio.mihao.XhTestLogin.logIn(phone);
    }

    static void logInWithXiaohao(String phone, String xiaohao) {
        com.evlevio.mihao.XhTestLogin.logInWithXiaohao(phone, xiaohao);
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
