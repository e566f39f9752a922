package com.evlevio.mihao.xhbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.common.webview.OnlineBusinessWebkitActivity;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.UpLoadIdCardRequest;
import com.evlevio.mihao.promotion.ProductOrderJobsTest;
import com.evlevio.mihao.promotion.comm.AccessNetworkInfoActivity;
import com.evlevio.mihao.recharge.PayConfirmActivity;
import com.evlevio.mihao.xiaohao.activity.MyAliaActivity;
import com.evlevio.mihao.xiaohao.mihao.MHBuyResultActivity;
import com.evlevio.mihao.xiaohao.mihao.MHOrderDetails;
import com.evlevio.mihao.xiaohao.mihao.MhBuyPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class XhRenewJobsTest {
    private static final String PHONE = "13312340903";
    private static final String XIAOHAO = "17300010001";

    @Rule
    public ServerRule server = new ServerRule();


    /** Package screen → order confirmation → pay screen; gives the pay screen once its pay ways are listed. */
    private static PayConfirmActivity orderAndConfirm(MyAliaActivity packages) {
        ServerRule.waitFor(() -> ((GridView) packages.findViewById(R.id.lv_renew)).getAdapter() != null);
        packages.findViewById(R.id.btn_renew_num_next).performClick();
        MyAliaActivity check = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(packages, MyAliaActivity.class)).setup().get();
        check.findViewById(R.id.btn_check_next).performClick();
        PayConfirmActivity pay = Robolectric.buildActivity(PayConfirmActivity.class, XhBuySession.started(check, PayConfirmActivity.class)).setup().get();
        ListView ways = pay.findViewById(R.id.lv_recommendpay_types);
        ServerRule.waitFor(() -> ways.getAdapter() != null);
        return pay;
    }

    private static MyAliaActivity payResult(PayConfirmActivity pay) {
        pay.findViewById(R.id.btn_pay).performClick();
        return Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(pay, MyAliaActivity.class)).setup().get();
    }

    /** A verified user's first order (1000037): its package screen, once a number is chosen for it. */
    private static MyAliaActivity firstOrderPackages() throws InterruptedException {
        MainActivity main = XhBuySession.logIn(PHONE);
        XhBuySession.verify();
        new ActionRouter(main, "1000037").navigate();
        MyAliaActivity packages = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(main, MyAliaActivity.class)).setup().get();
        ServerRule.waitFor(() -> packages.<TextView>findViewById(R.id.virtualPno).getText().length() > 0);
        return packages;
    }

    @Test
    public void firstOrderFromXiaohaoLinkIsSubmittedAndLeftUnpaid() throws Exception {
        MyAliaActivity packages = firstOrderPackages();
        TextView number = packages.findViewById(R.id.virtualPno);
        String chosen = number.getText().toString().replace(" ", "");
        // scrolled down below the packages: the chosen number, its area, 选择号码 and the own number show
        ScrollView page = (ScrollView) packages.findViewById(R.id.existVirtualPno).getParent().getParent();
        page.scrollTo(0, page.getChildAt(0).getHeight());
        ServerRule.settle();
        for (int id : new int[] {R.id.virtualPno, R.id.areaCode, R.id.selectVirtualPno, R.id.pno}) Finger.sees(packages.findViewById(id));
        assertTrue(((TextView) packages.findViewById(R.id.areaCode)).getText().length() > 0);
        assertTrue(((TextView) packages.findViewById(R.id.pno)).getText().toString().replace(" ", "").endsWith(PHONE));
        // 选择号码 opens the number chooser; the number picked there is the one ordered
        Finger.tap(packages.findViewById(R.id.selectVirtualPno));
        Intent choose = XhBuySession.started(packages, MyAliaActivity.class);
        MyAliaActivity chooser = Robolectric.buildActivity(MyAliaActivity.class, choose).setup().get();
        ListView numbers = chooser.findViewById(R.id.lv_select_num);
        ServerRule.waitFor(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() > 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Finger.tap(numbers.getChildAt(0).findViewById(R.id.ll_right)); // the second number
        Finger.tap(chooser.findViewById(R.id.btn_buy_sure));
        shadowOf(packages).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertNotEquals(chosen, number.getText().toString().replace(" ", ""));
        chosen = number.getText().toString().replace(" ", "");

        MyAliaActivity result = payResult(orderAndConfirm(packages));
        assertEquals(chosen, ((TextView) result.findViewById(R.id.xiaohaoNo)).getText().toString());
        assertEquals("再试试", ((TextView) result.findViewById(R.id.i_btn_cancle)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.failedMsg).getVisibility());
        assertEquals("0", relaunchedHome().get().<TextView>findViewById(R.id.daysLeft).getText().toString()); // no xiaohao unpaid
    }

    /** The app started again on the xiaohao home, once its xiaohao info has arrived. */
    private static ActivityController<MainActivity> relaunchedHome() throws InterruptedException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("towhere", "notice")).setup();
        ServerRule.settle();
        return home;
    }

    @Test
    public void firstOrderPaidOnThePayScreenOpensTheSuccessPageAndGivesTheNumber() throws Exception {
        MyAliaActivity packages = firstOrderPackages();
        String chosen = packages.<TextView>findViewById(R.id.virtualPno).getText().toString().replace(" ", "");
        PayConfirmActivity pay = orderAndConfirm(packages);
        ServerRule.paid();
        MyAliaActivity result = payResult(pay);
        assertEquals(View.VISIBLE, result.findViewById(R.id.succMsg).getVisibility());
        Button query = result.findViewById(R.id.i_btn_cancle);
        assertEquals("查询订单", query.getText().toString());
        Finger.tap(query);
        assertEquals("订单详情", XhBuySession.started(result, OnlineBusinessWebkitActivity.class).getStringExtra("TITLE"));
        MainActivity home = relaunchedHome().get();
        assertEquals(chosen, ((TextView) home.findViewById(R.id.mihao_number)).getText().toString().replace(" ", ""));
    }

    /** 1000037 to the real-name page of a user not yet verified, its agreement ticked. */
    private static MyAliaActivity realNamePage(String phone) throws InterruptedException {
        MainActivity main = XhBuySession.logIn(phone);
        ServerRule.settle(); // the home screen has read the real-name state
        new ActionRouter(main, "1000037").navigate();
        MyAliaActivity packages = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(main, MyAliaActivity.class)).setup().get();
        ServerRule.waitFor(() -> ((GridView) packages.findViewById(R.id.lv_renew)).getAdapter() != null);
        Finger.tap(packages.findViewById(R.id.btn_renew_num_next));
        MyAliaActivity check = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(packages, MyAliaActivity.class)).setup().get();
        Finger.tap(check.findViewById(R.id.btn_check_next));
        MyAliaActivity realName = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(check, MyAliaActivity.class)).setup().get();
        Finger.tap(realName.findViewById(R.id.isServiceProtocol));
        return realName;
    }

    @Test
    public void userWithoutIdPhotosSendsThemOnTheNetworkAccessFormBeforeTheOrderToConfirm() throws Exception {
        MyAliaActivity realName = realNamePage(PHONE);
        ((TextView) realName.findViewById(R.id.EditText1)).setText("张三");
        ((TextView) realName.findViewById(R.id.EditText2)).setText(XhBuySession.ID);
        ((TextView) realName.findViewById(R.id.myAddr)).setText("北京市朝阳区");
        Finger.tap(realName.findViewById(R.id.btn_check_msg_next));
        AccessNetworkInfoActivity form = Robolectric.buildActivity(AccessNetworkInfoActivity.class, XhBuySession.started(realName, AccessNetworkInfoActivity.class)).setup().get();
        ProductOrderJobsTest.fillAccessInfo(form);
        Finger.tap(form.findViewById(R.id.surebtn));
        XhBuySession.started(form, PayConfirmActivity.class);
    }

    @Test
    public void renewalFromHomeKeepsTheNumberAndIsPaidInTheOrdersList() throws Exception {
        com.evlevio.mihao.XhTestLogin.logInWithXiaohao(PHONE, XIAOHAO);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("towhere", "notice")).setup();
        MainActivity main = home.get();
        ServerRule.waitFor(() -> main.findViewById(R.id.continue_purchase).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.continue_purchase).performClick();
        MyAliaActivity purchase = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(main, MyAliaActivity.class)).setup().get();
        ServerRule.settle();
        purchase.findViewById(R.id.selectNum).performClick();
        assertEquals("续订不可以选择小号呦", XhBuySession.lastToast());
        purchase.findViewById(R.id.btn_renew_num_next).performClick();

        Intent payIntent = XhBuySession.started(purchase, MhBuyPayActivity.class);
        assertEquals("yes", payIntent.getStringExtra("isReNew"));
        MhBuyPayActivity pay = Robolectric.buildActivity(MhBuyPayActivity.class, payIntent).setup().get();
        ListView ways = pay.findViewById(R.id.recharge_payway_listview);
        ServerRule.waitFor(() -> ways.getAdapter() != null);
        ServerRule.paid();
        pay.findViewById(R.id.recharge_paynow).performClick();
        Intent result = XhBuySession.started(pay, MHBuyResultActivity.class);
        assertEquals("PAY_SUCCESS", result.getStringExtra("orderState"));

        // back home, the line runs a month longer and has the package's SMS once more
        Robolectric.buildActivity(MHBuyResultActivity.class, result).setup().destroy();
        home.pause().resume();
        String days = String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().plusMonths(2)));
        ServerRule.waitFor(() -> days.equals(((TextView) main.findViewById(R.id.daysLeft)).getText().toString()));
        assertEquals("100", ((TextView) main.findViewById(R.id.sms)).getText().toString());

        main.findViewById(R.id.rl_my_disturb).performClick();
        MHOrderDetails orders = Robolectric.buildActivity(MHOrderDetails.class, XhBuySession.started(main, MHOrderDetails.class)).setup().get();
        ListView list = orders.findViewById(R.id.mhorder_details_listview);
        ServerRule.waitFor(() -> list.getAdapter() != null);
        assertEquals("续订支付成功", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.order_desc)).getText().toString());
    }

    @Test
    public void userNotRealNameVerifiedGivesNameAndIdBeforeTheOrderToConfirm() throws Exception {
        MyAliaActivity realName = realNamePage(PHONE);
        for (ApiConfig.PicType side : ApiConfig.PicType.values()) {
            UpLoadIdCardRequest card = new UpLoadIdCardRequest();
            card.setOrderId("");
            card.setPicData(XhBuySession.IMAGE);
            card.setPicType(side);
            XhBuySession.check(card.getResponse());
        }
        realName.findViewById(R.id.btn_check_msg_next).performClick();
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
        ((TextView) realName.findViewById(R.id.EditText1)).setText("张三");
        ((TextView) realName.findViewById(R.id.EditText2)).setText("110105194912310021");
        ((TextView) realName.findViewById(R.id.myAddr)).setText("北京市朝阳区");
        realName.findViewById(R.id.btn_check_msg_next).performClick();
        ServerRule.waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) realName.findViewById(R.id.EditText2)).setText(XhBuySession.ID);
        realName.findViewById(R.id.btn_check_msg_next).performClick();
        XhBuySession.started(realName, PayConfirmActivity.class);
    }
}
