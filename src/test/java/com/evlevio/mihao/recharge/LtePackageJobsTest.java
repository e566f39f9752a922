package com.evlevio.mihao.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.recharge.ltepackage.BuyLtePackageActivity;
import com.evlevio.mihao.recharge.ltepackage.LtePackageResultActivity;
import com.evlevio.mihao.server.MihaoServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** 4G data packages: the recommended package ordered with the SMS code, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class LtePackageJobsTest {

    private static final String OWN = "18900000003";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void recommendedPackageIsOrderedWithTheSmsCode() {
        RechargeLogin.logIn(OWN);
        BuyLtePackageActivity lte = RechargeJobsTest.open("100009", BuyLtePackageActivity.class);
        View container = lte.findViewById(R.id.container);
        ServerRule.waitFor(() -> container.findViewById(R.id.orderIt) != null);
        TextView recommended = container.findViewById(R.id.orderIt);
        assertEquals("1.0GB  5元/月", recommended.getText().toString());
        recommended.performClick();
        Dialog order = ShadowDialog.getLatestDialog();

        order.findViewById(R.id.getCode).performClick();
        ServerRule.waitFor(() -> MihaoServer.sentCode(OWN) != null
                && order.findViewById(R.id.getCode).getVisibility() == View.GONE);
        ((TextView) order.findViewById(R.id.inputCode)).setText("000000".equals(MihaoServer.sentCode(OWN)) ? "111111" : "000000");
        order.findViewById(R.id.orderId).performClick();
        RechargeJobsTest.confirmRealName();
        ServerRule.waitFor(() -> "错误的随机码!".equals(RechargeJobsTest.toast()));
        assertTrue(order.isShowing());

        ((TextView) order.findViewById(R.id.inputCode)).setText(MihaoServer.sentCode(OWN));
        order.findViewById(R.id.orderId).performClick();
        RechargeJobsTest.confirmRealName();
        Intent result = RechargeJobsTest.next(lte, LtePackageResultActivity.class);
        assertTrue(result.getBooleanExtra("IS_SUCC", false));
        assertFalse(order.isShowing());
        assertEquals(null, shadowOf(lte).peekNextStartedActivity());
    }
}
