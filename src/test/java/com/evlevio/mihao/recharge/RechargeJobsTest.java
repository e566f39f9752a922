package com.evlevio.mihao.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.widget.AuthDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class RechargeJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void callQuickPayOpensPayConfirm() {
        RechargeLogin.logIn("18900000001");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionRouter(home, "30001").navigate();
        Intent open = shadowOf(home).getNextStartedActivity();
        ReChargeMainActivity recharge = Robolectric.buildActivity(ReChargeMainActivity.class, open).setup().get();
        EditText phone = recharge.findViewById(R.id.charge_call_phonenum_edit);
        phone.setText("18900000002");
        ((View) phone.getParent()).findViewById(R.id.charge_buy_sure_text).performClick();
        confirmRealName();
        ServerRule.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayConfirmActivity.class.getName(), pay.getComponent().getClassName());
    }

    /** Confirms the real-name notice when the screen shows one before it submits. */
    static void confirmRealName() {
        if (ShadowDialog.getLatestDialog() instanceof AuthDialog) {
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        }
    }
}
