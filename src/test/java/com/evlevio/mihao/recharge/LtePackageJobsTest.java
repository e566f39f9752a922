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

    /** The 4G screen once its 猜你喜欢 suggestion has come. */
    private static BuyLtePackageActivity openWithSuggestion() {
        TestLogin.logIn(OWN);
        BuyLtePackageActivity lte = RechargeJobsTest.open("100009", BuyLtePackageActivity.class);
        ServerRule.waitFor(() -> lte.findViewById(R.id.container).findViewById(R.id.orderIt) != null);
        return lte;
    }

    @Test
    public void recommendedPackageIsOrderedWithTheSmsCode() {
        BuyLtePackageActivity lte = openWithSuggestion();
        View container = lte.findViewById(R.id.container);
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
        View container = openWithSuggestion().findViewById(R.id.container);
        container.findViewById(R.id.getMoreInfo).performClick();
        WebView detail = ShadowDialog.getLatestDialog().findViewById(R.id.webview_detail);
        assertEquals("<p>夜间流量包1G</p>", shadowOf(detail).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void suggestionShowsUntilAPickOnItsWheelWhichTheRecommendedPageTakes() {
        BuyLtePackageActivity lte = openWithSuggestion();
        View suggestion = lte.findViewById(R.id.container);
        View recommended = tab(lte, LtePackagePromotionFragment.class).getView();
        ServerRule.waitFor(() -> {
            frames(lte, 100);
            return recommended.findViewById(R.id.btnsGroup).getVisibility() == View.VISIBLE;
        });
        frames(lte, 400); // the wheels turn to their defaults
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // at rest; the suggestion takes its wheel's picks after 2 s
        turnTo(lte, "自己做主");
        assertFalse(suggestion.isShown());
        turnTo(lte, "精品推荐"); // the suggestion's wheel is drawn again at rest
        assertTrue("the suggestion shows until a pick", suggestion.findViewById(R.id.orderIt) != null);
        Finger.sees(suggestion.findViewById(R.id.orderIt));

        pick(lte, suggestion.findViewById(R.id.wheel), 105);
        assertEquals(null, suggestion.findViewById(R.id.orderIt));
        assertFalse(suggestion.isShown());
        Finger.tap(recommended.findViewById(R.id.orderIt));
        assertEquals("日包2元/天", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descrpiton)).getText().toString());
    }

    @Test
    public void packagePickedOnTheOwnChoiceWheelIsOrdered() {
        BuyLtePackageActivity lte = openWithSuggestion();
        View own = tab(lte, LtePackageFragment.class).getView();
        TextView arrow = own.findViewById(R.id.flowpacket_arrow_tv);
        ServerRule.waitFor(() -> {
            frames(lte, 100);
            return "5元/月".equals(arrow.getText().toString());
        });
        turnTo(lte, "自己做主");
        Finger.tap(own.findViewById(R.id.orderIt));
        assertEquals("100M5元/月", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descrpiton)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        pick(lte, own.findViewById(R.id.wheel), 105);
        assertEquals("10元/月", arrow.getText().toString());
        Finger.tap(own.findViewById(R.id.orderIt));
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("300M10元/月", ((TextView) order.findViewById(R.id.descrpiton)).getText().toString());
        Finger.tap(order.findViewById(R.id.getCode));
        ServerRule.waitFor(() -> order.findViewById(R.id.getCode).getVisibility() == View.GONE);
        ((TextView) order.findViewById(R.id.inputCode)).setText(MihaoServer.sentCode(OWN));
        Finger.tap(order.findViewById(R.id.orderId));
        RechargeJobsTest.confirmRealName();
        assertTrue(RechargeJobsTest.next(lte, LtePackageResultActivity.class).getBooleanExtra("IS_SUCC", false));
    }

    /** The recommended wheel's class shows its packages as cards; the card tapped is the one ordered. */
    @Test
    public void cardTappedOnTheRecommendedPageIsOrdered() {
        BuyLtePackageActivity lte = openWithSuggestion();
        View recommended = tab(lte, LtePackagePromotionFragment.class).getView();
        ServerRule.waitFor(() -> {
            frames(lte, 100);
            return recommended.findViewById(R.id.btnsGroup).getVisibility() == View.VISIBLE;
        });
        frames(lte, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pick(lte, lte.findViewById(R.id.container).findViewById(R.id.wheel), 75); // 全国包, two packages
        android.widget.Gallery cards = recommended.findViewById(R.id.gallery1);
        assertEquals(2, cards.getAdapter().getCount());
        Finger.sees(recommended.findViewById(R.id.wheel)); // the cards leave the page's own wheel on the screen
        View second = cards.getChildAt(1); // its left part shows beside the first card
        View window = lte.getWindow().getDecorView();
        int[] at = new int[2];
        second.getLocationInWindow(at);
        float x = (at[0] + window.getWidth()) / 2f, y = at[1] + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(lte, 400);
        Finger.tap(recommended.findViewById(R.id.orderIt));
        assertEquals("全国包20元/月", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descrpiton)).getText().toString());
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
        frames(lte, 640);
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

    /** Lets the clock run for ms, drawing the window every 10 ms; as on a phone, asking for a frame doesn't move the clock. */
    private static void frames(BuyLtePackageActivity lte, int ms) {
        ShadowChoreographer.setPaused(true);
        View window = lte.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < ms / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            window.draw(canvas);
        }
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * A finger's tap on the wheel's item at angle degrees (90 is the top), where the wheel draws its icon: 322 dp
     * from a centre 360 dp below the wheel's top, in the middle of the screen. The icon (36 dp) must lie inside the
     * wheel, which lies on the screen. Then frames let the wheel turn the item to the top.
     */
    private static void pick(BuyLtePackageActivity lte, View wheel, int angle) {
        Finger.sees(wheel);
        float dp = wheel.getResources().getDisplayMetrics().density;
        float x = wheel.getResources().getDisplayMetrics().widthPixels / 2f + (float) (322 * dp * Math.cos(Math.toRadians(angle)));
        float y = 360 * dp - (float) (322 * dp * Math.sin(Math.toRadians(angle)));
        int[] at = new int[2];
        wheel.getLocationOnScreen(at);
        assertTrue("the icon at " + x + "," + y + " shows inside the wheel at " + at[0] + "," + at[1] + " size " + wheel.getWidth() + "x" + wheel.getHeight(),
                x - 18 * dp >= 0 && y - 18 * dp >= 0 && x + 18 * dp <= wheel.getWidth() && y + 18 * dp <= wheel.getHeight());
        View root = wheel.getRootView();
        int[] r = new int[2];
        root.getLocationOnScreen(r);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] - r[0] + x, at[1] - r[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] - r[0] + x, at[1] - r[1] + y, 0));
        frames(lte, 400);
    }
}
