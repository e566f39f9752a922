package com.evlevio.mihao.recharge;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.recharge.ltepackage.BuyLtePackageActivity;
import com.evlevio.mihao.recharge.ltepackage.LtePackageFragment;
import com.evlevio.mihao.recharge.ltepackage.LtePackagePromotionFragment;
import com.evlevio.mihao.recharge.ltepackage.LtePackageResultActivity;
import com.evlevio.mihao.server.MihaoServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** 4G data packages: the recommended package ordered with the SMS code, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class LtePackageJobsTest {

    private static final String OWN = "18900000003";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void recommendedPackageIsOrderedWithTheSmsCode() {
        TestLogin.logIn(OWN);
        BuyLtePackageActivity lte = RechargeJobsTest.open("100009", BuyLtePackageActivity.class);
        View container = lte.findViewById(R.id.container);
        ServerRule.waitFor(() -> container.findViewById(R.id.orderIt) != null);
        TextView recommended = container.findViewById(R.id.orderIt);
        assertEquals("1.0GB  5元/月", recommended.getText().toString());
        recommended.performClick();
        Dialog order = ShadowDialog.getLatestDialog();

        order.findViewById(R.id.getCode).performClick();
        ServerRule.waitFor(() -> MihaoServer.sentCode(OWN) != null
                && order.findViewById(R.id.getCode).getVisibility() == View.GONE);
        ((TextView) order.findViewById(R.id.inputCode)).setText("000000".equals(MihaoServer.sentCode(OWN)) ? "111111" : "000000");
        order.findViewById(R.id.orderId).performClick();
        RechargeJobsTest.confirmRealName();
        ServerRule.waitFor(() -> "错误的随机码!".equals(RechargeJobsTest.toast()));
        assertTrue(order.isShowing());

        ((TextView) order.findViewById(R.id.inputCode)).setText(MihaoServer.sentCode(OWN));
        order.findViewById(R.id.orderId).performClick();
        RechargeJobsTest.confirmRealName();
        Intent result = RechargeJobsTest.next(lte, LtePackageResultActivity.class);
        assertTrue(result.getBooleanExtra("IS_SUCC", false));
        assertFalse(order.isShowing());
        assertEquals(null, shadowOf(lte).peekNextStartedActivity());
    }

    @Test
    public void moreInfoShowsTheRecommendedPackagesDetail() {
        TestLogin.logIn(OWN);
        BuyLtePackageActivity lte = RechargeJobsTest.open("100009", BuyLtePackageActivity.class);
        View container = lte.findViewById(R.id.container);
        ServerRule.waitFor(() -> container.findViewById(R.id.getMoreInfo) != null);
        container.findViewById(R.id.getMoreInfo).performClick();
        WebView detail = ShadowDialog.getLatestDialog().findViewById(R.id.webview_detail);
        assertEquals("<p>夜间流量包1G</p>", shadowOf(detail).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void packagePickedOnTheWheelIsOrdered() {
        TestLogin.logIn(OWN);
        BuyLtePackageActivity lte = RechargeJobsTest.open("100009", BuyLtePackageActivity.class);
        ServerRule.waitFor(() -> tab(lte, LtePackageFragment.class) != null && tab(lte, LtePackagePromotionFragment.class) != null);
        View own = tab(lte, LtePackageFragment.class).getView();
        TextView arrow = own.findViewById(R.id.flowpacket_arrow_tv);
        ServerRule.waitFor(() -> settle(own) && "5元/月".equals(arrow.getText().toString()));
        tap(own, 120);
        assertEquals("25元/月", arrow.getText().toString());

        View recommended = tab(lte, LtePackagePromotionFragment.class).getView();
        ServerRule.waitFor(() -> settle(recommended) && recommended.findViewById(R.id.btnsGroup).getVisibility() == View.VISIBLE);
        tap(recommended, 120);
        recommended.findViewById(R.id.orderIt).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("周末包8元/月", ((TextView) order.findViewById(R.id.descrpiton)).getText().toString());
        order.findViewById(R.id.getCode).performClick();
        ServerRule.waitFor(() -> order.findViewById(R.id.getCode).getVisibility() == View.GONE);
        ((TextView) order.findViewById(R.id.inputCode)).setText(MihaoServer.sentCode(OWN));
        order.findViewById(R.id.orderId).performClick();
        RechargeJobsTest.confirmRealName();
        assertTrue(RechargeJobsTest.next(lte, LtePackageResultActivity.class).getBooleanExtra("IS_SUCC", false));
    }

    @Test
    public void ownChoiceTabIsReachedByItsTitleBesideAndAfterTheSuggestion() {
        TestLogin.logIn(OWN);
        BuyLtePackageActivity lte = RechargeJobsTest.open("100009", BuyLtePackageActivity.class);
        View suggestion = lte.findViewById(R.id.container);
        ServerRule.waitFor(() -> suggestion.findViewById(R.id.orderIt) != null && tab(lte, LtePackageFragment.class) != null);
        View own = tab(lte, LtePackageFragment.class).getView();
        ServerRule.waitFor(() -> settle(own) && "5元/月".equals(((TextView) own.findViewById(R.id.flowpacket_arrow_tv)).getText().toString()));
        Finger.sees(suggestion.findViewById(R.id.orderIt));

        turnTo(lte, "自己做主");
        assertFalse(suggestion.isShown());
        Finger.sees(own.findViewById(R.id.wheel));
        Finger.tap(own.findViewById(R.id.orderIt));
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("100M5元/月", ((TextView) order.findViewById(R.id.descrpiton)).getText().toString());
        order.dismiss();

        turnTo(lte, "精品推荐"); // the suggestion's wheel, drawn at rest, reports its place as the pick that removes it
        assertEquals(null, suggestion.findViewById(R.id.orderIt));
        Finger.sees(tab(lte, LtePackagePromotionFragment.class).getView().findViewById(R.id.orderIt));
        turnTo(lte, "自己做主");
        Finger.sees(own.findViewById(R.id.wheel));
        Finger.tap(own.findViewById(R.id.orderIt));
        assertEquals("100M5元/月", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descrpiton)).getText().toString());
    }

    /** Taps the tab title over the pages and draws frames while the pager turns to its page. */
    private static void turnTo(BuyLtePackageActivity lte, String title) {
        ViewPager pager = lte.findViewById(R.id.redeem_viewpager);
        PagerTabStrip strip = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PagerTabStrip) {
                strip = (PagerTabStrip) pager.getChildAt(i);
            }
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (title.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
                Finger.tap(strip.getChildAt(i));
            }
        }
        View window = lte.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
        assertEquals(title, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals(pager.getCurrentItem() * pager.getWidth(), pager.getScrollX());
    }

    private static Fragment tab(BuyLtePackageActivity lte, Class<?> kind) {
        for (Fragment fragment : lte.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /** Lets the wheel on the page run its timers for 0.4 s, drawing a frame every 10 ms; as on a phone, asking for a frame doesn't move the clock. */
    private static boolean settle(View page) {
        ShadowChoreographer.setPaused(true);
        View wheel = page.findViewById(R.id.wheel);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            wheel.draw(canvas);
        }
        ShadowChoreographer.setPaused(false);
        return true;
    }

    /** Taps the wheel icon at angle degrees (90 is the top) and lets the wheel turn it to the top. */
    private static void tap(View page, int angle) {
        settle(page); // the wheel's own turn to its default ends first
        ShadowChoreographer.setPaused(true);
        View wheel = page.findViewById(R.id.wheel);
        float density = wheel.getResources().getDisplayMetrics().density;
        float x = wheel.getResources().getDisplayMetrics().widthPixels / 2f + (float) (322 * density * Math.cos(Math.toRadians(angle)));
        float y = 360 * density - (float) (322 * density * Math.sin(Math.toRadians(angle)));
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle(page);
    }
}
