package com.evlevio.mihao.shell;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.SplashActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.common.webview.JavaScriptInterface;
import com.evlevio.mihao.server.MihaoServer;
import com.evlevio.mihao.share.selfecomshare.ShareEventListLoader;
import com.evlevio.mihao.wxapi.WXEntryActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class ShellShareTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Opens a shareable page and lets it finish loading. */
    private static CommWebkitActivity page(String url) {
        Intent intent = new Intent().putExtra("URL", url).putExtra("isShare", true);
        CommWebkitActivity page = Robolectric.buildActivity(CommWebkitActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return page;
    }

    /** Picks the platform in the share sheet (none: one was given), then shares the text on its edit page, which is returned. */
    private static String shareTo(int platform) {
        if (platform >= 0) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
        }
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((EditText) shadowOf(edit).getView()).getText().toString();
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    @Test
    public void pageShareButtonSharesTheAppDownload() {
        CommWebkitActivity page = page("http://127.0.0.1/promo/broadband.html");
        View button = page.findViewById(R.id.btn_setting);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(6, sheet.getListView().getAdapter().getCount());
        assertEquals("下载电信营业厅，享优惠活动，便宜不止于“想”！", shareTo(2));
    }

    @Test
    public void titleBarShareReportsThePlatformAndCompletes() {
        Application app = RuntimeEnvironment.getApplication();
        TestLogin.logIn("18900000091");
        // What CustIdInfoTask leaves after a login of a carrier account.
        MyApplication.communicationManager.shareInfo = new ShareEventListLoader(app);
        CommWebkitActivity page = page("http://127.0.0.1/event/share.html?zds=1");
        WebView web = page.findViewById(R.id.webview);
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("CtclientJS");
        bridge.share("小号", "一个手机两个号", "", "http://127.0.0.1/event/share.html?t=$sharetype$", "小号新用户首月免费");
        View avatar = page.findViewById(R.id.hpsi_share).findViewById(R.id.iv_share);
        assertTrue(avatar.isShown());
        long now = SystemClock.uptimeMillis();
        avatar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        avatar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 6, 6, 0));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        GridView platforms = popup.getContentView().findViewById(R.id.gv_share);
        assertEquals(8, platforms.getChildCount());
        for (int i = 0; i < 8; i++) {
            Finger.sees(platforms.getChildAt(i));
        }
        // Robolectric gives a WebView no frame: its measured height is the room it gets.
        assertTrue(popup.getContentView().findViewById(R.id.share_web).getMeasuredHeight() > 0);
        Finger.sees(popup.getContentView().findViewById(R.id.bt_cancle));
        Finger.tap(platforms.getChildAt(1)); // 微信好友
        assertFalse(popup.isShowing());
        assertEquals("一个手机两个号", shareTo(-1));
        ServerRule.waitFor(() -> !MihaoServer.sharedTo("18900000091").isEmpty());
        assertEquals(Arrays.asList("Wechat"), MihaoServer.sharedTo("18900000091"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("分享成功", ShellViews.toast());
        avatar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        avatar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 6, 6, 0));
        PopupWindow again = shadowOf(app).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Finger.tap(again.getContentView().findViewById(R.id.bt_cancle)); // 取消
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(again.isShowing());
    }

    @Test
    public void weChatMessagesShowTheirExtensionAndOpenTheApp() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXAppExtendObject extension = new WXAppExtendObject();
        extension.extInfo = "来自微信的邀请";
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = extension;
        entry.onShowMessageFromWXReq(message);
        assertEquals("来自微信的邀请", ShellViews.toast());
        entry.onGetMessageFromWXReq(message);
        assertEquals(SplashActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
