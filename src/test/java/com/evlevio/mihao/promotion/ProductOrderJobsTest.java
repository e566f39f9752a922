package com.evlevio.mihao.promotion;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.communication.request.AddComConsigneeAddressRequest;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.promotion.comm.AccessNetworkInfoActivity;
import com.evlevio.mihao.promotion.comm.ConfirmOrderInfo;
import com.evlevio.mihao.promotion.comm.ConfirmOrderInfoActivity;
import com.evlevio.mihao.recharge.PayConfirmActivity;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.MyDiglogSpinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppTestRunner.class)
public class ProductOrderJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void clearToast() {
        CustomToast.toast = null;
    }

    /** The network-access form checks its fields in order: name, ID number, address, agreement, ID format, photos. */
    @Test
    public void accessInfoFormChecks() {
        AccessNetworkInfoActivity form = Robolectric.buildActivity(AccessNetworkInfoActivity.class, orderIntent(
                new Intent(), numberOrder())).setup().get();
        form.findViewById(R.id.surebtn).performClick();
        assertEquals("亲，别忘记填写机主姓名", lastToast());
        ((EditText) form.findViewById(R.id.name_et)).setText("张三");
        ((EditText) form.findViewById(R.id.idcards_et)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.address_et)).setText("北京市西城区");
        form.findViewById(R.id.surebtn).performClick();
        assertEquals("请阅读并勾选服务协议", lastToast());
        ((CheckBox) form.findViewById(R.id.cb_protocol)).setChecked(true);
        ((EditText) form.findViewById(R.id.idcards_et)).setText("110105194912310021");
        form.findViewById(R.id.surebtn).performClick();
        assertEquals("请输入正确的身份证号码", lastToast());
        ((EditText) form.findViewById(R.id.idcards_et)).setText("11010519491231002X");
        form.findViewById(R.id.surebtn).performClick();
        assertEquals("亲，别忘记上传身份证正面照片", lastToast());
    }

    /** The agreement link opens the agreement, whose 已阅读 button ticks the form's agreement box. */
    @Test
    public void agreementReadTicksTheForm() {
        AccessNetworkInfoActivity form = Robolectric.buildActivity(AccessNetworkInfoActivity.class, orderIntent(
                new Intent(), numberOrder())).setup().get();
        form.findViewById(R.id.tv_protocol).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        Activity agreement = Robolectric.buildActivity(com.evlevio.mihao.phonenum.PhoneProtocolActivity.class, open).setup().get();
        TextView read = agreement.findViewById(R.id.btn_isread);
        assertEquals("已阅读", read.getText().toString());
        read.performClick();
        assertTrue(agreement.isFinishing());
        shadowOf(form).receiveResult(open, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
        assertTrue(((CheckBox) form.findViewById(R.id.cb_protocol)).isChecked());
    }

    /** Filling the form and picking the three ID photos from the album uploads them and opens the confirm screen. */
    @Test
    public void accessInfoWithPhotosOpensConfirm() throws Exception {
        TestLogin.logIn("18900000013");
        AccessNetworkInfoActivity form = Robolectric.buildActivity(AccessNetworkInfoActivity.class, orderIntent(
                new Intent(), numberOrder())).setup().get();
        fillAccessInfo(form);
        form.findViewById(R.id.surebtn).performClick();
        Intent confirm = shadowOf(form).getNextStartedActivity();
        assertEquals(ConfirmOrderInfoActivity.class.getName(), confirm.getComponent().getClassName());
        CustomerInfo owner = ((ConfirmOrderInfo) confirm.getSerializableExtra("ConfirmOrderInfo")).customerInfo;
        assertEquals("11010519491231002X", owner.idcardno);
        assertNotNull(owner.frontPicId);
        assertNotNull(owner.handPicId);
    }

    /** Confirming a number order with a saved address submits it and opens the pay screen for the new order, which a payment closes. */
    @Test
    public void confirmOrderOpensPayAndPaymentClosesIt() {
        TestLogin.logIn("18900000011");
        saveAddress();
        ConfirmOrderInfo order = numberOrder();
        order.customerInfo = new CustomerInfo();
        order.customerInfo.cust_Name = "张三";
        order.customerInfo.idcardno = "11010519491231002X";
        ConfirmOrderInfoActivity confirm = openConfirm(order);
        confirm.findViewById(R.id.btn_sure).performClick();
        ServerRule.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("0", pay.getStringExtra("chargeType"));
        assertTrue(pay.getStringExtra("OrderId").startsWith("S"));

        PayConfirmActivity payScreen = Robolectric.buildActivity(PayConfirmActivity.class, pay).setup().get();
        ServerRule.waitFor(() -> ((android.widget.ListView) payScreen.findViewById(R.id.lv_recommendpay_types)).getAdapter() != null);
        ServerRule.paid();
        payScreen.findViewById(R.id.btn_pay).performClick();
        ServerRule.waitFor(payScreen::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(payScreen).getResultCode());
    }

    /** With no saved address, the confirm screen's form picks province, city and county, saves the address and goes on to pay. */
    @Test
    public void addressFormPicksAreasSavesItAndGoesOnToPay() throws Exception {
        TestLogin.logIn("18900000014");
        ConfirmOrderInfo order = numberOrder();
        order.customerInfo = new CustomerInfo();
        order.customerInfo.cust_Name = "张三";
        order.customerInfo.idcardno = "11010519491231002X";
        ConfirmOrderInfoActivity confirm = Robolectric.buildActivity(ConfirmOrderInfoActivity.class,
                orderIntent(new Intent(), order)).setup().get();
        ServerRule.waitFor(() -> confirm.findViewById(R.id.noaddresslayout).getVisibility() == View.VISIBLE);
        ((EditText) confirm.findViewById(R.id.addressee)).setText("李四");
        pick(confirm, R.id.layout_sp_province, "广东");
        pick(confirm, R.id.layout_sp_city, "广州");
        pick(confirm, R.id.layout_sp_county, "越秀区");
        ((EditText) confirm.findViewById(R.id.addressinfo)).setText("中山路2号");
        ((EditText) confirm.findViewById(R.id.phonenum)).setText("18900000014");
        confirm.findViewById(R.id.btn_sure).performClick();
        ServerRule.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(PayConfirmActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        String saved = ((TextView) openConfirm(order).findViewById(R.id.tv_defaultaddress_text)).getText().toString();
        assertTrue(saved, saved.endsWith("收件地址：广东广州越秀区中山路2号"));
    }

    /** Picks the named area on the form's spinner in section once its areas have come. */
    private static void pick(Activity screen, int section, String name) throws InterruptedException {
        MyDiglogSpinner spinner = screen.findViewById(section).findViewById(R.id.sp_area);
        ServerRule.waitFor(() -> indexOf(spinner, name) >= 0);
        spinner.setSelection(indexOf(spinner, name));
        ServerRule.settle();
    }

    private static int indexOf(MyDiglogSpinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** A number order without the owner's network-access info is refused. */
    @Test
    public void numberOrderNeedsCustomerInfo() {
        TestLogin.logIn("18900000012");
        saveAddress();
        ConfirmOrderInfoActivity confirm = openConfirm(numberOrder());
        confirm.findViewById(R.id.btn_sure).performClick();
        ServerRule.waitFor(() -> "请填写入网信息".equals(lastToast()));
        assertEquals(null, shadowOf(confirm).peekNextStartedActivity());
    }

    /** Page code 1000015 goes back to the home screen, whose fourth tab shows the promotion page and its banner. */
    @Test
    public void promotionCodeShowsThePromotionPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new ActionRouter(main, "1000015").navigate();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ServerRule.waitFor(() -> {
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(PromotionFragment.class.getName());
            return page != null && page.isVisible()
                    && ((ViewGroup) page.getView().findViewById(R.id.pointsContainer)).getChildCount() == 3;
        });
    }

    /** Fills the network-access form as its owner 张三 and picks the three ID photos from the album, which uploads them. */
    public static void fillAccessInfo(AccessNetworkInfoActivity form) throws Exception {
        ((EditText) form.findViewById(R.id.name_et)).setText("张三");
        ((EditText) form.findViewById(R.id.idcards_et)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.address_et)).setText("北京市西城区");
        ((CheckBox) form.findViewById(R.id.cb_protocol)).setChecked(true);
        File picture = new File(form.getCacheDir(), "idcard.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PickedImages.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(PickedImages.class, "media");
        int[][] slots = {{R.id.idCardFront_ai, R.id.zUpsuccs_tv}, {R.id.idCardOnTheBackOfThePhoto_ai, R.id.bUpsuccs_tv},
                {R.id.HoldingAGroupPhotoIdCard_ai, R.id.sUpsuccs_tv}};
        for (int[] slot : slots) {
            form.findViewById(slot[0]).performClick();
            ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            picker.getListView().performItemClick(null, 1, 1);
            Intent album = shadowOf(form).getNextStartedActivity();
            shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
            ServerRule.waitFor(() -> form.findViewById(slot[1]).getVisibility() == View.VISIBLE);
            ShadowDialog.reset();
        }
    }

    private static ConfirmOrderInfoActivity openConfirm(ConfirmOrderInfo order) {
        ConfirmOrderInfoActivity confirm = Robolectric.buildActivity(ConfirmOrderInfoActivity.class,
                orderIntent(new Intent(), order)).setup().get();
        TextView address = confirm.findViewById(R.id.tv_defaultaddress_text);
        ServerRule.waitFor(() -> address.getText().length() > 0);
        return confirm;
    }

    private static ConfirmOrderInfo numberOrder() {
        ConfirmOrderInfo order = new ConfirmOrderInfo();
        order.phoneNumber = "18910001888";
        order.productId = "70001";
        order.price = "50.00";
        return order;
    }

    private static Intent orderIntent(Intent intent, ConfirmOrderInfo order) {
        return intent.putExtra("ConfirmOrderInfo", order).putExtra("ShopType", 0);
    }

    /** A saved delivery address of the logged-in user, as the address widget saves one (area names in Base64). */
    public static void saveAddress() {
        AddComConsigneeAddressRequest request = new AddComConsigneeAddressRequest();
        request.setUserName("张三");
        request.setCusMobile("18900000011");
        request.setProvinceName(Base64Utils.encode("广东"));
        request.setCityName(Base64Utils.encode("广州"));
        request.setCountyName(Base64Utils.encode("天河区"));
        request.setAddress("体育西路1号");
        request.setIfDefault("1");
        assertTrue(request.getResponse().isSuccess());
    }

    /** The media store as the album answers it: every picked image is the file at path. */
    public static class PickedImages extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** CustomToast shows its text in its own view. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }
}
