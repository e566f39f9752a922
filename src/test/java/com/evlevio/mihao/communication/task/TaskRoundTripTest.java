package com.evlevio.mihao.communication.task;

import static org.junit.Assert.*;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.TestLogin;
import com.evlevio.mihao.communication.response.QryPayMethodResponse;
import com.evlevio.mihao.communication.response.Response;
import com.evlevio.mihao.communication.response.SubmitOrderResponse;
import com.evlevio.mihao.communication.response.YwSmsSendResponse;
import com.evlevio.mihao.server.MihaoServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Tasks run end to end against the server stand-in and report through their callbacks. */
@RunWith(AppTestRunner.class)
public class TaskRoundTripTest {
    @Rule public ServerRule server = new ServerRule();

    private final Object[] result = new Object[2]; // [0] "succ"/"fail", [1] the argument

    private ResultCallback record() {
        return new ResultCallback() {
            @Override public void onSucc(Object o) { result[1] = o; result[0] = "succ"; }
            @Override public void onFail(Object o) { result[1] = o; result[0] = "fail"; }
        };
    }

    @Test public void jsonOpCarriesItsFieldsAndAnswers() {
        SmsSendTask task = new SmsSendTask(RuntimeEnvironment.getApplication());
        task.setPhoneNum("13300000001");
        task.setType("1");
        task.setCallback(record());
        task.execute();
        ServerRule.waitFor(() -> result[0] != null);
        assertEquals("succ", result[0]);
        assertTrue(result[1] instanceof YwSmsSendResponse);
        assertNotNull("the server saw the phone number", MihaoServer.sentCode("13300000001"));
    }

    @Test public void xmlOpAnswersThroughTheListener() {
        QueryPayMethodTask task = new QueryPayMethodTask(RuntimeEnvironment.getApplication());
        task.setResultCallback(record());
        task.execute();
        ServerRule.waitFor(() -> result[0] != null);
        assertEquals("succ", result[0]);
        assertFalse(((QryPayMethodResponse) result[1]).getDataLists().isEmpty());
    }

    @Test public void refusedOrderReachesOnFailWithTheServersReason() {
        TestLogin.logIn("13300000001");
        SubmitOrderTask task = new SubmitOrderTask(RuntimeEnvironment.getApplication());
        task.setOrderId("404");
        task.setCallback(record());
        task.execute();
        ServerRule.waitFor(() -> result[0] != null);
        assertEquals("fail", result[0]);
        assertEquals("订单不存在", ((SubmitOrderResponse) result[1]).getResultDesc());
    }

    @Test public void noReplyReachesOnFailWith001() {
        System.setProperty("mihao.server", "http://127.0.0.1:1");
        SmsSendTask task = new SmsSendTask(RuntimeEnvironment.getApplication());
        task.setPhoneNum("13300000001");
        task.setType("1");
        task.setCallback(record());
        task.execute();
        ServerRule.waitFor(() -> result[0] != null);
        assertEquals("fail", result[0]);
        assertEquals("001", ((Response) result[1]).getResultCode());
    }
}
