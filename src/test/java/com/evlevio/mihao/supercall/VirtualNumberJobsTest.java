package com.evlevio.mihao.supercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.communication.request.AddCallTimeRequest;
import com.evlevio.mihao.communication.request.GetVirtualNoRequest;
import com.evlevio.mihao.communication.request.QueryCallInRequest;
import com.evlevio.mihao.communication.request.UnsubcribeVirtualNoRequest;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;
import com.evlevio.mihao.myinfo.MyMessageActivity;
import com.evlevio.mihao.shell.ShellViews;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.xhbuy.XhBuySession;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class VirtualNumberJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static final String PHONE = "18900000001";
    private static final String NUMBER = "17700090001";

    /** The number a past test fetched stays in VirtualNoConfig, as in one process. */
    @Before
    public void freshVirtualNo() {
        VirtualNoConfig.clearCache();
    }

    // ---- jobs ----

    @Test
    public void buyNumberWithAgreementOpensCallLog() {
        VirtualNumberSession.logIn(PHONE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonLinkItem product = new CommonLinkItem();
        product.linkType = "12";
        product.link = "90101";
        product.goTarget(home);
        BuyVirtualNumberActivity buy = Robolectric.buildActivity(BuyVirtualNumberActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = buy.findViewById(R.id.gv_virtualnums);
        TextView name = buy.findViewById(R.id.phone_name_tv);
        ServerRule.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6 && name.length() > 0);
        Finger.tap(buy.findViewById(R.id.phone_pic_info_layout)); // 产品详情 opens under the banner
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Robolectric's web view keeps no frame: its measured height, up from the number below it,
        // lies on the screen once the code has scrolled the details in.
        View details = buy.findViewById(R.id.phone_webview);
        TextView mine = buy.findViewById(R.id.tv_mynumber);
        int[] below = new int[2];
        mine.getLocationOnScreen(below);
        assertTrue(details.isShown() && details.getMeasuredHeight() > 0 && below[1] - details.getMeasuredHeight() >= 0
                && below[1] <= buy.getResources().getDisplayMetrics().heightPixels);
        mine.requestRectangleOnScreen(new Rect(0, 0, mine.getWidth(), mine.getHeight()), true);
        Finger.sees(mine);
        grid.performItemClick(null, 1, 1);
        assertEquals("17700090002", ((TextView) buy.findViewById(R.id.tv_sel_phone)).getText().toString());

        buy.findViewById(R.id.ll_service).performClick();
        Intent agreement = shadowOf(buy).getNextStartedActivity();
        VirtualNoServiceActivity service = Robolectric.buildActivity(VirtualNoServiceActivity.class, agreement).setup().get();
        service.findViewById(R.id.btn_service_ok).performClick();
        shadowOf(buy).receiveResult(agreement, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        assertTrue(((CheckBox) buy.findViewById(R.id.cb_service)).isChecked());

        buy.findViewById(R.id.btn_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        ServerRule.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        assertEquals(CallLogActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", virtualNoOnServer().isPalm);
    }

    @Test
    public void dialPadFiltersCallLogByDigitsAndCallsWithPrefix() {
        VirtualNumberProviders.CallLogRows.numbers = new String[] {"13800000001", "1258313811112222", "13900000002"};
        Robolectric.buildContentProvider(VirtualNumberProviders.CallLogRows.class).create("call_log");
        CallLogActivity callLog = openCallLog();
        ListView log = callLog.findViewById(R.id.list_call_log);
        assertEquals(3, log.getAdapter().getCount());
        for (int key : new int[] {R.id.dialNum1, R.id.dialNum3, R.id.dialNum8}) {
            callLog.findViewById(key).performClick();
        }
        ServerRule.waitFor(() -> log.getAdapter().getCount() == 2);
        callLog.findViewById(R.id.bottomMenuDetail).findViewById(R.id.dialCall).performClick();
        Intent call = shadowOf(callLog).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("12583138", call.getDataString());
    }

    @Test
    public void quickDialShowsOnlyCallsMadeThroughTheNumber() {
        VirtualNumberProviders.CallLogRows.numbers = new String[] {"13800000001", "1258313811112222"};
        Robolectric.buildContentProvider(VirtualNumberProviders.CallLogRows.class).create("call_log");
        CallLogActivity callLog = openCallLog();
        ListView log = callLog.findViewById(R.id.list_call_log);
        Finger.tap(callLog.findViewById(R.id.title));
        tapPopupItem(0);
        assertEquals("小号拨出通话", callLog.getTitleView().getText().toString());
        assertEquals(1, log.getAdapter().getCount());
        Finger.tap(callLog.findViewById(R.id.title));
        tapPopupItem(0); // the phone row: every call again
        assertEquals(2, log.getAdapter().getCount());
    }

    @Test
    public void contactsPanelCallsAContactWithPrefix() {
        VirtualNumberProviders.ContactRows.contacts = new String[][] {{"Anna", "13811112222"}};
        Robolectric.buildContentProvider(VirtualNumberProviders.ContactRows.class).create("com.android.contacts");
        CallLogActivity callLog = openCallLog();
        Finger.tap(callLog.findViewById(R.id.advance_button));
        tapPopupItem(1);
        ListView contacts = callLog.findViewById(R.id.list_view);
        View row = contacts.getAdapter().getView(0, null, contacts);
        contacts.performItemClick(row, 0, 0);
        assertEquals("1258313811112222", shadowOf(callLog).getNextStartedActivity().getDataString());
    }

    @Test
    public void smsTabTellsTheSmsPrefix() {
        CallLogActivity callLog = openCallLog();
        Finger.tap(callLog.findViewById(R.id.advance_button));
        assertEquals(NUMBER, ((TextView) popup().getContentView().findViewById(R.id.tvFuhao)).getText().toString());
        tapPopupItem(0);
        assertTrue(((TextView) callLog.findViewById(R.id.tv_smstip)).getText().toString().contains("“12583”"));
        Finger.tap(callLog.findViewById(R.id.advance_button));
        tapPopupItem(3); // the back row, after 拨号, 联系人 and 设置
        assertTrue(callLog.isFinishing());
    }

    @Test
    public void settingsOpenTheNumberScreensAndCancelTheNumber() {
        CallLogActivity callLog = openCallLog();
        Finger.tap(callLog.findViewById(R.id.advance_button));
        tapPopupItem(2);
        GridView grid = callLog.findViewById(R.id.gv_funcs);
        ServerRule.waitFor(() -> grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 0, 0);
        assertEquals(MyVirtualNoActivity.class.getName(), shadowOf(callLog).getNextStartedActivity().getComponent().getClassName());

        grid.performItemClick(null, 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_skip).performClick();
        ServerRule.waitFor(callLog::isFinishing);
        assertEquals("", VirtualNoConfig.virtualNo);
        assertEquals("false", virtualNoOnServer().isPalm);
    }

    @Test
    public void incomingCallsSwitchTurnsOffAndOn() {
        VirtualNumberSession.logInWithNumber(PHONE, NUMBER);
        VirtualNoCallInActivity callIn = Robolectric.buildActivity(VirtualNoCallInActivity.class, route("90007")).setup().get();
        View slip = callIn.findViewById(R.id.btn_switch);
        ServerRule.waitFor(() -> ReflectionHelpers.<Boolean>getField(slip, "checked"));
        java.util.ArrayList<View> label = new java.util.ArrayList<>();
        callIn.getWindow().getDecorView().findViewsWithText(label, "小号开关机", View.FIND_VIEWS_WITH_TEXT);
        Finger.sees(label.get(0)); // its word beside it
        Finger.sees(slip); // a touch on its off (left) side
        slip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ServerRule.waitFor(() -> "0".equals(callInOnServer()));
        Finger.tap(slip);
        ServerRule.waitFor(() -> "1".equals(callInOnServer()));
    }

    /** A slide the server refuses (the number was given up meanwhile) puts the switch back. */
    @Test
    public void incomingCallsSwitchGoesBackWhenTheServerRefuses() {
        VirtualNumberSession.logInWithNumber(PHONE, NUMBER);
        VirtualNoCallInActivity callIn = Robolectric.buildActivity(VirtualNoCallInActivity.class, route("90007")).setup().get();
        View slip = callIn.findViewById(R.id.btn_switch);
        ServerRule.waitFor(() -> ReflectionHelpers.<Boolean>getField(slip, "checked"));
        assertTrue(new UnsubcribeVirtualNoRequest().getResponse().isSuccess());
        slip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ServerRule.waitFor(() -> "您还未申请小号".equals(toastText()));
        assertTrue(ReflectionHelpers.<Boolean>getField(slip, "checked"));
    }

    /** With more periods than the page holds, the list scrolls above 添加, which stays on the screen. */
    @Test
    public void doNotDisturbTimeIsAddedSwitchedAndDeleted() {
        VirtualNumberSession.logInWithNumber(PHONE, NUMBER);
        for (int hour = 10; hour < 18; hour++) {
            AddCallTimeRequest add = new AddCallTimeRequest();
            add.setUserNo(PHONE);
            add.setTimeType("1");
            add.setStartTime(hour + "00");
            add.setEndTime(hour + "30");
            assertTrue(add.getResponse().isSuccess());
        }
        VirtualNoCallTimeNewActivity times = Robolectric.buildActivity(VirtualNoCallTimeNewActivity.class, route("90004")).setup().get();
        ServerRule.waitFor(() -> timePageReady(times));
        ListView timeList = timePage(times).findViewById(R.id.lv_calltime);
        addTime(times, true);
        ServerRule.waitFor(() -> timeList.getAdapter().getCount() == 9);
        assertEquals("添加成功！", toastText());
        assertEquals(1, ((ViewPager) times.findViewById(R.id.msg_viewpager)).getCurrentItem());

        View slip = timeList.getChildAt(0).findViewById(R.id.btn_switch);
        Finger.tap(slip);
        assertTrue(ReflectionHelpers.<Boolean>getField(slip, "checked"));

        Finger.tap(times.findViewById(R.id.btn_editor));
        Finger.tap(timeList.getChildAt(0).findViewById(R.id.btn_editor_del));
        Finger.tap(timeList.getChildAt(0).findViewById(R.id.btn_del));
        ServerRule.waitFor(() -> timeList.getAdapter().getCount() == 8);
        Finger.tap(times.findViewById(R.id.btn_save));
        Finger.sees(timeList.getChildAt(0).findViewById(R.id.btn_switch));
        Finger.tap(times.findViewById(R.id.ll_number_all));
        settle(times.findViewById(R.id.msg_viewpager));
        assertEquals(0, ((ViewPager) times.findViewById(R.id.msg_viewpager)).getCurrentItem());
    }

    @Test
    public void myNumberAndHelpShowTheUsersNumbers() {
        VirtualNumberSession.logInWithNumber(PHONE, NUMBER);
        VirtualNoConfig.fetchVirtualNo(Robolectric.buildActivity(Activity.class).setup().get(), null);
        ServerRule.waitFor(() -> NUMBER.equals(VirtualNoConfig.virtualNo));
        MyVirtualNoActivity mine = Robolectric.buildActivity(MyVirtualNoActivity.class, route("90003")).setup().get();
        assertEquals("177-0009-0001", ((TextView) mine.findViewById(R.id.tv_virtual_smallnum)).getText().toString());
        assertEquals("189-0000-0001", ((TextView) mine.findViewById(R.id.tv_virtual_miannum)).getText().toString());

        VirtualNoHelpActivity help = Robolectric.buildActivity(VirtualNoHelpActivity.class, route("90005")).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) help.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("phonenum=" + PHONE));
        assertTrue(shadowOf((android.webkit.WebView) help.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("https://"));
        Finger.tap(help.findViewById(R.id.back_button)); // 返回
        assertTrue(help.isFinishing());
    }

    @Test
    public void callLogMessageAfterTheMineTabLoginOffersANumber() {
        XhBuySession.logIn(PHONE);
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        LinearLayout today = messages.findViewById(R.id.layout_my_message_today);
        ServerRule.waitFor(() -> today.getChildCount() > 3);
        today.getChildAt(3).performClick();
        assertEquals("90101", XhBuySession.started(messages, BuyVirtualNumberActivity.class).getStringExtra("id"));
    }

    // ---- rules and error paths ----

    @Test
    public void withoutANumberTheCallLogSendsTheUserToBuyOne() {
        VirtualNumberSession.logIn(PHONE);
        CallLogActivity callLog = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        ServerRule.waitFor(callLog::isFinishing);
        assertEquals("您未申请虚号，请先申请。", toastText());
        assertEquals(BuyVirtualNumberActivity.class.getName(), shadowOf(callLog).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutANumberOrAProductTheBuyScreenCloses() throws java.io.IOException {
        ShellViews.serve("virtualno", "[{\"salesProdId\": \"\", \"numbers\": []}]");
        VirtualNumberSession.logIn(PHONE);
        Intent open = new Intent().putExtra("id", "90101");
        BuyVirtualNumberActivity buy = Robolectric.buildActivity(BuyVirtualNumberActivity.class, open).setup().get();
        ServerRule.waitFor(buy::isFinishing);
    }

    @Test
    public void applyingNeedsANumberAndTheAgreement() {
        VirtualNumberSession.logIn(PHONE);
        Intent open = new Intent().putExtra("id", "90101");
        BuyVirtualNumberActivity buy = Robolectric.buildActivity(BuyVirtualNumberActivity.class, open).setup().get();
        GridView grid = buy.findViewById(R.id.gv_virtualnums);
        ServerRule.waitFor(() -> grid.getAdapter() != null);
        buy.findViewById(R.id.btn_apply).performClick();
        assertEquals("请选择一个号码。", toastText());
        grid.performItemClick(null, 0, 0);
        buy.findViewById(R.id.btn_apply).performClick();
        assertEquals("请阅读并同意服务协议。", toastText());
        assertEquals("false", virtualNoOnServer().isPalm);
    }

    @Test
    public void numberScreensWithoutANumberReportItAndClose() {
        VirtualNumberSession.logIn(PHONE);
        VirtualNoCallInActivity callIn = Robolectric.buildActivity(VirtualNoCallInActivity.class).setup().get();
        ServerRule.waitFor(callIn::isFinishing);
        assertEquals("您还未申请小号", toastText());
        VirtualNoCallTimeNewActivity times = Robolectric.buildActivity(VirtualNoCallTimeNewActivity.class).setup().get();
        ServerRule.waitFor(times::isFinishing);
        assertEquals("您还未申请小号", toastText());
    }

    @Test
    public void doNotDisturbPeriodMustNotEndWhereItStarts() {
        VirtualNumberSession.logInWithNumber(PHONE, NUMBER);
        VirtualNoCallTimeNewActivity times = Robolectric.buildActivity(VirtualNoCallTimeNewActivity.class).setup().get();
        ServerRule.waitFor(() -> timePageReady(times));
        addTime(times, false);
        ServerRule.waitFor(() -> "开始时间和结束时间不能相同".equals(toastText()));
        assertEquals(0, ((ListView) timePage(times).findViewById(R.id.lv_calltime)).getAdapter().getCount());
    }

    // ---- helpers ----

    /** A logged-in user with a number, on the call log screen once its dial panel is shown. */
    private CallLogActivity openCallLog() {
        VirtualNumberSession.logInWithNumber(PHONE, NUMBER);
        CallLogActivity callLog = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        ServerRule.waitFor(() -> NUMBER.equals(VirtualNoConfig.virtualNo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return callLog;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a row of the menu last opened, as a finger does; the list clicks it once the press shows. */
    private static void tapPopupItem(int position) {
        ListView items = popup().getContentView().findViewById(R.id.listView);
        Finger.tap(items.getChildAt(position));
    }

    private static Intent route(String code) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionRouter(home, code).navigate();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The page of daily periods (the screen's second page). */
    private static View timePage(VirtualNoCallTimeNewActivity times) {
        return ReflectionHelpers.<java.util.List<View>>getField(times, "pageViews").get(1);
    }

    private static boolean timePageReady(VirtualNoCallTimeNewActivity times) {
        return ((ViewPager) times.findViewById(R.id.msg_viewpager)).getAdapter() != null;
    }

    /**
     * On the daily periods' tab, adds a period from now to an hour later (or, unmoved, to now) through
     * 添加 (the first one's when there is none) and the two time wheels.
     */
    private static void addTime(VirtualNoCallTimeNewActivity times, boolean laterEnd) {
        ServerRule.waitFor(() -> timePageReady(times));
        Finger.tap(times.findViewById(R.id.ll_number_free));
        settle(times.findViewById(R.id.msg_viewpager));
        View first = timePage(times).findViewById(R.id.btn_add_first);
        Finger.tap(first.isShown() ? first : timePage(times).findViewById(R.id.btn_add));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        if (laterEnd) {
            View hours = end.findViewById(R.id.hour);
            hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
            hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 50, 0));
            hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 50, 0));
        }
        end.findViewById(R.id.btn_save).performClick();
    }

    /** Runs the pager's scroll to its end, frame by frame, as the phone's drawing does. */
    private static void settle(ViewPager pager) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    private static String toastText() {
        return CustomToast.toast == null ? null
                : ((TextView) CustomToast.toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    private static com.evlevio.mihao.communication.response.GetVirtualNoResponse virtualNoOnServer() {
        return new GetVirtualNoRequest().getResponse();
    }

    private static String callInOnServer() {
        return new QueryCallInRequest().getResponse().getStatus();
    }

}
