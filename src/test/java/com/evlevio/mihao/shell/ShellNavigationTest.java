package com.evlevio.mihao.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.ConfirmDialogActivity;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.communication.response.CheckUpdateResponse;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;
import com.evlevio.mihao.communication.task.CheckUpdateTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.update.ClientUpdate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ShellNavigationTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void noUpdate() {
        MainActivity.clientUpdate = null;
    }

    @Test
    public void pageCodesOpenTheirScreens() {
        String[][] routes = {
                {"60001", "recommend.RecomAwardsRuleActivity"}, {"60002", "recommend.GetRecomAwardsActivity"},
                {"80027", "map.BroadbandQueryActivity"}, {"1000010", "more.packagechange.PackageChangeActivity"},
                {"1000011", "more.BroadbandZoneActivity"}, {"1000013", "more.call.CallSetupActivity"},
                {"1000019", "common.webview.OnlineServiceActivity"}, {"1000020", "common.webview.PhoneSearchActivity"},
                {"1000021", "more.UpdateActivity"}, {"1000022", "common.webview.CommWebkitActivity"},
                {"1000036", "more.call.CallRemindActivity"}, {"30006", "common.webview.OnlineBusinessWebkitActivity"},
        };
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] route : routes) {
            new ActionRouter(home, route[0]).navigate();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull(route[0], next);
            assertEquals(route[0], "com.evlevio.mihao." + route[1], next.getComponent().getClassName());
        }
    }

    @Test
    public void signInCodeSignsInOnceADay() throws Exception {
        com.evlevio.mihao.TestLogin.logIn("18900000031");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowToast.reset();
        new ActionRouter(home, "1000025").navigate();
        ServerRule.settle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        new ActionRouter(home, "1000025").navigate();
        ServerRule.waitFor(() -> "签到失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownPageCodeIsReported() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonLinkItem link = new CommonLinkItem();
        link.linkType = "1";
        link.link = "99999";
        link.goTarget(home);
        assertEquals("平台数据异常:相应页面不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void updateCodeOffersTheServersNewVersion() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CheckUpdateTask task = new CheckUpdateTask(home);
        task.setCallback(new ResultCallback() {
            @Override public void onSucc(Object result) {
                MainActivity.clientUpdate = new ClientUpdate(home, (CheckUpdateResponse) result);
            }
            @Override public void onFail(Object result) {
            }
        });
        task.execute();
        ServerRule.waitFor(() -> MainActivity.clientUpdate != null);
        new ActionRouter(home, "1000021").navigate();
        Intent dialog = shadowOf(home).getNextStartedActivityForResult().intent;
        ConfirmDialogActivity confirm = Robolectric.buildActivity(ConfirmDialogActivity.class, dialog).setup().get();
        assertEquals("立即升级", ((Button) confirm.findViewById(R.id.bt_yes)).getText().toString());
        assertEquals("取消升级", ((Button) confirm.findViewById(R.id.bt_no)).getText().toString());
        // 立即升级: MainActivity downloads the package the server names, then opens the installer
        shadowOf(home).clearNextStartedActivities();
        MainActivity.clientUpdate.download();
        ServerRule.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(true, new java.io.File(install.getData().getPath()).length() > 0);
    }
}
