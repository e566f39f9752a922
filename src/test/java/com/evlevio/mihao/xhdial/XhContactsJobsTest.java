package com.evlevio.mihao.xhdial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.xiaohao.activity.AddressMemDetailActivity;
import com.evlevio.mihao.xiaohao.activity.ContactsMain;
import com.evlevio.mihao.xiaohao.activity.MyAliaActivity;
import com.evlevio.mihao.xiaohao.addresslist.CallDetailsFragment;
import com.evlevio.mihao.xiaohao.contact.LocalContactFragment;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.model.Contact2;
import com.evlevio.mihao.xiaohao.model.XiaoHaoDbHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The xiaohao contacts screen, the contact detail and adding, editing and deleting a contact. */
@RunWith(AppTestRunner.class)
public class XhContactsJobsTest {
    @Rule public ServerRule server = new ServerRule();

    private static final String ME = "18900007777", XH = "17300030002";
    private static final String ZHANG = "18912345678", LI = "13312345678";

    /** The phone's contacts of XhDialSession, with no contact groups or accounts. */
    public static class GroupsContacts extends XhDialSession.Contacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return projection == null || !Arrays.asList(projection).contains("display_name") || uri.getPath().startsWith("/groups")
                    ? new MatrixCursor(projection == null ? new String[0] : projection) : super.query(uri, projection, selection, args, sort);
        }
    }

    @Before public void phoneContacts() {
        XhDialSession.Contacts.rows.clear();
        XhDialSession.Contacts.rows.add(new String[] {"1", "张三", ZHANG});
        XhDialSession.Contacts.rows.add(new String[] {"2", "李四", LI});
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(GroupsContacts.class).create(info);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String customToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    /** Opens the edit screen the detail's given button starts. */
    private static View modify(AddressMemDetailActivity detail, View button) {
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyAliaActivity.class.getName(), next.getComponent().getClassName());
        MyAliaActivity alia = Robolectric.buildActivity(MyAliaActivity.class, next).setup().get();
        idle();
        return alia.getWindow().getDecorView();
    }

    /** The contacts screen, which opens the user's xiaohao contacts database. */
    private static ContactsMain openContacts() {
        XhDialSession.logInWithXiaohao(ME, XH);
        ContactsMain contacts = Robolectric.buildActivity(ContactsMain.class).setup().get();
        ServerRule.waitFor(() -> MyApplication.userModel.callAmount != null);
        return contacts;
    }

    private static void save(View screen, int button, String result) {
        ShadowToast.reset(); // the previous step's toast must not pass for this one's
        screen.findViewById(button).performClick();
        ServerRule.waitFor(() -> result.equals(toast()));
        idle();
    }

    @Test public void xiaohaoLinkOpensTheContactsListAndARowOpensItsDetail() {
        XhDialSession.logInWithXiaohao(ME, XH);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new ActionRouter(main, "1000037").navigate();
        Intent[] started = {null};
        ServerRule.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && ContactsMain.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });

        ContactsMain contacts = Robolectric.buildActivity(ContactsMain.class, started[0]).setup().get();
        ListView list = contacts.findViewById(R.id.lv_contacts);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 2);
        idle();
        Finger.sees(contacts.findViewById(R.id.v_alphabets));
        Finger.sees(contacts.findViewById(R.id.tv_float_alphabet));
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_chinName)).getText().toString());

        Finger.tap(row);
        Intent detail = shadowOf(contacts).getNextStartedActivity();
        assertEquals(AddressMemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ZHANG, ((Contact2) detail.getSerializableExtra("ContactM")).number);
    }

    @Test public void aTouchOnTheLetterBarJumpsToThatLettersContacts() {
        XhDialSession.Contacts.rows.clear();
        for (int i = 0; i < 30; i++) XhDialSession.Contacts.rows.add(new String[] {"" + i, (i < 20 ? "Anna " : "Wang ") + i, "1891234" + (5000 + i)});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsMain contacts = openContacts();
        ListView list = contacts.findViewById(R.id.lv_contacts);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 30);
        idle();
        View bar = contacts.findViewById(R.id.v_alphabets);
        Finger.sees(bar);
        float w = (22 + 0.5f) * bar.getHeight() / 27; // W's place among A-Z and #
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, w, 0));
        idle();
        assertEquals(20, list.getFirstVisiblePosition());
        assertEquals("W", ((TextView) contacts.findViewById(R.id.tv_toast)).getText().toString());
        Finger.sees(contacts.findViewById(R.id.tv_toast));
    }

    @Test public void contactIsAddedEditedAndDeletedFromItsDetail() {
        openContacts();
        Contact2 phoneContact = new Contact2();
        phoneContact.number = ZHANG;
        phoneContact.name = "张三";
        phoneContact.type = 2;
        AddressMemDetailActivity detail = Robolectric.buildActivity(AddressMemDetailActivity.class,
                ContactUtils.createDetailIntent(RuntimeEnvironment.getApplication(), phoneContact, 0)).setup().get();
        TextView name = detail.findViewById(R.id.name);
        ServerRule.waitFor(() -> "张三".equals(name.getText().toString()));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.myListView)).getChildCount());

        // add
        View add = modify(detail, detail.findViewById(R.id.addToLocalContacts1));
        ((EditText) add.findViewById(R.id.name)).setText("张三");
        ((EditText) add.findViewById(R.id.content)).setText(ZHANG);
        save(add, R.id.save, "操作成功。");
        View edit = detail.findViewById(R.id.rightText);
        assertEquals("now a xiaohao contact: edit", View.VISIBLE, edit.getVisibility());

        // edit: rename and add a number
        View change = modify(detail, edit);
        assertEquals(ZHANG, ((EditText) change.findViewById(R.id.content)).getText().toString());
        ((EditText) change.findViewById(R.id.name)).setText("张三丰");
        change.findViewById(R.id.op).performClick();
        LinearLayout rows = change.findViewById(R.id.container);
        ((EditText) rows.getChildAt(0).findViewById(R.id.content)).setText(LI);
        save(change, R.id.rightText, "操作成功。");
        assertEquals("张三丰", name.getText().toString());
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.myListView)).getChildCount());
        Cursor byNew = XiaoHaoDbHelper.getInstance(detail).searchUsersByKeyword(LI);
        assertTrue("the new number belongs to the contact", byNew.moveToFirst());
        assertEquals("张三丰", byNew.getString(0));
        byNew.close();

        // delete
        save(modify(detail, edit), R.id.save, "操作成功。");
        assertTrue(detail.isFinishing());
        Cursor gone = XiaoHaoDbHelper.getInstance(detail).searchUsersByKeyword(ZHANG);
        assertEquals(0, gone.getCount());
        gone.close();
    }

    /** The phone's contacts of XhDialSession, keeping the deletes they are asked for. */
    public static class DeletingContacts extends XhDialSession.Contacts {
        static final java.util.List<String> deleted = new java.util.ArrayList<>();
        @Override public int delete(Uri uri, String selection, String[] args) {
            deleted.add(uri.getPath() + " " + selection + " " + Arrays.toString(args));
            return 1;
        }
    }

    @Test public void contactsTabDetailsShowTheContactAndEditAndDeleteIt() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(DeletingContacts.class).create(info);
        DeletingContacts.deleted.clear();
        com.ultrapower.utils.PreferenceUtils.put(MyApplication.appContext, "IsLogin", "yes");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildService(com.evlevio.mihao.xiaohao.addresslist.ContactsServices.class).create();
        main.findViewById(R.id.main_tab_contacts).performClick();
        idle();
        ListView list = main.findViewById(R.id.country_lvcountry);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("张三".equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) row.findViewById(R.id.iv_details).performClick();
        }
        idle();
        View details = main.getSupportFragmentManager().findFragmentByTag(CallDetailsFragment.class.getName()).getView();
        assertEquals(ZHANG, ((TextView) details.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("张三", ((TextView) details.findViewById(R.id.title)).getText().toString());

        details.findViewById(R.id.edit_contact).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("content://com.android.contacts/contacts/1", edit.getDataString());

        details.findViewById(R.id.rl_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        assertTrue(DeletingContacts.deleted.toString(), DeletingContacts.deleted.contains("/raw_contacts _id=? [1]"));
    }

    @Test public void theSearchBoxOfAContactsTabWithoutContactsCanBeLeft() {
        MyApplication.contactList = null; // the phone's contacts were not read
        com.ultrapower.utils.PreferenceUtils.put(MyApplication.appContext, "IsLogin", "yes");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_contacts).performClick();
        ServerRule.waitFor(() -> "无联系人或无权限".equals(toast()));
        View search = main.findViewById(R.id.filter_edit);
        assertTrue(search.requestFocus());
        search.clearFocus();
        assertFalse(search.hasFocus());
    }

    @Test public void refusals() {
        // contacts permission denied: nothing loads
        ContactsMain contacts = openContacts();
        LocalContactFragment list = (LocalContactFragment) contacts.getSupportFragmentManager().findFragmentById(R.id.local_contacts);
        list.onRequestPermissionsResult(0x37, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("请在权限设置中手动开启相机权限后再试", customToast());
        assertEquals(View.GONE, contacts.findViewById(R.id.lv_contacts).getVisibility());

        // a phone with no contacts: the empty group's text and 添加 show instead of the list
        XhDialSession.Contacts.rows.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsMain empty = Robolectric.buildActivity(ContactsMain.class).setup().get();
        ServerRule.waitFor(() -> empty.findViewById(R.id.ll_gp_contacts_null).getVisibility() == View.VISIBLE);
        idle();
        Finger.sees(empty.findViewById(R.id.tv_nulldata));
        Finger.sees(empty.findViewById(R.id.btn_add_group_contact));
        assertFalse(empty.findViewById(R.id.rl_loading).isShown());

        // a number with no contact: only adding is offered
        Contact2 unknown = new Contact2();
        unknown.number = "13900001111";
        unknown.type = 2;
        AddressMemDetailActivity detail = Robolectric.buildActivity(AddressMemDetailActivity.class,
                ContactUtils.createDetailIntent(RuntimeEnvironment.getApplication(), unknown, 0)).setup().get();
        ServerRule.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.myListView)).getChildCount() == 1);
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.addToLocalContacts1).getVisibility());
        assertNotEquals(View.VISIBLE, detail.findViewById(R.id.rightText).getVisibility());

        // an empty name is refused
        View add = modify(detail, detail.findViewById(R.id.addToLocalContacts1));
        add.findViewById(R.id.save).performClick();
        assertEquals("姓名不能为空！", toast());

        // a number row added after a delete keeps the rows above
        ((EditText) add.findViewById(R.id.name)).setText("王五");
        LinearLayout rows = add.findViewById(R.id.container);
        add.findViewById(R.id.op).performClick();
        add.findViewById(R.id.op).performClick();
        rows.getChildAt(1).findViewById(R.id.op).performClick(); // the second row is taken away again
        add.findViewById(R.id.op).performClick();
        ((EditText) rows.getChildAt(0).findViewById(R.id.content)).setText("13900002222");
        ((EditText) rows.getChildAt(1).findViewById(R.id.content)).setText("13900003333");
        save(add, R.id.save, "操作成功。");
        for (String number : new String[] {"13900002222", "13900003333"}) {
            Cursor saved = XiaoHaoDbHelper.getInstance(detail).searchUsersByKeyword(number);
            assertTrue(number + " is saved", saved.moveToFirst());
            assertEquals("王五", saved.getString(0));
            saved.close();
        }
    }
}
