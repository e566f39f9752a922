package com.evlevio.mihao.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.SplashActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.util.DateUtils2;
import com.evlevio.mihao.kefu.push.AliasManager;
import com.evlevio.mihao.widget.FlowWidget;
import com.evlevio.mihao.xiaohao.service.XHCallService;
import com.ultrapower.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(AppTestRunner.class)
@Config(shadows = ShellReceiverTest.WidgetsByProvider.class)
public class ShellReceiverTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** A launcher's update of all widgets of a provider reaches each of them. */
    @Implements(AppWidgetManager.class)
    public static class WidgetsByProvider extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private static Intent push(String action, String sendType) {
        return new Intent(action).addCategory("com.evlevio.mihao")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"sendtype\":\"" + sendType + "\",\"callingNumber\":\"18900000081\"}");
    }

    /** A new widget as the home screen shows it: in a frame of the size flow_widget_info asks for. */
    static View hosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(FlowWidget.class, R.layout.widget);
        XmlResourceParser info = app.getResources().getXml(R.xml.flow_widget_info);
        while (info.next() != XmlResourceParser.START_TAG) {
        }
        TypedArray size = app.getResources().obtainAttributes(Xml.asAttributeSet(info), new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(home);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        screen.addView(widget, new FrameLayout.LayoutParams(size.getDimensionPixelSize(0, 0), size.getDimensionPixelSize(1, 0)));
        home.setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return widget;
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedNoticeRelaunchesTheAppAtItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.instance = null;
        send(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "2"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("MihaoMessageListView2", launch.getStringExtra("towhere"));
        send(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "1"));
        assertEquals("notice", shadowOf(app).getNextStartedActivity().getStringExtra("towhere"));
    }

    @Test
    public void receivedMessageNoticeRecountsUnreadAndTellsTheMessageList() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MyApplication.communicationManager.unreadTotal = 3;
        final String[] sqlName = new String[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { sqlName[0] = intent.getStringExtra("sqlname"); }
        }, new IntentFilter("com.mihao.mybroadcast"), Context.RECEIVER_NOT_EXPORTED);
        send(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "2"));
        assertEquals(0, MyApplication.communicationManager.unreadTotal);
        assertEquals("3", sqlName[0]);
        main.destroy();
    }

    @Test
    public void anonymousCallMessageTurnsOnTheCallOverlay() {
        XHCallService.overlayEnabled = "no";
        send(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "3"));
        assertEquals("yes", XHCallService.overlayEnabled);
    }

    @Test
    public void aliasIsReportedSet() {
        Application app = RuntimeEnvironment.getApplication();
        AliasManager.getInstance(app).setAlias("mihao-18900000082");
        assertEquals("", PreferenceUtils.get(app, "JPushSuccess", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("yes", PreferenceUtils.get(app, "JPushSuccess", ""));
    }

    @Test
    public void widgetShowsTheSavedBillOnItsUpdateBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs.savePhoneNumber(app, "18900000083");
        SharedPrefs.saveSumCharge(app, "35.00");
        SharedPrefs.saveTotalFlow(app, "2048");
        SharedPrefs.saveDifference(app, "1024");
        View widget = hosted();
        send(new Intent("com.ct.client.widget.hgobillupdate"));
        assertEquals("35.00", ((TextView) widget.findViewById(R.id.tel_fee)).getText().toString());
        assertEquals("1.00MB/2.00MB", ((TextView) widget.findViewById(R.id.used)).getText().toString());
        assertEquals("50%", ((TextView) widget.findViewById(R.id.progress_text)).getText().toString());
        assertEquals(DateUtils2.getCurrentDate(), ((TextView) widget.findViewById(R.id.refresh_text)).getText().toString());
        SharedPrefs.saveSumCharge(app, "12345.67");
        SharedPrefs.saveBalance(app, "98765.43");
        SharedPrefs.saveTotalFlow(app, "104857600");
        SharedPrefs.saveDifference(app, "103809024");
        send(new Intent("com.ct.client.widget.hgobillupdate"));
        assertEquals("99%", ((TextView) widget.findViewById(R.id.progress_text)).getText().toString());
        for (int figure : new int[] {R.id.tel_fee, R.id.balance, R.id.used, R.id.progress_text, R.id.progress_bar, R.id.refresh_text}) {
            Finger.sees(widget.findViewById(figure));
        }
    }

    @Test
    public void widgetButtonsOpenTheAppOnlyForALoggedInNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View widget = hosted();
        Finger.tap(widget.findViewById(R.id.launch_button)); // 查看详情
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(widget.findViewById(R.id.refresh_button)); // 刷新
        assertNull("no saved login: logs in instead", shadowOf(app).getNextStartedActivity());
        SharedPrefs.savePhoneNumber(app, "18900000084");
        Finger.tap(widget.findViewById(R.id.refresh_button));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
