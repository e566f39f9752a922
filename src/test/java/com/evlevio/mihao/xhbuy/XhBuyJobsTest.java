package com.evlevio.mihao.xhbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.xiaohao.activity.MyAliaActivity;
import com.evlevio.mihao.communication.request.XhCreateOrderRequest;
import com.evlevio.mihao.xiaohao.mihao.MHBuyResultActivity;
import com.evlevio.mihao.xiaohao.mihao.MHOrderDetails;
import com.evlevio.mihao.xiaohao.newcardaprove.FrontUpFail;
import com.evlevio.mihao.xiaohao.newcardaprove.FrontUpSuccess;
import com.evlevio.mihao.xiaohao.newcardaprove.NewCardapproveFront;
import org.robolectric.shadows.ShadowDialog;
import com.evlevio.mihao.xiaohao.mihao.MhBuyPayActivity;
import com.evlevio.mihao.xiaohao.choosecity.ChooseCityActivity;
import com.evlevio.mihao.xiaohao.choosecity.CityItem;
import com.evlevio.mihao.xiaohao.newcardaprove.NewIdentityAproveSuccess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class XhBuyJobsTest {
    private static final String PHONE = "13312340901";
    private static final String XIAOHAO = "17300010001";

    @Rule
    public ServerRule server = new ServerRule();


    /** From my xiaohao: buy, past the liveness result, to the purchase screen. */
    private static ActivityController<MyAliaActivity> openPurchase() throws InterruptedException {
        MainActivity main = XhBuySession.logIn(PHONE);
        XhBuySession.passLiveness();
        main.findViewById(R.id.purchase).performClick();
        Intent success = XhBuySession.started(main, NewIdentityAproveSuccess.class);
        NewIdentityAproveSuccess approved = Robolectric.buildActivity(NewIdentityAproveSuccess.class, success).setup().get();
        approved.findViewById(R.id.back).performClick();
        ActivityController<MyAliaActivity> purchase = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(approved, MyAliaActivity.class)).setup();
        ServerRule.settle(); // number, packages and the operator's real-name check have answered
        return purchase;
    }

    @Test
    public void numberPickedInAnotherCityIsTheOneOrdered() throws Exception {
        ActivityController<MyAliaActivity> purchase = openPurchase();
        purchase.get().findViewById(R.id.selectNum).performClick();
        MyAliaActivity select = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(purchase.get(), MyAliaActivity.class)).setup().get();
        select.findViewById(R.id.tv_city_select).performClick();
        Intent cityIntent = XhBuySession.started(select, ChooseCityActivity.class);
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, cityIntent).setup().get();
        ListView cityList = cities.findViewById(R.id.choosecity_listview);
        ServerRule.waitFor(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 1);
        for (int i = 1; i < cityList.getAdapter().getCount(); i++) {
            if ("上海".equals(((CityItem) cityList.getAdapter().getItem(i)).getCityName())) {
                cityList.performItemClick(null, i, i);
            }
        }
        assertEquals("021", shadowOf(cities).getResultIntent().getStringExtra("UserChooseCity"));
        shadowOf(select).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        ListView numbers = select.findViewById(R.id.lv_select_num);
        ServerRule.waitFor(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 1
                && "上海".equals(((TextView) select.findViewById(R.id.city)).getText().toString()));
        numbers.getAdapter().getView(0, null, numbers).findViewById(R.id.ll_right).performClick();
        select.findViewById(R.id.btn_buy_sure).performClick();
        purchase.pause().resume();
        assertEquals("17300020002", ((TextView) purchase.get().findViewById(R.id.mihao_phone)).getText().toString());
    }

    /** With the network gone, the city list fails; typing in its search box then keeps the screen up. */
    @Test
    public void citySearchAfterTheCityListFailed() throws Exception {
        ActivityController<MyAliaActivity> purchase = openPurchase();
        purchase.get().findViewById(R.id.selectNum).performClick();
        MyAliaActivity select = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(purchase.get(), MyAliaActivity.class)).setup().get();
        ServerRule.settle();
        com.evlevio.mihao.server.MihaoServer.stop();
        select.findViewById(R.id.tv_city_select).performClick();
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, XhBuySession.started(select, ChooseCityActivity.class)).setup().get();
        ServerRule.waitFor(() -> "获取城市失败".equals(XhBuySession.lastToast()));
        ((TextView) cities.findViewById(R.id.choosecity_search)).setText("上海");
        assertNull(((ListView) cities.findViewById(R.id.choosecity_listview)).getAdapter());
    }

    @Test
    public void buyNumberPaysUnpaidThenPaid() throws Exception {
        MyAliaActivity purchase = openPurchase().get();
        TextView number = purchase.findViewById(R.id.mihao_phone);
        ServerRule.waitFor(() -> number.getText().length() > 0);
        String chosen = number.getText().toString();
        GridView packages = purchase.findViewById(R.id.lv_renew);
        packages.performItemClick(null, 1, 1);
        purchase.findViewById(R.id.btn_renew_num_next).performClick();
        Intent payIntent = XhBuySession.started(purchase, MhBuyPayActivity.class);

        MhBuyPayActivity pay = Robolectric.buildActivity(MhBuyPayActivity.class, payIntent).setup().get();
        assertEquals(chosen, ((TextView) pay.findViewById(R.id.info_number)).getText().toString());
        assertEquals("包月套餐10元/月 短信100条", ((TextView) pay.findViewById(R.id.info_gongnengfei)).getText().toString());
        ListView ways = pay.findViewById(R.id.recharge_payway_listview);
        ServerRule.waitFor(() -> ways.getAdapter() != null);
        pay.findViewById(R.id.recharge_paynow).performClick();
        ServerRule.waitFor(() -> "支付失败".equals(XhBuySession.lastToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());

        ServerRule.paid();
        pay.findViewById(R.id.recharge_paynow).performClick();
        Intent resultIntent = XhBuySession.started(pay, MHBuyResultActivity.class);
        MHBuyResultActivity result = Robolectric.buildActivity(MHBuyResultActivity.class, resultIntent).setup().get();
        assertEquals(chosen, ((TextView) result.findViewById(R.id.info_number)).getText().toString());
        assertEquals("包月套餐10元/月 短信100条", ((TextView) result.findViewById(R.id.info_gongnengfei)).getText().toString());
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void orderInProgressShowsOnHomeAndTheOrdersListCancelsIt() {
        MainActivity main = XhBuySession.logIn(PHONE);
        XhCreateOrderRequest order = new XhCreateOrderRequest();
        order.setXiaoHao(XIAOHAO);
        order.setComboId("101");
        String orderId = XhBuySession.check(order.getResponse()).mainOrder.orderId;
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("towhere", "notice")).setup().get();
        ServerRule.waitFor(() -> home.findViewById(R.id.purchase_zaitu).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rl_my_disturb).performClick();
        Intent ordersIntent = XhBuySession.started(main, MHOrderDetails.class);

        MHOrderDetails orders = Robolectric.buildActivity(MHOrderDetails.class, ordersIntent).setup().get();
        ListView list = orders.findViewById(R.id.mhorder_details_listview);
        ServerRule.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(orderId, ((TextView) row.findViewById(R.id.textorderid)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.payorder).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.fp).getVisibility());
        row.findViewById(R.id.cancle).performClick();

        MHOrderDetails again = Robolectric.buildActivity(MHOrderDetails.class, ordersIntent).setup().get();
        ListView listAgain = again.findViewById(R.id.mhorder_details_listview);
        ServerRule.waitFor(() -> listAgain.getAdapter() != null
                && "订购已取消".equals(((TextView) listAgain.getAdapter().getView(0, null, listAgain).findViewById(R.id.order_desc)).getText().toString()));
        assertEquals(View.GONE, listAgain.getAdapter().getView(0, null, listAgain).findViewById(R.id.payorder).getVisibility());
    }

    @Test
    public void livenessCheckRefusesAnIdNumberItCannotRead() {
        MainActivity main = XhBuySession.logIn(PHONE);
        main.findViewById(R.id.purchase).performClick();
        MyAliaActivity purchase = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(main, MyAliaActivity.class)).setup().get();
        TextView number = purchase.findViewById(R.id.mihao_phone);
        ServerRule.waitFor(() -> number.getText().length() > 0);
        purchase.findViewById(R.id.btn_renew_num_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        Intent frontIntent = XhBuySession.started(purchase, NewCardapproveFront.class);
        NewCardapproveFront front = Robolectric.buildActivity(NewCardapproveFront.class, frontIntent).setup().get();
        front.findViewById(R.id.cardapprove_img).performClick();
        FrontUpSuccess read = Robolectric.buildActivity(FrontUpSuccess.class, XhBuySession.started(front, FrontUpSuccess.class)).setup().get();
        assertEquals("", ((TextView) read.findViewById(R.id.idcard)).getText().toString());
        ((TextView) read.findViewById(R.id.username)).setText("张三");
        read.findViewById(R.id.next).performClick();
        assertEquals("身份证号码不正确", XhBuySession.started(read, FrontUpFail.class).getStringExtra("message"));
    }
}
