package com.evlevio.mihao.xhmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhSendSmsRequest;
import com.evlevio.mihao.xiaohao.addresslist.CallRecord;
import com.evlevio.mihao.xiaohao.message.MessageStore;
import com.evlevio.mihao.xiaohao.mhmessage.MHMessage;
import com.evlevio.mihao.xiaohao.mihao.MHNote;
import com.evlevio.mihao.xiaohao.mihao.MHSelectContacts;
import com.evlevio.mihao.xiaohao.mihao.MessageLogDao;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class XhMessageJobsTest {
    private static final String PHONE = "13312340001";
    private static final String XIAOHAO = "17300010001";
    private static final String FRIEND = "13800000001";

    @Rule
    public ServerRule server = new ServerRule();

    private MessageStore store;

    @Before
    public void logIn() {
        com.evlevio.mihao.XhTestLogin.logInWithXiaohao(PHONE, XIAOHAO);
        store = new MessageStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void messageTabListsConversationsWithBadgeOpensThreadAndSwipeDeletes() {
        store.upsertSummary("", PHONE, XIAOHAO, FRIEND, "2", "1000", "2024-01-01 10:00:00", "你好", "", "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("towhere", "MihaoMessageListView2")).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        TextView badge = main.findViewById(R.id.main_unread_badge);
        assertEquals("2", badge.getText().toString());

        ListView list = main.findViewById(R.id.message_list);
        shadowOf(list).populateItems();
        View row = list.getChildAt(1);
        assertTrue(((TextView) row.findViewById(R.id.message_body)).getText().toString().contains("你好"));
        list.performItemClick(row, 1, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MHMessage.class.getName(), opened.getComponent().getClassName());
        assertEquals(FRIEND, opened.getStringExtra("number"));
        assertEquals(View.GONE, badge.getVisibility());

        View deleteButton = ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        deleteButton.performClick();
        Cursor left = store.queryConversations();
        assertEquals(0, left.getCount());
        left.close();
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void pullingTheListDownRefreshesWithoutOpeningTheTouchedThread() {
        store.upsertSummary("", PHONE, XIAOHAO, FRIEND, "2", "1000", "2024-01-01 10:00:00", "你好", "", "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("towhere", "MihaoMessageListView2")).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        ListView list = main.findViewById(R.id.message_list);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = list.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + 300, 0));
        // a list clicks its row once the press has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        TextView state = list.findViewById(R.id.tv_state);
        ServerRule.waitFor(() -> "下拉刷新".equals(state.getText().toString()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void messageFromAFriendsXiaohaoArrivesInTheTabWithBadgeAndThread() throws Exception {
        com.evlevio.mihao.XhTestLogin.logInWithXiaohao("13312340002", "17300010002");
        XhSendSmsRequest sms = new XhSendSmsRequest();
        sms.setXiaoHao("17300010002");
        sms.setCalledNo(XIAOHAO);
        sms.setContent("晚上一起吃饭");
        com.evlevio.mihao.XhTestLogin.check(sms.getResponse());
        com.evlevio.mihao.XhTestLogin.logIn(PHONE);
        MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = XIAOHAO;

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("towhere", "MihaoMessageListView2")).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        TextView badge = main.findViewById(R.id.main_unread_badge);
        ServerRule.waitFor(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        ListView list = main.findViewById(R.id.message_list);
        shadowOf(list).populateItems();
        View row = list.getChildAt(1);
        assertTrue(((TextView) row.findViewById(R.id.message_body)).getText().toString().contains("晚上一起吃饭"));
        list.performItemClick(row, 1, 0);
        assertEquals(View.GONE, badge.getVisibility());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("17300010002", opened.getStringExtra("number"));
        MHMessage thread = Robolectric.buildActivity(MHMessage.class, opened).setup().get();
        ListView messages = thread.findViewById(R.id.mhmessage_list);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals(View.VISIBLE, messages.getAdapter().getView(0, null, messages).findViewById(R.id.mhmessage_item_received).getVisibility());

        main.loadUnreadMessages();
        ServerRule.settle();
        assertEquals("read, and not stored twice", View.GONE, badge.getVisibility());
    }

    @Test
    public void searchFindsConversationByContent() {
        store.upsertSummary("", PHONE, XIAOHAO, FRIEND, "0", "1000", "2024-01-01 10:00:00", "周末打球", "", "", "");
        store.upsertSummary("", PHONE, XIAOHAO, "13800000009", "0", "1001", "2024-01-01 11:00:00", "开会", "", "", "");
        MyApplication.contactList = new ArrayList<>(Arrays.asList(new CallRecord("赵六", "13900000000")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("towhere", "MihaoMessageListView2")).setup().get();
        EditText search = main.findViewById(R.id.search_message);
        search.performClick();
        ListView results = main.findViewById(R.id.result_list);
        ServerRule.waitFor(() -> { search.setText("打球"); return results.getAdapter().getCount() > 0; });
        assertEquals(1, results.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.message_list).getVisibility());
    }

    @Test
    public void threadSendsFromXiaohaoAndStoresMessage() {
        MHMessage thread = Robolectric.buildActivity(MHMessage.class,
                new Intent().putExtra("number", FRIEND).putExtra("names", "张三")).setup().get();
        assertEquals("张三", ((TextView) thread.findViewById(R.id.title_text)).getText().toString());
        ((EditText) thread.findViewById(R.id.mhmessage_input)).setText("明天见");
        thread.findViewById(R.id.mhmessage_send).performClick();
        ListView list = thread.findViewById(R.id.mhmessage_list);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 1);

        Cursor sent = store.queryDetailsByNumber(FRIEND);
        assertTrue(sent.moveToFirst());
        assertEquals("明天见", sent.getString(sent.getColumnIndex("sent_content")));
        assertEquals("1", sent.getString(sent.getColumnIndex("issendsuccess")));
        sent.close();
        assertEquals("", ((EditText) thread.findViewById(R.id.mhmessage_input)).getText().toString());
    }

    @Test
    public void sendIsRefusedForEmptyMessageOrWithoutXiaohaoAndServerRefusalIsStoredAsFailed() {
        MHMessage thread = Robolectric.buildActivity(MHMessage.class, new Intent().putExtra("number", FRIEND)).setup().get();
        thread.findViewById(R.id.mhmessage_send).performClick();
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());

        ((EditText) thread.findViewById(R.id.mhmessage_input)).setText("在吗");
        MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = "";
        thread.findViewById(R.id.mhmessage_send).performClick();
        assertEquals("您还没有小号", ShadowToast.getTextOfLatestToast());

        MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = "17300010002";
        thread.findViewById(R.id.mhmessage_send).performClick();
        ListView list = thread.findViewById(R.id.mhmessage_list);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("您暂无该小号", ShadowToast.getTextOfLatestToast());
        Cursor failed = store.queryDetailsByNumber(FRIEND);
        assertTrue(failed.moveToFirst());
        assertEquals("2", failed.getString(failed.getColumnIndex("issendsuccess")));
        failed.close();
    }

    @Test
    public void noteLogRowOpensComposeForItsNumber() {
        new MessageLogDao(RuntimeEnvironment.getApplication()).add("李四", FRIEND, "晚点到", "2024-01-01 09:00:00");
        MyApplication.communicationManager.connected = true;
        MHNote note = Robolectric.buildActivity(MHNote.class).setup().get();
        ListView list = note.findViewById(R.id.mihao_note_listview);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(note).getNextStartedActivity();
        assertEquals(MHMessage.class.getName(), opened.getComponent().getClassName());
        assertEquals(FRIEND, opened.getStringExtra("sendMessageNumber"));
        assertEquals("李四", opened.getStringExtra("sendMessageName"));
    }

    @Test
    public void composePicksRecipientFromContactPicker() {
        MyApplication.contactList = new ArrayList<>(Arrays.asList(new CallRecord("王五", FRIEND)));
        MHMessage compose = Robolectric.buildActivity(MHMessage.class).setup().get();
        compose.findViewById(R.id.mhmessage_contacts).performClick();
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals(MHSelectContacts.class.getName(), pick.getComponent().getClassName());

        MHSelectContacts picker = Robolectric.buildActivity(MHSelectContacts.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.country_lvcountry);
        ServerRule.waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        picker.findViewById(R.id.select_btn).performClick();
        assertEquals(5810, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("王五", ((Map<?, ?>) result.getSerializableExtra("map")).get(FRIEND));

        shadowOf(compose).receiveResult(pick, 5810, result);
        assertEquals(FRIEND, ((EditText) compose.findViewById(R.id.mhmessage_number)).getText().toString());
    }

    @Test
    public void pickerForwardsMessageFromXiaohao() {
        MyApplication.contactList = new ArrayList<>(Arrays.asList(new CallRecord("王五", FRIEND)));
        Activity picker = Robolectric.buildActivity(MHSelectContacts.class, new Intent()
                .putExtra("istransmit", "1").putExtra("transmitmessage", "转发一下")).setup().get();
        picker.findViewById(R.id.select_btn).performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

        ListView list = picker.findViewById(R.id.country_lvcountry);
        ServerRule.waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        picker.findViewById(R.id.select_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        ServerRule.waitFor(picker::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        Cursor sent = store.queryDetailsByNumber(FRIEND);
        assertTrue(sent.moveToFirst());
        assertEquals("转发一下", sent.getString(sent.getColumnIndex("sent_content")));
        sent.close();
    }
}
