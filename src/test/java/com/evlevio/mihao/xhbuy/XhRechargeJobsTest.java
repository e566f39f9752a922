package com.evlevio.mihao.xhbuy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.xiaohao.activity.MyAliaActivity;
import com.evlevio.mihao.xiaohao.mihao.ReCharageMain;
import com.evlevio.mihao.xiaohao.mihaopay.PaySuccessFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class XhRechargeJobsTest {
    private static final String PHONE = "13312340904";

    @Rule
    public ServerRule server = new ServerRule();


    private static ReCharageMain openRecharge() {
        MainActivity main = XhBuySession.logIn(PHONE);
        main.findViewById(R.id.rl_my_renew).performClick();
        ReCharageMain recharge = Robolectric.buildActivity(ReCharageMain.class, XhBuySession.started(main, ReCharageMain.class)).setup().get();
        GridView amounts = recharge.findViewById(R.id.lv_huafei);
        ServerRule.waitFor(() -> amounts.getAdapter() != null);
        return recharge;
    }

    @Test
    public void rechargeOwnNumberUnpaidThenPaid() throws Exception {
        ReCharageMain recharge = openRecharge();
        assertEquals(PHONE, ((TextView) recharge.findViewById(R.id.rechargeviewpager_phonenumber)).getText().toString());
        recharge.findViewById(R.id.recharge_huafei_paynow).performClick();
        MyAliaActivity pay = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(recharge, MyAliaActivity.class)).setup().get();
        assertEquals(PHONE, ((TextView) pay.findViewById(R.id.recharge_number)).getText().toString());
        ListView ways = pay.findViewById(R.id.recharge_payway_listview);
        ServerRule.waitFor(() -> ways.getAdapter() != null);
        pay.findViewById(R.id.recharge_paynow).performClick();
        ServerRule.waitFor(() -> "支付失败".equals(XhBuySession.lastToast()));

        ServerRule.paid();
        pay.findViewById(R.id.recharge_paynow).performClick();
        XhBuySession.started(pay, PaySuccessFragment.class);
        assertEquals(PHONE, MyApplication.communicationManager.rechargeNumber);
        assertEquals("PAY_SUCCESS", MyApplication.communicationManager.rechargeStatus);
    }

    @Test
    public void rechargeRefusesANumberThatIsNotElevenDigits() {
        ReCharageMain recharge = openRecharge();
        ((TextView) recharge.findViewById(R.id.rechargeviewpager_phonenumber)).setText("1331234");
        recharge.findViewById(R.id.recharge_huafei_paynow).performClick();
        assertEquals("请输入正确的电信电话号码", XhBuySession.lastToast());
    }
}
