package com.evlevio.mihao.recharge;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.ContactActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.common.webview.OnlinePaymentActivity;
import com.evlevio.mihao.communication.response.model.Payment2Info;
import com.evlevio.mihao.recharge.ltepackage.BuyLtePackageActivity;
import com.evlevio.mihao.widget.AuthDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Call credit, data and prepaid-card recharge, card purchase and the pay-method screen, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class RechargeJobsTest {

    private static final String OWN = "18900000001";
    private static final String CARD_50 = "111122223333444455";

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        TestLogin.logIn(OWN);
    }


    @Test
    public void callQuickPayGoesToPayMethodsUnpaidThenPaid() throws Exception {
        ReChargeMainActivity recharge = open("30001", ReChargeMainActivity.class);
        View page = callPage(recharge, "18900000002");
        page.findViewById(R.id.charge_buy_sure_text).performClick();
        confirmRealName();
        Intent payIntent = next(recharge, PayConfirmActivity.class);
        assertEquals("1", payIntent.getStringExtra("chargeType"));
        assertEquals("100", payIntent.getStringExtra("calls"));
        assertEquals("98.00", payIntent.getStringExtra("OrderPrice"));

        PayConfirmActivity pay = Robolectric.buildActivity(PayConfirmActivity.class, payIntent).setup().get();
        ListView recommended = pay.findViewById(R.id.lv_recommendpay_types);
        ServerRule.waitFor(() -> recommended.getAdapter() != null);
        assertEquals("支付宝", PayConfirmActivity.recommendPayAdapter.getSelectedItem().BankName);
        Finger.sees(pay.findViewById(R.id.charge_confirm_order));
        Finger.sees(pay.findViewById(R.id.charge_confirm_pocket));
        Finger.tap(pay.findViewById(R.id.btn_pay));
        ServerRule.waitFor(() -> "支付失败".equals(toast()));
        assertEquals(null, shadowOf(pay).peekNextStartedActivity());

        choose(pay, R.id.lv_payment_types, "银行卡支付");
        Finger.tap(pay.findViewById(R.id.btn_pay));
        Intent bank = next(pay, OnlinePaymentActivity.class);
        assertTrue(bank.getStringExtra("EXTERN").contains("orderId=" + payIntent.getStringExtra("OrderId") + "&amount=98.00"));

        PayConfirmActivity again = Robolectric.buildActivity(PayConfirmActivity.class, payIntent).setup().get();
        ServerRule.waitFor(() -> ((ListView) again.findViewById(R.id.lv_recommendpay_types)).getAdapter() != null);
        ServerRule.paid();
        Finger.tap(again.findViewById(R.id.btn_pay));
        assertEquals("100", next(again, ReChargeSuccessActivity.class).getStringExtra("calls"));

        page.findViewById(R.id.charge_buy_sure_text).performClick();
        confirmRealName();
        PayConfirmActivity recent = Robolectric.buildActivity(PayConfirmActivity.class, next(recharge, PayConfirmActivity.class)).setup().get(); // 支付宝 paid last
        ServerRule.waitFor(() -> ((ListView) recent.findViewById(R.id.lv_recommendpay_types)).getAdapter() != null);
        assertEquals("最近支付", ((TextView) recent.findViewById(R.id.tv_recommendpay_title)).getText().toString());
        choose(recent, R.id.lv_recommendpay_types, "支付宝");
        choose(recent, R.id.lv_payment_types, "微信支付");
        assertEquals("微信支付", PayConfirmActivity.otherPayAdapter.getSelectedItem().BankName);
        Finger.sees(recent.findViewById(R.id.btn_pay));
    }

    @Test
    public void dataQuickPayOrdersTheChosenAmount() {
        ReChargeMainActivity recharge = open("30003", ReChargeMainActivity.class);
        assertEquals(1, ((ViewPager) recharge.findViewById(R.id.recharge_viewpager)).getCurrentItem()); // opens on the data page
        EditText phone = recharge.findViewById(R.id.charge_flow_phonenum_edit);
        phone.setText("18900000002");
        ((View) phone.getParent()).findViewById(R.id.charge_buy_sure_text).performClick();
        confirmRealName();
        Intent payIntent = next(recharge, PayConfirmActivity.class);
        assertEquals("2", payIntent.getStringExtra("chargeType"));
        assertEquals("30.00", payIntent.getStringExtra("OrderPrice"));
        PayConfirmActivity pay = Robolectric.buildActivity(PayConfirmActivity.class, payIntent).setup().get();
        assertEquals("充值流量： 500 M", ((TextView) pay.findViewById(R.id.charge_confirm_sum)).getText().toString());

        ((View) phone.getParent()).findViewById(R.id.charge_flow_4g_btn).performClick();
        BuyLtePackageActivity lte = Robolectric.buildActivity(BuyLtePackageActivity.class, next(recharge, BuyLtePackageActivity.class)).setup().get();
        Finger.tap(lte.findViewById(R.id.btn_setting)); // 分享: the user's data diagnosis
        assertEquals("我的流量诊断", next(lte, CommWebkitActivity.class).getStringExtra("TITLE"));
    }

    @Test
    public void contactPickedFillsTheNumber() {
        ReChargeMainActivity recharge = open("30001", ReChargeMainActivity.class);
        View page = callPage(recharge, "");
        page.findViewById(R.id.charge_call_select_numbet_btn).performClick();
        Intent pick = next(recharge, ContactActivity.class);
        assertEquals(RechargeFragment.REQUEST_CALL_RECHARGE, pick.getIntExtra("type", 0));
        Intent picked = new Intent().putExtra("phonenum", "18900000009").putExtra("name", "Li");
        shadowOf(recharge).receiveResult(pick, pick.getIntExtra("type", 0), picked);
        assertEquals("18900000009", ((EditText) page.findViewById(R.id.charge_call_phonenum_edit)).getText().toString());
    }

    @Test
    public void prepaidCardRechargesAndShowsSuccess() {
        ReChargeMainActivity recharge = open("30001", ReChargeMainActivity.class);
        View page = callPage(recharge, OWN);
        page.findViewById(R.id.charge_call_prepaid_btn).performClick();
        ((EditText) page.findViewById(R.id.charge_call_card_edit)).setText(CARD_50);
        page.findViewById(R.id.charge_buy_sure_text).performClick();
        confirmRealName();
        Intent done = next(recharge, ReChargeSuccessActivity.class);
        ReChargeSuccessActivity success = Robolectric.buildActivity(ReChargeSuccessActivity.class, done).setup().get();
        assertEquals("50.00", ((TextView) success.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("元", ((TextView) success.findViewById(R.id.tvUnit)).getText().toString());

        page.findViewById(R.id.charge_buy_sure_text).performClick();
        confirmRealName();
        ServerRule.waitFor(() -> "该充值卡已使用".equals(toast()));
    }

    @Test
    public void callRechargeRefusesBadInput() {
        ReChargeMainActivity recharge = open("30001", ReChargeMainActivity.class);
        View page = callPage(recharge, "1890000");
        page.findViewById(R.id.charge_buy_sure_text).performClick();
        assertEquals(recharge.getString(R.string.phonenum_no_enough), toast());

        ((EditText) page.findViewById(R.id.charge_call_phonenum_edit)).setText(OWN);
        ((EditText) page.findViewById(R.id.charge_call_fee_edit)).setText("600");
        page.findViewById(R.id.charge_buy_sure_text).performClick();
        assertEquals("请输入正确金额(支持5~500)", toast());

        page.findViewById(R.id.charge_call_prepaid_btn).performClick();
        ((EditText) page.findViewById(R.id.charge_call_card_edit)).setText("12345");
        page.findViewById(R.id.charge_buy_sure_text).performClick();
        assertEquals("充值卡密码是18位哦，请检查", toast());

        ((EditText) page.findViewById(R.id.charge_call_card_edit)).setText("999988887777666655");
        page.findViewById(R.id.charge_buy_sure_text).performClick();
        confirmRealName();
        ServerRule.waitFor(() -> "充值卡密码错误".equals(toast()));
        assertEquals(null, shadowOf(recharge).peekNextStartedActivity());
    }

    @Test
    public void buyingACardOrdersItAndPaidShowsItsPassword() throws Exception {
        BuyPrepaidCardActivity buy = open("100001", BuyPrepaidCardActivity.class);
        buy.findViewById(R.id.btn_buy_card).performClick();
        Intent payIntent = next(buy, PayConfirmActivity.class);
        assertEquals("3", payIntent.getStringExtra("chargeType"));
        assertEquals("49.50", payIntent.getStringExtra("OrderPrice"));
        PayConfirmActivity pay = Robolectric.buildActivity(PayConfirmActivity.class, payIntent).setup().get();
        ListView recommended = pay.findViewById(R.id.lv_recommendpay_types);
        ServerRule.waitFor(() -> recommended.getAdapter() != null);
        Finger.sees(pay.findViewById(R.id.charge_confirm_order));
        ServerRule.paid();
        Finger.tap(pay.findViewById(R.id.btn_pay));
        Intent done = next(pay, ReChargeSuccessActivity.class);
        ReChargeSuccessActivity success = Robolectric.buildActivity(ReChargeSuccessActivity.class, done).setup().get();
        success.findViewById(R.id.iv_ad).performClick();
        shadowOf(pay).receiveResult(done, shadowOf(success).getResultCode(), shadowOf(success).getResultIntent());
        shadowOf(buy).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        ReChargeMainActivity recharge = Robolectric.buildActivity(ReChargeMainActivity.class, next(buy, ReChargeMainActivity.class)).setup().get();
        assertEquals(CARD_50, ((EditText) recharge.findViewById(R.id.charge_call_card_edit)).getText().toString());

        BuyPrepaidCardActivity flowCards = open("100002", BuyPrepaidCardActivity.class);
        flowCards.findViewById(R.id.btn_buy_card).performClick();
        assertEquals("4", next(flowCards, PayConfirmActivity.class).getStringExtra("chargeType"));
    }

    /** Opens the screen a page code leads to, from a plain activity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String code, Class<T> screen) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionRouter(home, code).navigate();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the activity to start the screen and returns its intent. */
    static Intent next(Activity from, Class<?> screen) {
        ServerRule.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Confirms the real-name notice when the screen shows one before it submits. */
    static void confirmRealName() {
        if (ShadowDialog.getLatestDialog() instanceof AuthDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        }
    }

    /** Text of the last toast, the app's own toast view included. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    private static View callPage(ReChargeMainActivity recharge, String number) {
        EditText phone = recharge.findViewById(R.id.charge_call_phonenum_edit);
        phone.setText(number);
        return (View) phone.getParent();
    }

    /** Brings the pay way's row up in the list and taps its name. */
    private static void choose(PayConfirmActivity pay, int list, String bankName) {
        ListView ways = pay.findViewById(list);
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            if (bankName.equals(((Payment2Info) ways.getAdapter().getItem(i)).BankName)) {
                ways.setSelection(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Finger.tap(ways.getChildAt(i - ways.getFirstVisiblePosition()).findViewById(R.id.layout));
            }
        }
    }
}
