package com.evlevio.mihao.promotion;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.promotion.comm.ConfirmOrderInfo;
import com.evlevio.mihao.promotion.comm.ConfirmOrderInfoActivity;
import com.evlevio.mihao.promotion.comm.EditUIMTypeActivity;
import com.evlevio.mihao.promotion.comm.UimInfo;
import com.evlevio.mihao.widget.CustomToast;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class OrderCardTypeJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void clearToast() {
        CustomToast.toast = null;
    }

    /** The number card row of the order opens the card-type dialog; the picked size and the default prestore come back and show on the order. */
    @Test
    public void pickCardTypeForTheOrder() {
        ConfirmOrderInfoActivity confirm = openConfirm("70001");
        confirm.findViewById(R.id.rl_phonenumcard).performClick();
        Intent open = shadowOf(confirm).getNextStartedActivity();
        assertEquals(EditUIMTypeActivity.class.getName(), open.getComponent().getClassName());
        EditUIMTypeActivity dialog = Robolectric.buildActivity(EditUIMTypeActivity.class, open).setup().get();
        TableLayout cards = dialog.findViewById(R.id.table_card);
        TableLayout prestores = dialog.findViewById(R.id.table_calls);
        ServerRule.waitFor(() -> cards.getChildCount() == 3 && prestores.getChildCount() == 2);
        cards.getChildAt(1).performClick();
        dialog.findViewById(R.id.surebtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        UimInfo picked = (UimInfo) shadowOf(dialog).getResultIntent().getSerializableExtra("UimInfo");
        assertEquals("2", picked.uimCode);
        assertEquals("P100", picked.prestoreCode);
        shadowOf(confirm).receiveResult(open, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertEquals("Micro卡", ((TextView) confirm.findViewById(R.id.tv_phonenumcard)).getText().toString());
    }

    /** A product the server does not know: the dialog shows the server's reason and closes. */
    @Test
    public void unknownProductClosesTheDialog() {
        ConfirmOrderInfoActivity confirm = openConfirm("79999");
        confirm.findViewById(R.id.rl_phonenumcard).performClick();
        EditUIMTypeActivity dialog = Robolectric.buildActivity(EditUIMTypeActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(dialog::isFinishing);
        assertEquals("商品不存在", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
    }

    private static ConfirmOrderInfoActivity openConfirm(String productId) {
        TestLogin.logIn("18900000031");
        ConfirmOrderInfo order = new ConfirmOrderInfo();
        order.phoneNumber = "18910001888";
        order.productId = productId;
        ConfirmOrderInfoActivity confirm = Robolectric.buildActivity(ConfirmOrderInfoActivity.class,
                new Intent().putExtra("ConfirmOrderInfo", order).putExtra("ShopType", 0)).setup().get();
        assertTrue(confirm.findViewById(R.id.rl_phonenumcard).isShown());
        return confirm;
    }
}
