package com.evlevio.mihao.shell;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.ContactActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.more.AboutActivity;
import com.evlevio.mihao.more.BroadbandZoneActivity;
import com.evlevio.mihao.more.HelpActivity;
import com.evlevio.mihao.more.UpdateActivity;
import com.evlevio.mihao.more.call.CallRemindActivity;
import com.evlevio.mihao.recharge.ReChargeMainActivity;
import com.evlevio.mihao.more.packagechange.PackageChangeActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ShellScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Opens the screen a page code leads to (a push, an ad or a menu item), from a plain activity. */
    private static <T extends Activity> T open(String code, Class<T> screen) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionRouter(home, code).navigate();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps row 0, gives the holder's name and ID, confirms, and returns the tip shown. */
    private static String changePackage(PackageChangeActivity page, String name, String id) {
        ListView list = page.findViewById(R.id.packagechange_listview);
        Finger.tap(list.getChildAt(0));
        Dialog holder = ShadowDialog.getLatestDialog();
        ((EditText) holder.findViewById(R.id.name_edit)).setText(name);
        ((EditText) holder.findViewById(R.id.idnumber_edit)).setText(id);
        holder.findViewById(R.id.bt_sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("本月套餐：4G畅享39元套餐\n下月套餐：59元", text(confirm, R.id.tv_content));
        confirm.findViewById(R.id.bt_sure).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure) != null);
        return text(ShadowDialog.getLatestDialog(), R.id.tv_content);
    }

    @Test
    public void packageChangeNeedsTheHoldersIdAndThenChanges() throws Exception {
        StringBuilder packages = new StringBuilder("[");
        for (int price = 39; price < 200; price += 20) {
            packages.append(price > 39 ? "," : "").append(String.format("{\"Id\": \"T%d\", \"Price\": \"%d\", \"LlSize\": \"1G\", \"YySize\": \"200分钟\", \"DetailDescription\": \"4G畅享%d元套餐\", \"ShowSort\": \"1\"}", price, price, price));
        }
        ShellViews.serve("packages4g", packages + "]");
        TestLogin.logIn("18900000051");
        PackageChangeActivity page = open("1000010", PackageChangeActivity.class);
        ListView list = page.findViewById(R.id.packagechange_listview);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 8);
        shadowOf(Looper.getMainLooper()).idle();
        for (int text : new int[] {R.id.packagechange_tariff_tv, R.id.packagechange_phonenumber_tv, R.id.packagechange_packageofthemonth_tv}) {
            Finger.sees(page.findViewById(text));
        }
        assertEquals("4G畅享39元套餐", ((TextView) page.findViewById(R.id.packagechange_packageofthemonth_tv)).getText().toString());
        assertEquals("我的号码：18900000051", ((TextView) page.findViewById(R.id.packagechange_phonenumber_tv)).getText().toString());
        Finger.tap(page.findViewById(R.id.packagechange_bussinessquery_btn)); // 业务查询
        assertEquals(CallRemindActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("未设置成功，请稍后再试。\n\t\t\t或详询10000", changePackage(page, "张三", "1234"));
        assertEquals("设置成功√", changePackage(page, "张三", "11010519491231002X"));
        PackageChangeActivity again = open("1000010", PackageChangeActivity.class);
        ServerRule.waitFor(() -> ((ListView) again.findViewById(R.id.packagechange_listview)).getAdapter().getCount() == 8);
        assertEquals("4G畅享59元套餐", ((TextView) again.findViewById(R.id.packagechange_packageofthemonth_tv)).getText().toString());
    }

    @Test
    public void broadbandZoneAdOpensItsPage() {
        BroadbandZoneActivity zone = Robolectric.buildActivity(BroadbandZoneActivity.class).setup().get();
        GridView grid = zone.findViewById(R.id.gv_funcs);
        ServerRule.waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent page = shadowOf(zone).getNextStartedActivity();
        assertEquals(CommWebkitActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/promo/broadband.html", page.getStringExtra("URL"));
    }

    @Test
    public void aboutShowsBuildInfoOnTheSeventhTap() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.help_version_text);
        assertEquals("版本：1.0", version.getText().toString());
        for (int i = 0; i < 6; i++) {
            version.performClick();
        }
        assertEquals(null, ShadowDialog.getLatestDialog());
        version.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertEquals("当前版本为最新版本！", ((TextView) update.findViewById(R.id.new_version)).getText().toString());
        assertFalse(update.findViewById(R.id.updateBtn).isEnabled());
    }

    @Test
    public void helpSearchKeepsTheMatchingQuestions() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ((EditText) help.findViewById(R.id.btn_help_search_edit)).setText("套餐");
        help.findViewById(R.id.btn_help_search_btn).performClick();
        String shown = ((TextView) help.findViewById(R.id.help_text)).getText().toString();
        assertTrue(shown.contains("6、为什么我的流量超出套餐后不显示？") && shown.contains("11、客户端上为什么无法变更套餐？"));
        assertFalse(shown.contains("为什么手动输入账号密码失败"));
        ((EditText) help.findViewById(R.id.btn_help_search_edit)).setText("没有这个词");
        help.findViewById(R.id.btn_help_search_btn).performClick();
        assertEquals("", ((TextView) help.findViewById(R.id.help_text)).getText().toString());
    }

    @Test
    public void contactPickReturnsTheNumberToTheCaller() {
        String[][] rows = new String[53][];
        rows[0] = new String[] {"李四", "+86 189-0000-0061"};
        for (int i = 1; i < rows.length; i++) { // two a letter, A to Z
            rows[i] = new String[] {(char) ('A' + (i - 1) / 2) + "user" + i, "+86 189-0000-" + (1000 + i)};
        }
        ShellContacts.rows = rows;
        Robolectric.setupContentProvider(ShellContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestLogin.logIn("18900000061");
        ReChargeMainActivity recharge = open("30001", ReChargeMainActivity.class);
        Finger.tap(recharge.findViewById(R.id.charge_call_select_numbet_btn)); // 选择手机号码
        Intent intent = shadowOf(recharge).getNextStartedActivityForResult().intent;
        ContactActivity pick = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = pick.findViewById(R.id.list_view);
        Finger.tap(pick.findViewById(R.id.MyLetterListView01)); // its middle letter, M
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, list.getFirstVisiblePosition());
        View row = list.getChildAt(0);
        Finger.tap(row);
        assertTrue(pick.isFinishing());
        assertEquals(intent.getIntExtra("type", 0), shadowOf(pick).getResultCode());
        assertEquals("18900001025", shadowOf(pick).getResultIntent().getStringExtra("phonenum"));
        assertEquals("Muser25", shadowOf(pick).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void contactPickClosesWhenContactsAreRefused() {
        ContactActivity pick = Robolectric.buildActivity(ContactActivity.class).setup().get();
        pick.onRequestPermissionsResult(55, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {-1});
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pick).getResultCode());
    }
}
