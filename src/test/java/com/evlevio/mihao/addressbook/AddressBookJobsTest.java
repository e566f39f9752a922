package com.evlevio.mihao.addressbook;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.addressbook.model.proto.SyncEntries.GroupEntry;
import com.evlevio.mihao.common.ConfirmDialogActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.myinfo.MyMessageActivity;
import com.evlevio.mihao.widget.CustomToast;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Address-book backup (page code 50001): upload, download, rollback and history against the sync stand-in. */
@RunWith(AppTestRunner.class)
public class AddressBookJobsTest {
    @Rule public ServerRule server = new ServerRule();
    @Rule public AddressBookSyncRule sync = new AddressBookSyncRule();

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(AddressBookContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        CustomToast.toast = null;
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        TestLogin.logIn("13300000050");
    }

    @Test
    public void uploadSendsTheContactsInBatchesAndRecordsIt() {
        for (int i = 0; i < 101; i++) { // two batches of at most 100
            addContact("联系人" + i, String.valueOf(13300000100L + i));
        }
        Activity main = openScreen();

        Intent succ = upload(main);
        assertEquals(101, succ.getIntExtra("LOAD_NUM", 0));
        Activity succScreen = Robolectric.buildActivity(LoadSuccActivity.class, succ).setup().get();
        assertEquals("您已成功上传101个电话号码！", text(succScreen, R.id.tv_content));
        ServerRule.waitFor(() -> "已上传101个联系人".equals(text(main, R.id.tv_lastload_desc)));

        succScreen.findViewById(R.id.bt_seelog).performClick();
        assertEquals(List.of("上传101个联系人到云端"), history(succScreen));
    }

    @Test
    public void downloadBacksUpThePhoneFirstAndRecordsIt() {
        addContact("张三", "13300000011");
        addContact("李四", "13300000012");
        Activity main = openScreen();
        upload(main);
        addContact("王五", "13300000013");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100);
        main.findViewById(R.id.rl_download).performClick();
        ServerRule.waitFor(() -> "亲，内存不足，请先清理~".equals(lastToast()));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);

        Intent succ = download(main);
        assertEquals(LoadSuccActivity.TYPE_DOWNLOAD, succ.getIntExtra("OPT_TYPE", -1));
        Activity succScreen = Robolectric.buildActivity(LoadSuccActivity.class, succ).setup().get();
        assertEquals("您已成功下载2个电话号码！", text(succScreen, R.id.tv_content));
        assertEquals("the three local contacts are kept in the backup", 3,
                new AddressBookManager(main).restoreLocalContacts().getCount());
        succScreen.findViewById(R.id.bt_seelog).performClick();
        assertEquals(List.of("上传2个联系人到云端", "下载2个联系人到手机"), history(succScreen));
    }

    @Test
    public void rollbackRestoresThePhoneAsItWasBeforeTheDownload() {
        addContact("张三", "13300000011");
        ContentValues birthday = new ContentValues();
        birthday.put(Data.RAW_CONTACT_ID, 1);
        birthday.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
        birthday.put(Event.TYPE, Event.TYPE_BIRTHDAY);
        birthday.put(Event.START_DATE, "1990-05-01");
        resolver.insert(Data.CONTENT_URI, birthday);
        addContact("李四", "13300000012");
        Activity main = openScreen();
        upload(main);
        addContact("王五", "13300000013");
        download(main);
        rollBack(main);

        assertEquals(List.of("13300000011", "13300000012", "13300000013"), phoneNumbers());
        assertNotNull("the rollback is in the history", new LoadHistoryDbHelper(main).getLatestByType(3));
        try (Cursor c = resolver.query(Data.CONTENT_URI, new String[]{Event.START_DATE},
                Data.MIMETYPE + " = ? AND " + Data.RAW_CONTACT_ID + " IN (SELECT _id FROM raw_contacts WHERE deleted = 0)",
                new String[]{Event.CONTENT_ITEM_TYPE}, null)) {
            assertTrue("the birthday is back", c.moveToFirst());
            assertEquals("1990-05-01", c.getString(0));
        }
    }

    @Test
    public void rollbackPutsTheGroupsBackUnderThePhoneAccount() {
        addContact("张三", "13300000011");
        ContentValues account = new ContentValues();
        account.put(RawContacts.ACCOUNT_NAME, "Phone");
        account.put(RawContacts.ACCOUNT_TYPE, "com.android.localphone");
        resolver.update(RawContacts.CONTENT_URI, account, null, null);
        account.put(ContactsContract.Groups.TITLE, "同事");
        resolver.insert(ContactsContract.Groups.CONTENT_URI, account);
        Activity main = openScreen();
        upload(main);
        download(main);
        rollBack(main);

        List<GroupEntry> groups = new GroupManager(main).getAllGroups();
        assertEquals("the group is back under the phone account", 1, groups.size());
        assertEquals("同事", groups.get(0).getTitle());
    }

    /** Drags the rollback handle and confirms, as a user rolls the last download back. */
    private void rollBack(Activity main) {
        ServerRule.waitFor(() -> main.findViewById(R.id.iv_green).isEnabled());
        View handle = main.findViewById(R.id.iv_green);
        handle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        handle.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        confirm(main, 2);
        ServerRule.waitFor(() -> "亲，已成功倒流上次操作前的状态~".equals(lastToast()));
    }

    @Test
    public void nothingToUploadAndAnEmptyCloudAreRefused() {
        Activity main = openScreen();

        main.findViewById(R.id.rl_upload).performClick();
        ServerRule.waitFor(() -> "亲，你的手机中没有联系人哦~".equals(lastToast()));
        main.findViewById(R.id.rl_download).performClick();
        ServerRule.waitFor(() -> "亲，云端没有联系人，立即上传吧~".equals(lastToast()));
        assertNull("no confirmation was asked", shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void theScreenClosesWhenTheSyncServerRefusesTheAccount() {
        MyApplication.userInfo.userId = "";
        Activity main = Robolectric.buildActivity(AddressBookMainActivity.class).setup().get();

        ServerRule.waitFor(() -> "通讯失败，请稍后再试。".equals(lastToast()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theScreenNeedsALoggedInUser() {
        MyApplication.userInfo.loggedIn = false;
        assertTrue(Robolectric.buildActivity(AddressBookMainActivity.class).setup().get().isFinishing());
    }

    // Robolectric lists every started activity (requestCode -1 without a result) in one list for the
    // whole app, read here through getNextStartedActivityForResult.

    /**
     * Opens page code 50001 from its message in My messages (the month group's second row) and
     * waits for the start-up sync (URLs, sign-in, cloud summary).
     */
    private Activity openScreen() {
        Activity from = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        LinearLayout month = from.findViewById(R.id.layout_my_message_month);
        ServerRule.waitFor(() -> month.getChildCount() == 2);
        month.getChildAt(1).performClick();
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(AddressBookMainActivity.class.getName(), intent.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(AddressBookMainActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> main.findViewById(R.id.ll_maindesc2).getVisibility() == View.GONE);
        return main;
    }

    /** Taps upload, confirms, and returns the LoadSuccActivity intent. */
    private Intent upload(Activity main) {
        main.findViewById(R.id.rl_upload).performClick();
        confirm(main, 0);
        return loadSucc(main);
    }

    private Intent download(Activity main) {
        main.findViewById(R.id.rl_download).performClick();
        confirm(main, 1);
        return loadSucc(main);
    }

    /** Waits for the confirmation dialog, taps its yes button and hands the result back. */
    private void confirm(Activity main, int requestCode) {
        ServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        assertEquals(ConfirmDialogActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(ConfirmDialogActivity.class, asked.intent).setup().get();
        dialog.findViewById(R.id.bt_yes).performClick();
        shadowOf(main).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private Intent loadSucc(Activity main) {
        ServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals(LoadSuccActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** Opens the history screen the activity started and returns the rows' descriptions without their time. */
    @SuppressWarnings("unchecked")
    private List<String> history(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(LoadHistoryActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_history);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String desc = (String) ((Map<String, Object>) list.getAdapter().getItem(i)).get("desc");
            rows.add(desc.substring(desc.indexOf("  ") + 2));
        }
        return rows;
    }

    private void addContact(String name, String number) {
        long id = android.content.ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.GIVEN_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Data.CONTENT_URI, values);
    }

    /** Phone numbers of the contacts on the phone, in number order. */
    private List<String> phoneNumbers() {
        List<String> numbers = new ArrayList<>();
        try (Cursor c = resolver.query(Data.CONTENT_URI, new String[]{Phone.NUMBER},
                Data.MIMETYPE + " = ? AND " + Data.RAW_CONTACT_ID + " IN (SELECT _id FROM raw_contacts WHERE deleted = 0)",
                new String[]{Phone.CONTENT_ITEM_TYPE}, Phone.NUMBER)) {
            while (c.moveToNext()) {
                numbers.add(c.getString(0));
            }
        }
        return numbers;
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 0, 0, 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** CustomToast shows its text in its own view. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }
}
