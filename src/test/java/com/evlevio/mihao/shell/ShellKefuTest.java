package com.evlevio.mihao.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.kefu.CtPage;
import com.evlevio.mihao.kefu.PluginLauncher;
import com.evlevio.mihao.kefu.activity.ShareHelpActivity;
import com.evlevio.mihao.kefu.activity.UserParams;
import com.evlevio.mihao.kefu.receiver.ScreenReceiver;
import com.evlevio.mihao.widget.CustomToast;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ShellKefuTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The plugin's share request: the helper screen opens the share sheet with the intent's text. */
    @Test
    public void shareHelpOpensTheShareSheet() {
        Intent intent = new Intent().putExtra("title", "客服").putExtra("text", "来试试").putExtra("url", "http://127.0.0.1/s");
        Robolectric.buildActivity(ShareHelpActivity.class, intent).setup();
        ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        sheet.getListView().performItemClick(null, 0, 0);
        ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != sheet);
        assertEquals("来试试", ((android.widget.EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
    }

    /** The bundled plugin is only a placeholder: it is copied out, fails to load, and nothing starts. */
    @Test
    public void placeholderPluginIsCopiedButNotStarted() {
        Application app = RuntimeEnvironment.getApplication();
        CustomToast.toast = null;
        UserParams params = new UserParams();
        params.setMobile("18912345678");
        PluginLauncher.getInstance().startPluginActivity2(app, "com.hgsurfing.kefu.MainActivity", params.toString());
        assertTrue(new File(app.getFilesDir(), "apk/kefu20160122-formal.apk").exists());
        assertEquals("加载插件失败！", lastToast());
    }

    /** A plugin link of type 2 (url) opens the common web view. */
    @Test
    public void pluginLinkOpensThePage() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CtPage.goPage(host, "2", "http://127.0.0.1/help", "帮助");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CommWebkitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/help", next.getStringExtra("URL"));
    }

    /** On unlock in the home province (by the CDMA system id), the province is logged and no roaming is flagged. */
    @Test
    public void unlockAtHomeLogsTheProvince() {
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.communicationManager.phoneNumber = "18912345678";
        MyApplication.communicationManager.userId = "上海市";
        app.getSharedPreferences("more_time", Context.MODE_PRIVATE).edit().putInt("startHour", 0).putInt("endHour", 0).commit();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId("460030912345678");
        CdmaCellLocation cell = new CdmaCellLocation();
        cell.setCellLocationData(1, 0, 0, 13568, 1);
        shadowOf(tm).setCellLocation(cell);

        new ScreenReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        ServerRule.waitFor(() -> !app.getSharedPreferences("dataPerference", Context.MODE_PRIVATE).getString("inlandPushLog", "").isEmpty());
        assertEquals("上海", app.getSharedPreferences("dataPerference", Context.MODE_PRIVATE).getString("inlandPushLog", ""));
    }

    /** CustomToast shows its text in its own view. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }
}
