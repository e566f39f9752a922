package com.evlevio.mihao.shell;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.communication.response.model.PushMsgItem;
import com.evlevio.mihao.map.BroadbandQueryActivity;
import com.evlevio.mihao.push.BootBroadcastReceiver;
import com.evlevio.mihao.push.MsgService;
import com.evlevio.mihao.push.ShowPushMsgActivity;
import com.evlevio.mihao.xhbuy.XhBuySession;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(AppTestRunner.class)
public class ShellPushTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void bootStartsThePushService() {
        Application app = RuntimeEnvironment.getApplication();
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MsgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alarmPollsTheServerAndNotifiesWhileTheAppIsClosed() throws Exception {
        // The app is closed: drop the activities earlier tests left open (the static stack outlives them).
        Field open = MyApplication.class.getDeclaredField("activityStack");
        open.setAccessible(true);
        ((List<?>) open.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        TestLogin.logIn("18900000021");
        SharedPrefs.savePhoneNumber(app, "18900000021");
        SharedPrefs.saveUserToken(app, MyApplication.userInfo.token);
        Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull("first poll armed", shadowOf(alarms).getNextScheduledAlarm());
        app.sendBroadcast(new Intent("PUSH_START").setPackage(app.getPackageName()));
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ServerRule.waitFor(() -> notices.size() == 1);
        Notification notice = notices.getAllNotifications().get(0);
        assertEquals("宽带查询上线", notice.extras.getString(Notification.EXTRA_TITLE));
        long next = SharedPrefs.getNextAskTime(app) - System.currentTimeMillis();
        assertTrue("next poll after the server's 300000 ms", next > 290000 && next <= 300000);
    }

    @Test
    public void pushAfterTheAppsLoginShowsItsDialog() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = XhBuySession.logIn("18900000022");
        Intent started;
        do {
            started = shadowOf(main).getNextStartedService();
        } while (!MsgService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(MsgService.class, started).create().startCommand(0, 1);
        app.sendBroadcast(new Intent("PUSH_START").setPackage(app.getPackageName()));
        Intent[] shown = new Intent[1];
        ServerRule.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (ShowPushMsgActivity.class.getName().equals(next.getComponent().getClassName())) shown[0] = next;
            }
            return shown[0] != null;
        });
        ShowPushMsgActivity dialog = Robolectric.buildActivity(ShowPushMsgActivity.class, shown[0]).setup().get();
        assertEquals("宽带查询上线", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pushDialogOpensItsPage() {
        PushMsgItem message = new PushMsgItem();
        message.setTitle("宽带查询上线");
        message.setLinkType("1");
        message.setLink("80027");
        Intent intent = new Intent().putExtra("MSG_DATA", message);
        ShowPushMsgActivity dialog = Robolectric.buildActivity(ShowPushMsgActivity.class, intent).setup().get();
        dialog.findViewById(R.id.bt_yes).performClick();
        assertEquals(BroadbandQueryActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }
}
