package com.evlevio.mihao.xhbuy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.communication.request.XhCreateOrderRequest;
import com.evlevio.mihao.xiaohao.activity.MyAliaActivity;
import com.evlevio.mihao.xiaohao.mihao.MHBuyResultActivity;
import com.evlevio.mihao.xiaohao.mihao.MHOrderDetails;
import com.evlevio.mihao.xiaohao.mihao.MhBuyPayActivity;
import com.evlevio.mihao.xiaohao.mihao.MihaoE_invoice;
import com.evlevio.mihao.xiaohao.mihao.MihaoE_invoiceNotice;
import com.evlevio.mihao.xiaohao.mihao.MihaoE_invoice_finish;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class XhPayJobsTest {
    private static final String PHONE = "13312340902";
    private static final String XIAOHAO = "17300010001";

    @Rule
    public ServerRule server = new ServerRule();


    private static String order() {
        XhCreateOrderRequest order = new XhCreateOrderRequest();
        order.setXiaoHao(XIAOHAO);
        order.setComboId("101");
        return XhBuySession.check(order.getResponse()).mainOrder.orderId;
    }

    /** The first row of a new orders screen, once its list has loaded. */
    private static View firstOrder(Intent ordersIntent, MHOrderDetails[] screen) {
        screen[0] = Robolectric.buildActivity(MHOrderDetails.class, ordersIntent).setup().get();
        ListView list = screen[0].findViewById(R.id.mhorder_details_listview);
        ServerRule.waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void ordersListPaysAnOrderThenAsksForItsInvoice() throws Exception {
        MainActivity main = XhBuySession.logIn(PHONE);
        String orderId = order();
        main.findViewById(R.id.rl_my_disturb).performClick();
        Intent ordersIntent = XhBuySession.started(main, MHOrderDetails.class);
        MHOrderDetails[] orders = new MHOrderDetails[1];
        View row = firstOrder(ordersIntent, orders);
        assertEquals(orderId, ((TextView) row.findViewById(R.id.textorderid)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.fp).getVisibility());
        row.findViewById(R.id.payorder).performClick();

        MhBuyPayActivity pay = Robolectric.buildActivity(MhBuyPayActivity.class, XhBuySession.started(orders[0], MhBuyPayActivity.class)).setup().get();
        assertEquals(XIAOHAO, ((TextView) pay.findViewById(R.id.info_number)).getText().toString());
        ListView ways = pay.findViewById(R.id.recharge_payway_listview);
        ServerRule.waitFor(() -> ways.getAdapter() != null);
        ServerRule.paid();
        pay.findViewById(R.id.recharge_paynow).performClick();
        Intent resultIntent = XhBuySession.started(pay, MHBuyResultActivity.class);
        assertEquals("PAY_SUCCESS", resultIntent.getStringExtra("orderState"));

        row = firstOrder(ordersIntent, orders);
        assertEquals("订购支付成功", ((TextView) row.findViewById(R.id.order_desc)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.cancle).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fp).getVisibility());
        row.findViewById(R.id.fp).performClick();
        MihaoE_invoice invoice = Robolectric.buildActivity(MihaoE_invoice.class, XhBuySession.started(orders[0], MihaoE_invoice.class)).setup().get();
        invoice.findViewById(R.id.notice).performClick();
        Robolectric.buildActivity(MihaoE_invoiceNotice.class, XhBuySession.started(invoice, MihaoE_invoiceNotice.class)).setup();
        invoice.findViewById(R.id.fp_qiye).performClick();
        ((TextView) invoice.findViewById(R.id.fp_taker)).setText("某公司");
        invoice.findViewById(R.id.pf_submit).performClick();
        assertEquals("请填写收票单位", XhBuySession.lastToast());
        ((TextView) invoice.findViewById(R.id.fp_taxPayerNo)).setText("91110000123456789X");
        ((TextView) invoice.findViewById(R.id.fp_mail)).setText("me-at-example");
        invoice.findViewById(R.id.pf_submit).performClick();
        assertEquals("亲，邮箱格式不对哦~", XhBuySession.lastToast());
        ((TextView) invoice.findViewById(R.id.fp_mail)).setText("me@example.com");
        invoice.findViewById(R.id.pf_submit).performClick();
        ServerRule.waitFor(invoice::isFinishing);

        row = firstOrder(ordersIntent, orders);
        row.findViewById(R.id.fp).performClick();
        MihaoE_invoice_finish asked = Robolectric.buildActivity(MihaoE_invoice_finish.class, XhBuySession.started(orders[0], MihaoE_invoice_finish.class)).setup().get();
        TextView state = asked.findViewById(R.id.tv_sending);
        ServerRule.waitFor(() -> "发票开具中".equals(state.getText().toString()));
        assertEquals("企业", ((TextView) asked.findViewById(R.id.fp_danwei)).getText().toString());
        assertEquals("91110000123456789X", ((TextView) asked.findViewById(R.id.taxPayerNonumber)).getText().toString());
        assertEquals("me@example.com", ((TextView) asked.findViewById(R.id.fp_yx)).getText().toString());
    }

    @Test
    public void renewScreenFromXiaohaoLinkOrdersAndShowsTheOrderToConfirm() {
        MainActivity main = XhBuySession.logIn(PHONE);
        new ActionRouter(main, "1000037").navigate();
        MyAliaActivity renew = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(main, MyAliaActivity.class)).setup().get();
        TextView number = renew.findViewById(R.id.virtualPno);
        ServerRule.waitFor(() -> number.getText().length() > 0);
        assertEquals("精选小号", ((TextView) renew.findViewById(R.id.xiaohao)).getText().toString());
        android.widget.GridView packages = renew.findViewById(R.id.lv_renew);
        ServerRule.waitFor(() -> packages.getAdapter() != null);
        View cell = packages.getAdapter().getView(0, null, packages);
        assertEquals("5元/月", ((TextView) cell.findViewById(R.id.tv_renew_price)).getText().toString());
        assertEquals("短信50条", ((TextView) cell.findViewById(R.id.tv_renew_sms)).getText().toString());
        renew.findViewById(R.id.btn_renew_num_next).performClick();

        MyAliaActivity check = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(renew, MyAliaActivity.class)).setup().get();
        assertEquals(number.getText().toString(), ((TextView) check.findViewById(R.id.tv_check_phone_num)).getText().toString());
    }
}
