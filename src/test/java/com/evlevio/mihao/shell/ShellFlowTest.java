package com.evlevio.mihao.shell;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.recharge.ReChargeMainActivity;
import com.evlevio.mihao.selfservice.flowservice.FlowService;
import com.evlevio.mihao.selfservice.flowservice.FlowServiceActivity;
import com.evlevio.mihao.selfservice.flowservice.FlowShopActivity;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.FlowWidget;
import com.evlevio.mihao.xhbuy.XhBuySession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ShellFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static void logIn(String phone) {
        TestLogin.logIn(phone);
        SharedPrefs.savePhoneNum(RuntimeEnvironment.getApplication(), phone);
    }

    /** The flow service reminds a user past 80% of the plan; the notice opens the flow shop, which clears it. */
    @Test
    public void flowRemindNoticeOpensTheShop() throws Exception {
        logIn("18912345678");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Robolectric.buildService(FlowService.class).create();
        ServerRule.waitFor(() -> shadowOf(manager).getNotification(20000) != null);
        Notification notice = shadowOf(manager).getNotification(20000);
        assertEquals("您本月流量已用90%，剩余512MB", shadowOf(notice).getContentText());

        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        FlowShopActivity shop = Robolectric.buildActivity(FlowShopActivity.class, open).setup().get();
        assertEquals("http://127.0.0.1/market/flow", shadowOf((WebView) shop.findViewById(R.id.wv_link)).getLastLoadedUrl());
        assertNull(shadowOf(manager).getNotification(20000));
    }

    /** Low flow: the usage screen warns and its button opens recharge. */
    @Test
    public void lowFlowWarnsAndOffersBuying() {
        logIn("18912345678");
        FlowServiceActivity screen = Robolectric.buildActivity(FlowServiceActivity.class).setup().get();
        TextView warning = screen.findViewById(R.id.tv_warning);
        ServerRule.waitFor(() -> warning.getText().length() > 0);
        assertTrue(warning.getText().toString().startsWith("本月流量不足"));
        screen.findViewById(R.id.tv_flow_btn).performClick();
        assertEquals(ReChargeMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A number with no plan data is told so. */
    @Test
    public void noFlowDataIsReported() {
        logIn("18900000001");
        CustomToast.toast = null;
        Robolectric.buildActivity(FlowServiceActivity.class).setup();
        ServerRule.waitFor(() -> lastToast() != null);
        assertEquals("亲，暂未查到您的流量数据哦", lastToast());
    }

    /** After the app's login, the widget's update and its refresh start the bill and data ops, which fill it with the fee, the balance and the data used. */
    @Test
    @Config(shadows = ShellReceiverTest.WidgetsByProvider.class)
    public void widgetShowsTheBillAndTheDataUsedAfterTheAppsLogin() {
        XhBuySession.logIn("18912345678");
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(FlowWidget.class, R.layout.widget);
        ServerRule.waitFor(() -> "12.30".equals(text(widgets.getViewFor(id), R.id.balance)));
        SharedPrefs.saveBalance(app, "");
        app.sendBroadcast(new Intent("com.ct.client.widget.refresh"));
        ServerRule.waitFor(() -> "12.30".equals(SharedPrefs.getBalance(app)) && "90%".equals(text(widgets.getViewFor(id), R.id.progress_text)));
        assertEquals("38.50", text(widgets.getViewFor(id), R.id.tel_fee));
        assertEquals("4608.00MB/5120.00MB", text(widgets.getViewFor(id), R.id.used));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** CustomToast shows its text in its own view. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }
}
