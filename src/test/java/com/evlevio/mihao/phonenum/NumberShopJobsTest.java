package com.evlevio.mihao.phonenum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;
import com.evlevio.mihao.promotion.comm.AccessNetworkInfoActivity;
import com.evlevio.mihao.TestLogin;
import com.evlevio.mihao.promotion.ProductOrderJobsTest;
import com.evlevio.mihao.promotion.comm.ConfirmOrderInfo;
import com.evlevio.mihao.promotion.comm.ConfirmOrderInfoActivity;
import com.evlevio.mihao.promotion.comm.EditUIMTypeActivity;
import com.evlevio.mihao.recharge.PayConfirmActivity;
import com.evlevio.mihao.widget.CustomToast;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(AppTestRunner.class)
public class NumberShopJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void clearToast() {
        CustomToast.toast = null;
    }

    /** A number-shop link opens the shop; it lists the default area's numbers and searches them. */
    @Test
    public void browseAndSearchNumbers() {
        PhoneNumActivity shop = openShop();
        assertEquals(4, allNumbers(shop).size());
        ((EditText) shop.findViewById(R.id.et_keyword)).setText("5200");
        shop.findViewById(R.id.btn_search).performClick();
        ServerRule.waitFor(() -> allNumbers(shop).size() == 1);
        assertEquals("18910005200", allNumbers(shop).get(0).getPhoneNum());
    }

    /**
     * The area picker lists the cities of CityList.txt beside its letter bar; a letter touched on the bar brings its
     * cities up, and picking one reloads the numbers of that city.
     */
    @Test
    public void pickAreaFromCityList() {
        PhoneNumActivity shop = openShop();
        Finger.tap(shop.findViewById(R.id.tv_locaion));
        Intent pick = shadowOf(shop).getNextStartedActivity();
        LocatinListActivity cities = Robolectric.buildActivity(LocatinListActivity.class, pick).setup().get();
        ListView list = cities.findViewById(R.id.list_view);
        assertTrue(list.getAdapter().getCount() > 6);
        View letters = cities.findViewById(R.id.MyLetterListView01);
        Finger.sees(letters);
        touch(letters, 19.5f / 27); // S, the 20th of # A-Z
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() >= 9);
        View shanghai = list.getChildAt(9 - list.getFirstVisiblePosition()); // the first city of S
        assertEquals("8310100", ((TextView) shanghai.findViewById(R.id.number)).getText().toString());
        Finger.tap(shanghai.findViewById(R.id.name));
        shadowOf(shop).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("上海市", ((TextView) shop.findViewById(R.id.tv_locaion)).getText().toString());
        ServerRule.waitFor(() -> allNumbers(shop).size() == 2);
        assertEquals("18930006666", allNumbers(shop).get(0).getPhoneNum());
    }

    /** A finger put down and lifted at the given share of the view's height, through its window. */
    private static void touch(View view, float down) {
        int[] r = new int[2], t = new int[2];
        view.getRootView().getLocationOnScreen(r);
        view.getLocationOnScreen(t);
        float x = t[0] - r[0] + view.getWidth() / 2f, y = t[1] - r[1] + view.getHeight() * down;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The favourites show 暂无喜好号码 while empty and every favourite of a full list (the first one tapped in the shop)
     * above 去选号, which goes back to the shop.
     */
    @Test
    public void favouritesListAboveTheChooseButton() {
        FavoritePhoneNumActivity.numbers.clear();
        PhoneNumActivity shop = openShop();
        FavoritePhoneNumActivity none = favourites(shop);
        Finger.sees(none.findViewById(R.id.ll_empty));
        Finger.tap(none.findViewById(R.id.btn_choose_num));
        assertTrue(none.isFinishing());

        View row = ((PullUpPhoneNumView) ReflectionHelpers.getField(shop, "allNumList")).getListView().getChildAt(0);
        Finger.tap(row.findViewById(R.id.ll_left));
        assertEquals("1", ((TextView) shop.findViewById(R.id.tv_favorite_num)).getText().toString());
        PhoneNumInfo base = allNumbers(shop).get(0);
        for (int i = 0; !FavoritePhoneNumActivity.isFull(); i++) {
            PhoneNumInfo more = new PhoneNumInfo();
            more.setPhoneNum("1891200000" + i);
            more.setCategory(base.getCategory());
            more.setPrepaid("0");
            more.setFavorite(true);
            FavoritePhoneNumActivity.addNumber(more);
        }
        FavoritePhoneNumActivity full = favourites(shop);
        ListView list = full.findViewById(R.id.lv_list);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.GONE, full.findViewById(R.id.ll_empty).getVisibility());
        Finger.sees(list.getChildAt(0).findViewById(R.id.tv_left_phone_num));
        Finger.sees(full.findViewById(R.id.btn_choose_num));
        Finger.tap(list.getChildAt(0)); // a favourite's packages
        ServerRule.waitFor(() -> shadowOf(full).peekNextStartedActivity() != null);
        assertEquals(PhoneNumOrderPackageActivity.class.getName(), shadowOf(full).getNextStartedActivity().getComponent().getClassName());
        list.setSelection(9); // scrolled to the end
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(9, list.getLastVisiblePosition());
        Finger.sees(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_left_phone_num));
        Finger.tap(full.findViewById(R.id.btn_choose_num));
        assertTrue(full.isFinishing());
        FavoritePhoneNumActivity.numbers.clear();
        PhoneNumActivity.selectedNumber = null;
    }

    private static FavoritePhoneNumActivity favourites(PhoneNumActivity shop) {
        Finger.tap(shop.findViewById(R.id.tv_favorite_num));
        return Robolectric.buildActivity(FavoritePhoneNumActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
    }

    /**
     * Choosing a package for the picked number shows its packages; an order needs its optional items, then goes on
     * to the network-access form, the confirm screen and its card type, and its submit opens the pay screen with the
     * number's prepaid fee as the price.
     */
    @Test
    public void choosePackageThenOrder() throws Exception {
        TestLogin.logIn("18900000011");
        ProductOrderJobsTest.saveAddress();
        PhoneNumActivity shop = openShop();
        shop.findViewById(R.id.btn_sel_package).performClick();
        assertEquals("请重新选择一个号码", lastToast());
        PhoneNumActivity.selectedNumber = allNumbers(shop).get(0);
        shop.findViewById(R.id.btn_sel_package).performClick();
        ServerRule.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent open = shadowOf(shop).getNextStartedActivity();
        assertEquals("70001", open.getStringExtra("SALES_ID"));

        PhoneNumOrderPackageActivity packages = Robolectric.buildActivity(PhoneNumOrderPackageActivity.class, open).setup().get();
        assertEquals("乐享4G59元", ((TextView) packages.findViewById(R.id.package_name)).getText().toString());
        List<android.widget.CheckBox> boxes = ReflectionHelpers.getField(packages, "optionalCheckBoxes");
        boxes.get(0).setChecked(false);
        packages.findViewById(R.id.order_sure_btn).performClick();
        assertEquals("您还可以再选择1个可选包", lastToast());
        boxes.get(1).setChecked(true);
        packages.findViewById(R.id.order_sure_btn).performClick();
        Intent next = shadowOf(packages).getNextStartedActivity();
        assertEquals(AccessNetworkInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("ShopType", -1));
        assertEquals("18910001888", ((ConfirmOrderInfo) next.getSerializableExtra("ConfirmOrderInfo")).phoneNumber);

        AccessNetworkInfoActivity form = Robolectric.buildActivity(AccessNetworkInfoActivity.class, next).setup().get();
        ProductOrderJobsTest.fillAccessInfo(form);
        form.findViewById(R.id.surebtn).performClick();
        ConfirmOrderInfoActivity confirm = Robolectric.buildActivity(ConfirmOrderInfoActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_defaultaddress_text)).getText().length() > 0);
        assertEquals("300", ((TextView) confirm.findViewById(R.id.tv_orderprice)).getText().toString());
        confirm.findViewById(R.id.rl_phonenumcard).performClick();
        Intent card = shadowOf(confirm).getNextStartedActivity();
        EditUIMTypeActivity cards = Robolectric.buildActivity(EditUIMTypeActivity.class, card).setup().get();
        ServerRule.waitFor(() -> ((android.widget.TableLayout) cards.findViewById(R.id.table_card)).getChildCount() == 3);
        cards.findViewById(R.id.surebtn).performClick();
        shadowOf(confirm).receiveResult(card, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        confirm.findViewById(R.id.btn_sure).performClick();
        ServerRule.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        PayConfirmActivity pay = Robolectric.buildActivity(PayConfirmActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) pay.findViewById(R.id.charge_confirm_pocket)).getText().toString().contains("300"));
    }

    /** The shake reveals a number of the chosen city; choosing its package opens the package screen. */
    @Test
    public void shakeOutLuckyNumberThenChoosePackage() {
        ShakeOutLuckyNumber.luckyNumbers.clear();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.evlevio.mihao/" + R.raw.shake_succ), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShakeOutLuckyNumber shake = Robolectric.buildActivity(ShakeOutLuckyNumber.class).setup().get();
        shake.findViewById(R.id.btn_sel_package).performClick();
        assertEquals("请重新选择一个号码", lastToast());
        Intent beijing = new Intent().putExtra("prov_code", "609001").putExtra("city_code", "8110100")
                .putExtra("prov_name", "北京").putExtra("city_name", "北京市");
        shake.findViewById(R.id.tv_location).performClick();
        shadowOf(shake).receiveResult(shadowOf(shake).getNextStartedActivity(), Activity.RESULT_OK, beijing);
        ServerRule.waitFor(() -> !ShakeOutLuckyNumber.luckyNumbers.isEmpty());
        shake.handler.sendEmptyMessage(10);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PhoneNumInfo number = ReflectionHelpers.getField(shake, "selectedNumber");
        assertTrue(number.getPhoneNum().startsWith("1891"));
        shake.findViewById(R.id.btn_sel_package).performClick();
        ServerRule.waitFor(() -> shadowOf(shake).peekNextStartedActivity() != null);
        assertEquals(PhoneNumOrderPackageActivity.class.getName(), shadowOf(shake).getNextStartedActivity().getComponent().getClassName());
    }

    private static PhoneNumActivity openShop() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonLinkItem link = new CommonLinkItem();
        link.linkType = "13";
        link.goTarget(home);
        Intent open = shadowOf(home).getNextStartedActivity();
        PhoneNumActivity shop = Robolectric.buildActivity(PhoneNumActivity.class, open).setup().get();
        ServerRule.waitFor(() -> allNumbers(shop).size() > 0);
        return shop;
    }

    private static List<PhoneNumInfo> allNumbers(PhoneNumActivity shop) {
        return ReflectionHelpers.getField(shop, "allList");
    }

    /** CustomToast shows its text in its own view. */
    static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }
}
