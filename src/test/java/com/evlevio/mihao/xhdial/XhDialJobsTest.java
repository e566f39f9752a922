package com.evlevio.mihao.xhdial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.GetCalllogRequest;
import com.evlevio.mihao.communication.request.XhDialRequest;
import com.evlevio.mihao.communication.response.GetCalllogResponse;
import com.evlevio.mihao.communication.request.XhSetOpenRequest;
import com.evlevio.mihao.xiaohao.addresslist.CallDetailsFragment;
import com.evlevio.mihao.xiaohao.addresslist.ContactsServices;
import com.evlevio.mihao.xiaohao.calllog.ContentObserverService;
import com.evlevio.mihao.xiaohao.mhmessage.MHMessage;
import com.evlevio.mihao.xiaohao.service.PhoneCallReceiver;
import com.evlevio.mihao.xiaohao.service.XHCallService;
import com.evlevio.mihao.xiaohao.t9search.CallLogDao;
import com.evlevio.mihao.xiaohao.t9search.ContactSearchManager;
import com.evlevio.mihao.xiaohao.t9search.T9QuickDialFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The dialer, call log, quick dial, call details, contacts tab and the call services. */
@RunWith(AppTestRunner.class)
public class XhDialJobsTest {
    @Rule public ServerRule server = new ServerRule();

    private static final String ME = "18900007777", XH = "17300030002";
    private static final String ZHANG = "18912345678", LI = "13312345678", ZHANG2 = "18987654321";

    @Before public void freshContactSearch() throws Exception {
        Field instance = ContactSearchManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MyApplication.extraParams.clear();
        MyApplication.isRealNameChecked = false;
        XhDialSession.Contacts.rows.clear();
    }

    // ---- helpers

    private ActivityController<MainActivity> controller;

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View shown(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f.getView();
        }
        return null;
    }

    private static void press(View dial, String digits) {
        int[] keys = {R.id.idialNum0, R.id.idialNum1, R.id.idialNum2, R.id.idialNum3, R.id.idialNum4,
                R.id.idialNum5, R.id.idialNum6, R.id.idialNum7, R.id.idialNum8, R.id.idialNum9};
        for (char c : digits.toCharArray()) dial.findViewById(keys[c - '0']).performClick();
    }

    private static ListView list(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void canPhone() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.phone";
        dialer.activityInfo.name = "com.android.phone.Dialer";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")), dialer);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static Intent nextCall() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(next.getAction())) return next;
        }
        return null;
    }

    private static void localMissedCall(String number, long time) {
        new CallLogDao(RuntimeEnvironment.getApplication()).insertCallLog(number, String.valueOf(time), "-1", "0", "5", "未知", "0", null, "", null);
    }

    private static int rows(String number) {
        Cursor c = new CallLogDao(RuntimeEnvironment.getApplication()).queryByCalledNumber(number);
        try { return c.getCount(); } finally { c.close(); }
    }

    /** Taps a list's row where it shows; the list clicks it once the press has shown. */
    private static void tapRow(View row) {
        Finger.tap(row);
    }

    /** The number chooser that shows: the numbers it lists and 取消 show; gives its first number's button. */
    private static TextView chooserButton(Dialog chooser) {
        assertTrue(chooser.isShowing());
        ListView numbers = chooser.findViewById(R.id.list_button);
        assertTrue(numbers.getChildCount() >= 2);
        for (int i = 0; i < numbers.getChildCount(); i++) Finger.sees(numbers.getChildAt(i).findViewById(R.id.bt_phone));
        Finger.sees(chooser.findViewById(R.id.cancel));
        return numbers.getChildAt(0).findViewById(R.id.bt_phone);
    }

    private static Dialog clickDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Logs in with the xiaohao and places a call to ZHANG from it, which the server keeps. */
    private static void xiaohaoCallOnTheServer() {
        XhDialSession.logInWithXiaohao(ME, XH);
        XhDialRequest call = new XhDialRequest();
        call.setPhoneNum(ME);
        call.setXiaoHao(XH);
        call.setTarget(ZHANG);
        XhDialSession.check(call.getResponse());
    }

    // ---- the call log

    @Test public void callLogMergesTheServersCallsIntoTheLocalLog() {
        xiaohaoCallOnTheServer();
        localMissedCall(LI, System.currentTimeMillis() - 60000);

        View dial = shown(launch());
        ListView all = list(dial, R.id.contacts_list_view_calllog);
        ServerRule.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2);
        assertEquals(ZHANG, ((TextView) row(all, 0).findViewById(R.id.dial_listitem_name)).getText().toString());
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.ismihao).getVisibility());
        assertEquals(LI, ((TextView) row(all, 1).findViewById(R.id.dial_listitem_name)).getText().toString());
        assertEquals("stored locally", 1, rows(ZHANG));

        dial.findViewById(R.id.t9_comecall).performClick();
        ListView missed = list(dial, R.id.contacts_list_view_missedcall);
        assertEquals(View.VISIBLE, missed.getVisibility());
        assertEquals(1, missed.getAdapter().getCount());
        assertEquals(LI, ((TextView) row(missed, 0).findViewById(R.id.dial_listitem_name)).getText().toString());
    }

    @Test public void editModeDeletesACallLogEntry() {
        localMissedCall(LI, System.currentTimeMillis() - 60000);
        localMissedCall(ZHANG, System.currentTimeMillis());
        PreferenceHolder.loggedIn();
        View dial = shown(launch());
        ListView all = list(dial, R.id.contacts_list_view_calllog);
        assertEquals(2, all.getAdapter().getCount());

        dial.findViewById(R.id.title_right).performClick();
        assertEquals("完成", ((TextView) dial.findViewById(R.id.title_right)).getText().toString());
        View first = row(all, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.dial_item_leftdel).getVisibility());
        first.findViewById(R.id.dial_item_leftdel).performClick();
        assertEquals(1, all.getAdapter().getCount());
        assertEquals(0, rows(ZHANG));
        assertEquals(1, rows(LI));
    }

    @Test public void deletingAXiaohaoCallRemovesItFromTheServer() throws Exception {
        xiaohaoCallOnTheServer();
        View dial = shown(launch());
        ListView all = list(dial, R.id.contacts_list_view_calllog);
        ServerRule.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);

        dial.findViewById(R.id.title_right).performClick();
        row(all, 0).findViewById(R.id.dial_item_leftdel).performClick();
        ServerRule.settle();
        GetCalllogRequest records = new GetCalllogRequest();
        records.setPhoneNo(ME);
        records.setVirtualNo(XH);
        records.setLastTime("");
        GetCalllogResponse left = records.getResponse();
        XhDialSession.check(left);
        assertTrue(left.callInfo.isEmpty());
        assertEquals(0, rows(ZHANG));
    }

    // ---- the dialpad

    @Test public void t9SearchFindsContactsByPinyinDigitsAndNumber() {
        XhDialSession.phoneContacts("张三", ZHANG, "李四", LI);
        XhDialSession.Contacts.rows.add(new String[] {"1", "张三", ZHANG2}); // 张三 has more numbers than the screen holds
        for (int i = 0; i < 10; i++) XhDialSession.Contacts.rows.add(new String[] {"1", "张三", "1890000000" + i});
        PreferenceHolder.loggedIn();
        View dial = shown(launch());
        ListView contacts = list(dial, R.id.contacts_list_view_contact);
        ServerRule.waitFor(() -> contacts.getAdapter() != null && ContactSearchManager.getInstance(null).isLoaded());
        shadowOf(Looper.getMainLooper()).idle();

        press(dial, "94");   // z h
        assertEquals(View.VISIBLE, contacts.getVisibility());
        assertEquals(1, contacts.getAdapter().getCount());
        assertEquals("张三", ((TextView) row(contacts, 0).findViewById(R.id.dial_listitem_name)).getText().toString());

        // a result with many numbers: its message icon lists them above 取消
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(contacts.getChildAt(0).findViewById(R.id.intomessage));
        Dialog chooser = ShadowDialog.getLatestDialog();
        TextView number = chooserButton(chooser);
        Finger.tap(number);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().toUri(0).contains(number.getText()));
        assertFalse(chooser.isShowing());

        dial.findViewById(R.id.dial_delete_btn).performLongClick();
        assertEquals(View.GONE, contacts.getVisibility());
        press(dial, "1331");
        assertEquals(1, contacts.getAdapter().getCount());
        assertEquals("李四", ((TextView) row(contacts, 0).findViewById(R.id.dial_listitem_name)).getText().toString());
    }

    @Test public void t9ResultCallIconOpensThatContactsDetails() {
        XhDialSession.phoneContacts("张三", ZHANG, "李四", LI);
        PreferenceHolder.loggedIn();
        localMissedCall(ZHANG, System.currentTimeMillis());
        MainActivity main = launch();
        View dial = shown(main);
        ListView contacts = list(dial, R.id.contacts_list_view_contact);
        ServerRule.waitFor(() -> contacts.getAdapter() != null && ContactSearchManager.getInstance(null).isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        String[][] searches = {{"1331", LI, "李四", "0"}, {"94", ZHANG, "张三", "1"}};
        for (String[] search : searches) {
            press(dial, search[0]);
            row(contacts, 0).findViewById(R.id.intophone).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View details = shown(main);
            assertEquals(search[1], ((TextView) details.findViewById(R.id.tv_phone)).getText().toString());
            assertEquals(search[2], ((TextView) details.findViewById(R.id.title)).getText().toString());
            assertEquals(Integer.parseInt(search[3]), list(details, R.id.lv_item).getAdapter().getCount());
            details.findViewById(R.id.back_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            dial.findViewById(R.id.dial_delete_btn).performLongClick();
        }
    }

    @Test public void localCallDialsTheTypedNumberOnlyWithThePermission() {
        PreferenceHolder.loggedIn();
        View dial = shown(launch());
        press(dial, ZHANG);
        dial.findViewById(R.id.bendicall).performClick();
        assertNull("no CALL_PHONE, no call", nextCall());
        assertEquals(ZHANG, ((EditText) dial.findViewById(R.id.dial_input_edit_text)).getText().toString());

        canPhone();
        dial.findViewById(R.id.bendicall).performClick();
        assertEquals("tel:" + ZHANG, nextCall().getDataString());
        assertEquals("", ((EditText) dial.findViewById(R.id.dial_input_edit_text)).getText().toString());
    }

    @Test public void xiaohaoCallIsPlacedByTheServerAndJoinsTheCallLog() {
        XhDialSession.logInWithXiaohao(ME, XH);
        canPhone();
        boolean[] changed = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { changed[0] = true; }
        }, new IntentFilter("cn.ffcs.workassistant.calllog_change"));
        View dial = shown(launch());
        press(dial, ZHANG);
        dial.findViewById(R.id.mihaocall).performClick();
        ServerRule.waitFor(() -> changed[0]);
        assertNull("not a local call", nextCall());

        controller.pause().resume();
        ListView all = list(dial, R.id.contacts_list_view_calllog);
        ServerRule.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
        assertEquals(ZHANG, ((TextView) row(all, 0).findViewById(R.id.dial_listitem_name)).getText().toString());
    }

    @Test public void xiaohaoCallRefusals() {
        canPhone();
        PreferenceHolder.loggedIn();
        MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = "";
        View dial = shown(launch());
        press(dial, ZHANG);
        dial.findViewById(R.id.mihaocall).performClick();
        assertEquals("您暂无小号", ShadowToast.getTextOfLatestToast());

        XhDialSession.logInWithXiaohao(ME, XH);
        press(dial, "88886666");
        dial.findViewById(R.id.mihaocall).performClick();
        assertEquals("拨打固话请输入区号", ShadowToast.getTextOfLatestToast());

        XhSetOpenRequest close = new XhSetOpenRequest();
        close.setPhoneNum(ME);
        close.setXiaoHao(XH);
        close.setStatus("false");
        XhDialSession.check(close.getResponse());
        press(dial, ZHANG);
        dial.findViewById(R.id.mihaocall).performClick();
        ServerRule.waitFor(() -> "小号已关闭".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- call details and quick dial

    private View openDetails(MainActivity main, String number) {
        ListView all = list(shown(main), R.id.contacts_list_view_calllog);
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            View row = row(all, i);
            if (number.equals(((TextView) row.findViewById(R.id.dial_listitem_name)).getText().toString())) {
                row.findViewById(R.id.intophone).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shown(main);
            }
        }
        throw new AssertionError("no row for " + number);
    }

    @Test public void callDetailsShowHistoryAndLocationAndDeleteTheHistory() {
        XhDialSession.logInWithXiaohao(ME, XH);
        localMissedCall(ZHANG, System.currentTimeMillis() - 60000);
        localMissedCall(ZHANG, System.currentTimeMillis());
        localMissedCall(LI, System.currentTimeMillis() - 120000);
        MainActivity main = launch();
        View details = openDetails(main, ZHANG);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(CallDetailsFragment.class.getName()).isVisible());
        assertEquals(ZHANG, ((TextView) details.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(2, list(details, R.id.lv_item).getAdapter().getCount());
        TextView city = details.findViewById(R.id.city);
        ServerRule.waitFor(() -> "广州".equals(city.getText().toString()));

        details.findViewById(R.id.tv_delete_record).performClick();
        clickDialog(R.id.positiveButton);
        assertEquals(0, list(details, R.id.lv_item).getAdapter().getCount());
        assertEquals(0, rows(ZHANG));
        assertEquals(1, rows(LI));
    }

    @Test public void callDetailsActions() {
        XhDialSession.logInWithXiaohao(ME, XH);
        canPhone();
        localMissedCall(ZHANG, System.currentTimeMillis());
        MainActivity main = launch();
        View details = openDetails(main, ZHANG);

        details.findViewById(R.id.iv_mes).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(MHMessage.class.getName(), sms.getComponent().getClassName());
        assertEquals(ZHANG, sms.getStringExtra("number"));

        assertEquals("unknown number: add", View.VISIBLE, details.findViewById(R.id.rl_add).getVisibility());
        details.findViewById(R.id.rl_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(ZHANG, add.getStringExtra("phone"));

        details.findViewById(R.id.iv_phone).performClick();
        clickDialog(R.id.local_call);
        assertEquals("tel:" + ZHANG, nextCall().getDataString());

        details.findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(main).findViewById(R.id.t9_telephone_dialpad_layout));
    }

    @Test public void quickDialSlotDialsItsContact() {
        XhDialSession.logInWithXiaohao(ME, XH);
        canPhone();
        localMissedCall(ZHANG, System.currentTimeMillis());
        localMissedCall(LI, System.currentTimeMillis() - 60000);
        MainActivity main = launch();
        openDetails(main, ZHANG).findViewById(R.id.rl_subo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View subo = shown(main);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(T9QuickDialFragment.class.getName()).isVisible());
        subo.findViewById(R.id.iv_3).performClick();
        clickDialog(R.id.positiveButton);
        assertEquals(View.VISIBLE, subo.findViewById(R.id.iv_dele3).getVisibility());
        assertFalse(((TextView) subo.findViewById(R.id.tv_setname3)).getText().toString().isEmpty());

        subo.findViewById(R.id.iv_4).performClick();
        clickDialog(R.id.positiveButton);
        assertEquals("该号码已设置", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) subo.findViewById(R.id.tv_setname4)).getText().toString());

        main.switchFragment("CallLogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        View dial = shown(main);
        press(dial, "3");
        dial.findViewById(R.id.bendicall).performClick();
        assertEquals("tel:" + ZHANG, nextCall().getDataString());
        controller.pause().stop().destroy(); // leaving the app closes the quick-dial page too
    }

    // ---- the contacts tab

    @Test public void contactsTabListsSearchesAndCallsPhoneContacts() {
        XhDialSession.phoneContacts("张三", ZHANG, "张三", ZHANG2, "李四", LI);
        canPhone();
        PreferenceHolder.loggedIn();
        MainActivity main = launch();
        Intent service;
        boolean started = false;
        while ((service = shadowOf(main).getNextStartedService()) != null) {
            started |= ContactsServices.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue("MainActivity starts the contacts service", started);
        Robolectric.buildService(ContactsServices.class).create();

        main.findViewById(R.id.main_tab_contacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View contacts = shown(main);
        ListView list = list(contacts, R.id.country_lvcountry);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // 张三's message icon: two numbers, so it asks which one; 取消 closes the question
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("张三".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) Finger.tap(list.getChildAt(i).findViewById(R.id.iv_message));
        }
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooserButton(chooser);
        Finger.tap(chooser.findViewById(R.id.cancel));
        assertFalse(chooser.isShowing());

        ((EditText) contacts.findViewById(R.id.filter_edit)).setText("zhang");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(list.getChildAt(0));
        // a local call asks which number too
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.localCall));
        chooser = ShadowDialog.getLatestDialog();
        TextView number = chooserButton(chooser);
        assertTrue(Arrays.asList(ZHANG, ZHANG2).contains(number.getText().toString()));
        Finger.tap(number);
        assertEquals("tel:" + number.getText(), nextCall().getDataString());
        assertFalse(chooser.isShowing());
    }

    // ---- the call services

    @Test public void incomingCallOverlayShowsWhileRingingWhenSwitchedOn() throws Exception {
        XHCallService service = Robolectric.buildService(XHCallService.class).create().get();
        Field field = XHCallService.class.getDeclaredField("outgoingView");
        field.setAccessible(true);
        View overlay = (View) field.get(service);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, ZHANG);
        assertNull("overlay off", overlay.getParent());

        XHCallService.overlayEnabled = "yes";
        com.ultrapower.utils.PreferenceUtils.put(MyApplication.appContext, "XuanFu", "true");
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, ZHANG);
        assertNotNull(overlay.getParent());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertNull(overlay.getParent());
        assertEquals("no", XHCallService.overlayEnabled);
    }

    @Test public void outgoingCallBannerShowsForACallFromTheAppAndClearsWhenIdle() throws Exception {
        Field field = PhoneCallReceiver.class.getDeclaredField("callView");
        field.setAccessible(true);
        View banner = (View) field.get(null);
        PhoneCallReceiver receiver = new PhoneCallReceiver();
        Context app = RuntimeEnvironment.getApplication();

        receiver.onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, ZHANG));
        assertNull("a call the app did not place", banner.getParent());

        MyApplication.communicationManager.callName = "张三";
        MyApplication.communicationManager.callNumber = ZHANG;
        receiver.onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, ZHANG));
        assertNotNull(banner.getParent());
        assertEquals("张三", ((TextView) banner.findViewById(R.id.callname)).getText().toString());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertEquals("", MyApplication.communicationManager.callName);
        assertNull("hang-up takes the banner away", banner.getParent());

        MyApplication.communicationManager.callName = "张三";
        receiver.onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, ZHANG));
        assertNotNull("the next call from the app shows it again", banner.getParent());
        banner.findViewById(R.id.closecall).performClick();
        assertNull(banner.getParent());
    }

    @Test public void systemCallLogChangeIsBroadcastToTheDialer() {
        Robolectric.buildService(ContentObserverService.class).create();
        boolean[] changed = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { changed[0] = true; }
        }, new IntentFilter("cn.ffcs.workassistant.calllog_change"));
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changed[0]);
    }

    /** The login flag MainActivity reads, for tests that need no server session. */
    private static final class PreferenceHolder {
        static void loggedIn() {
            com.ultrapower.utils.PreferenceUtils.put(MyApplication.appContext, "IsLogin", "yes");
        }
    }
}
