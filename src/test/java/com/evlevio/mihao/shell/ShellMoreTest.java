package com.evlevio.mihao.shell;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.communication.request.model.PiIds;
import com.evlevio.mihao.communication.response.model.ServiceListItem;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.communication.request.BussSubRequest;
import com.evlevio.mihao.map.BroadbandQueryActivity;
import com.evlevio.mihao.more.call.CallRemindActivity;
import com.evlevio.mihao.more.call.CallSetupActivity;
import com.evlevio.mihao.more.call.ServiceListAdapter;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.MyDiglogSpinner;
import com.evlevio.mihao.widget.PullDownView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ShellMoreTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Page code 1000013: a row's switch orders its service; with many rows the list scrolls above 办理记录. */
    @Test
    public void callSetupSwitchOrdersAndRemindShowsTheSubscription() {
        TestLogin.logIn("18900000031");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionRouter(home, "1000013").navigate();
        CallSetupActivity setup = Robolectric.buildActivity(CallSetupActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = setup.findViewById(R.id.call_setup_listview);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("0", ((ServiceListItem) list.getAdapter().getItem(0)).status);
        shadowOf(Looper.getMainLooper()).idle();
        Finger.sees(list.getChildAt(1).findViewById(R.id.btn_switch));
        Finger.tap(list.getChildAt(0).findViewById(R.id.btn_switch));
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog);
        assertEquals("成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        ServiceListAdapter rows = (ServiceListAdapter) list.getAdapter();
        for (int i = 0; i < 5; i++) {
            rows.addItems(Arrays.asList(rows.getItem(0), rows.getItem(1)));
        }
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(setup.findViewById(R.id.rl_state_query));
        CallRemindActivity remind = Robolectric.buildActivity(CallRemindActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        PullDownView history = remind.findViewById(R.id.call_remind_listview);
        ServerRule.waitFor(() -> ShellViews.rows(history.getListView()).getCount() == 1);
        View row = ShellViews.rows(history.getListView()).getView(0, null, history.getListView());
        assertTrue(((TextView) row.findViewById(R.id.call_remind_content_tv)).getText().toString().contains("来电提醒"));
    }

    /** Page code 1000036 opens the history 50 a page; scrolling to its end loads the rest once, down to the oldest. */
    @Test
    public void callRemindHistoryLoadsItsSecondPage() {
        TestLogin.logIn("18900000032");
        PiIds ids = new PiIds();
        ids.idList = Arrays.asList("S1");
        for (int i = 0; i < 52; i++) {
            BussSubRequest sub = new BussSubRequest();
            sub.setPiIds(ids);
            sub.setType(i % 2 == 0 ? "1" : "2");
            assertTrue(sub.getResponse().isSuccess());
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionRouter(home, "1000036").navigate();
        CallRemindActivity remind = Robolectric.buildActivity(CallRemindActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = ((PullDownView) remind.findViewById(R.id.call_remind_listview)).getListView();
        ServerRule.waitFor(() -> ShellViews.rows(list).getCount() == 50);
        list.setSelection(49);
        ServerRule.waitFor(() -> ShellViews.rows(list).getCount() > 50);
        assertEquals(52, ShellViews.rows(list).getCount());
        View oldest = ShellViews.rows(list).getView(51, null, list);
        assertEquals("来电提醒 订购 成功", ((android.widget.TextView) oldest.findViewById(R.id.call_remind_content_tv)).getText().toString());
    }

    @Test
    public void broadbandSearchCascadesAreasAndFindsEstates() throws Exception {
        BroadbandQueryActivity query = Robolectric.buildActivity(BroadbandQueryActivity.class).setup().get();
        MyDiglogSpinner province = query.findViewById(R.id.layout_sp_province1).findViewById(R.id.sp_area);
        MyDiglogSpinner city = query.findViewById(R.id.layout_sp_city).findViewById(R.id.sp_area);
        MyDiglogSpinner area = query.findViewById(R.id.layout_sp_county).findViewById(R.id.sp_area);
        ServerRule.waitFor(() -> count(province.getAdapter()) > 1);
        select(province, "广东");
        ServerRule.waitFor(() -> count(city.getAdapter()) > 1);
        select(city, "广州");
        ServerRule.waitFor(() -> count(area.getAdapter()) > 1);
        select(area, "天河区");
        ((EditText) query.findViewById(R.id.et_broadband)).setText("天河");
        query.findViewById(R.id.bt_broadband).performClick();
        PullDownView results = query.findViewById(R.id.lv_broadband_list);
        ServerRule.waitFor(() -> ShellViews.rows(results.getListView()).getCount() == 2);
        assertEquals(View.VISIBLE, query.findViewById(R.id.rl_find_broadband).getVisibility());
    }

    @Test
    public void broadbandSearchNeedsAnEstateName() {
        BroadbandQueryActivity query = Robolectric.buildActivity(BroadbandQueryActivity.class).setup().get();
        query.findViewById(R.id.bt_broadband).performClick();
        assertEquals("亲，您还没有输入要查询的小区名字哦", ShellViews.toast());
    }

    private static int count(Adapter adapter) {
        return adapter == null ? 0 : adapter.getCount();
    }

    private static void select(MyDiglogSpinner spinner, String name) throws InterruptedException {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                ServerRule.settle();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }
}
