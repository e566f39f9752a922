package com.evlevio.mihao.shell;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.SwitchUserActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.common.webview.JavaScriptInterface;
import com.evlevio.mihao.common.webview.MiHaoStrategy;
import com.evlevio.mihao.common.webview.OnlineBusinessWebkitActivity;
import com.evlevio.mihao.common.webview.OnlineServiceActivity;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;
import com.evlevio.mihao.map.BroadbandQueryActivity;
import com.evlevio.mihao.xhbuy.XhBuySession;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

@RunWith(AppTestRunner.class)
public class ShellWebTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static ShadowWebView web(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    @Test
    public void pageLinksAndClosesThroughTheBridge() {
        Intent intent = new Intent().putExtra("URL", "http://127.0.0.1/page.html").putExtra("TITLE", "页面");
        CommWebkitActivity page = Robolectric.buildActivity(CommWebkitActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/page.html", web(page).getLastLoadedUrl());
        JavaScriptInterface bridge = (JavaScriptInterface) web(page).getJavascriptInterface("CtclientJS");
        bridge.goLink("1", "80027", null);
        assertEquals(BroadbandQueryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        bridge.closeWebView();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backKeyOnTheFirstPageLeavesIt() {
        CommWebkitActivity page = Robolectric.buildActivity(CommWebkitActivity.class, new Intent().putExtra("URL", "http://127.0.0.1/page.html")).setup().get();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeShowsOnceThePageHasHistoryAndClosesIt() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonLinkItem link = new CommonLinkItem(); // a notice's or an ad's web link
        link.linkType = "2";
        link.link = "http://127.0.0.1/notice.html";
        link.goTarget(home);
        CommWebkitActivity page = Robolectric.buildActivity(CommWebkitActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        View close = page.findViewById(R.id.webviewNavigationClosedBtn);
        web(page).pushEntryToHistory(web(page).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, web(page).getLastLoadedUrl());
        assertFalse(close.isShown());
        ArrayList<View> words = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(words, "关闭", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no 关闭 shows without the button", words.isEmpty());
        for (String next : new String[] {"http://127.0.0.1/notice/1.html", "http://127.0.0.1/notice/2.html"}) { // links on the page
            web(page).pushEntryToHistory(next);
            shadowOf(web).getWebViewClient().onPageFinished(web, next);
            shadowOf(Looper.getMainLooper()).idle();
            Finger.sees(close);
        }
        Finger.tap(page.findViewById(R.id.back_button)); // 返回: one page back, the page stays
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        Finger.tap(close); // 关闭
        assertTrue(page.isFinishing());
    }

    @Test
    public void zdsPageShowsTheTitleBarShareAfterTheMineTabLogin() {
        XhBuySession.logIn("18900000013");
        String url = "http://127.0.0.1/event/share.html?zds=1";
        CommWebkitActivity page = Robolectric.buildActivity(CommWebkitActivity.class, new Intent().putExtra("URL", url)).setup().get();
        WebView web = page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(page.findViewById(R.id.hpsi_share).findViewById(R.id.iv_share).isShown());
    }

    @Test
    public void businessPageFillsItsTicketForALoggedInUser() {
        TestLogin.logIn("18900000011");
        Intent intent = new Intent().putExtra("URL", "http://127.0.0.1/order?ticket=$ticket$&p=$phonenumber$");
        OnlineBusinessWebkitActivity page = Robolectric.buildActivity(OnlineBusinessWebkitActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> web(page).getLastLoadedUrl() != null);
        String url = web(page).getLastLoadedUrl();
        assertTrue(url, url.matches("http://127.0.0.1/order\\?ticket=[0-9a-f]{32}&p=18900000011"));
    }

    @Test
    public void businessPageAsksAGuestToLogIn() {
        MyApplication.userInfo.loggedIn = false;
        Intent intent = new Intent().putExtra("URL", "http://127.0.0.1/order?ticket=$ticket$");
        OnlineBusinessWebkitActivity page = Robolectric.buildActivity(OnlineBusinessWebkitActivity.class, intent).setup().get();
        assertEquals(SwitchUserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void managedPageLoadsItsAddressAndGoesBack() {
        MiHaoStrategy page = Robolectric.buildActivity(MiHaoStrategy.class).setup().get();
        ServerRule.waitFor(() -> web(page).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1/mihao/cheats.html", web(page).getLastLoadedUrl());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlineServiceOpensTheChatOfTheNumbersCity() {
        TestLogin.logIn("18900000012");
        OnlineServiceActivity page = Robolectric.buildActivity(OnlineServiceActivity.class).setup().get();
        ServerRule.waitFor(() -> web(page).getLastLoadedUrl() != null);
        assertTrue(web(page).getLastLoadedUrl().startsWith("http://im.carrier.example/cw/?cid=020&uan=18900000012&k="));
    }

    @Test
    public void onlineServiceWithAnUnknownNumberLoadsNothing() {
        TestLogin.logIn("13900000012");
        OnlineServiceActivity page = Robolectric.buildActivity(OnlineServiceActivity.class).setup().get();
        ServerRule.waitFor(page::isFinishing);
        assertEquals(null, web(page).getLastLoadedUrl());
    }
}
