package com.evlevio.mihao.xhcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.CreatOrderRequest;
import com.evlevio.mihao.communication.request.UpLoadIdCardRequest;
import com.evlevio.mihao.communication.request.XhCreateOrderRequest;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.xhbuy.XhBuySession;
import com.evlevio.mihao.xiaohao.activity.MyAliaActivity;
import com.evlevio.mihao.xiaohao.mihao.AuthQryActivity;
import com.evlevio.mihao.xiaohao.mihao.CardapproveActivity;
import com.evlevio.mihao.xiaohao.mihao.CardapproveBack;
import com.evlevio.mihao.xiaohao.mihao.CardapproveFront;
import com.evlevio.mihao.xiaohao.mihao.CardapproveHand;
import com.evlevio.mihao.xiaohao.mihao.FaceApprovingActivity;
import com.evlevio.mihao.xiaohao.mihao.MHOrderDetails;
import com.evlevio.mihao.xiaohao.mihao.MhBuyPayActivity;
import com.evlevio.mihao.xiaohao.mihao.MihaoSet;
import com.evlevio.mihao.xiaohao.newcardaprove.NewIdentityAproveSuccess;
import com.evlevio.mihao.xiaohao.newcardaprove.NewIdentityAproving;
import com.evlevio.mihao.xiaohao.newcardaprove.NewCardapproveDao;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The ID-photo flow of another network's user (139 is none of the operator's sections). */
@RunWith(AppTestRunner.class)
public class XhCardJobsTest {
    private static final String NAME = "张三";

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File photo;

    @Before
    public void takePhoto() throws Exception {
        photo = folder.newFile("card.jpg");
        ImageIO.write(new BufferedImage(1000, 640, BufferedImage.TYPE_INT_RGB), "jpg", photo);
    }

    /** Passes the liveness check; the in-review screen that follows it (BackUpSuccess's next) reads its state. */
    private static void passLiveness() {
        XhBuySession.passLiveness();
        Intent intent = new Intent().putExtra("liushuiNum", NewCardapproveDao.getInstance().getLiushuiNum(MyApplication.communicationManager.userId));
        NewIdentityAproving review = Robolectric.buildActivity(NewIdentityAproving.class, intent).setup().get();
        XhBuySession.started(review, NewIdentityAproveSuccess.class);
    }

    /** Taps the step's upload view, picks the album in the photo dialog and answers with the JPEG file; waits for the upload. */
    private void pick(CardapproveActivity step, int upload) {
        step.findViewById(upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent album = shadowOf(step).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(step).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ServerRule.waitFor(() -> step.findViewById(upload).getVisibility() == View.GONE);
    }

    /** Front, back and hand-held photo, each step's next leading on; gives the hand-held step. */
    private CardapproveHand uploadAll(CardapproveFront front) {
        pick(front, R.id.upload_front);
        assertEquals(NAME, ((TextView) front.findViewById(R.id.cardapprove_jizhu)).getText().toString());
        assertEquals(XhBuySession.ID, ((TextView) front.findViewById(R.id.getcard)).getText().toString());
        front.findViewById(R.id.next).performClick();
        CardapproveBack back = Robolectric.buildActivity(CardapproveBack.class, XhBuySession.started(front, CardapproveBack.class)).setup().get();
        pick(back, R.id.upload_back);
        back.findViewById(R.id.next).performClick();
        CardapproveHand hand = Robolectric.buildActivity(CardapproveHand.class, XhBuySession.started(back, CardapproveHand.class)).setup().get();
        pick(hand, R.id.upload_hand);
        return hand;
    }

    @Test
    public void otherNetworkUserBuysANumberWithIdPhotos() throws Exception {
        MainActivity main = XhBuySession.logIn("13912340911");
        // The home screen's purchase sends another network's user to NotTelecomActivity; the settings' real-name
        // row opens the name-and-ID screen, whose passed check opens the purchase screen.
        main.findViewById(R.id.rl_set).performClick();
        MihaoSet settings = Robolectric.buildActivity(MihaoSet.class, XhBuySession.started(main, MihaoSet.class)).setup().get();
        ServerRule.waitFor(() -> settings.findViewById(R.id.unapproved).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.face_approve).performClick();
        Intent checkIntent = XhBuySession.started(settings, AuthQryActivity.class);
        passLiveness();
        AuthQryActivity check = Robolectric.buildActivity(AuthQryActivity.class, checkIntent).setup().get();
        ((TextView) check.findViewById(R.id.name)).setText(NAME);
        ((TextView) check.findViewById(R.id.id_number)).setText("110105194912310021");
        check.findViewById(R.id.go_auto).performClick();
        ServerRule.waitFor(() -> "身份证号码不正确".equals(XhBuySession.lastToast()));
        ((TextView) check.findViewById(R.id.id_number)).setText(XhBuySession.ID);
        check.findViewById(R.id.go_auto).performClick();
        MyAliaActivity purchase = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(check, MyAliaActivity.class)).setup().get();
        TextView number = purchase.findViewById(R.id.mihao_phone);
        ServerRule.waitFor(() -> number.getText().length() > 0);
        ServerRule.settle();
        String chosen = number.getText().toString();
        purchase.findViewById(R.id.btn_renew_num_next).performClick();

        CardapproveFront front = Robolectric.buildActivity(CardapproveFront.class, XhBuySession.started(purchase, CardapproveFront.class)).setup().get();
        CardapproveHand hand = uploadAll(front);
        hand.findViewById(R.id.next).performClick();
        MhBuyPayActivity pay = Robolectric.buildActivity(MhBuyPayActivity.class, XhBuySession.started(hand, MhBuyPayActivity.class)).setup().get();
        assertEquals(chosen, ((TextView) pay.findViewById(R.id.info_number)).getText().toString());
        ListView ways = pay.findViewById(R.id.recharge_payway_listview);
        ServerRule.waitFor(() -> ways.getAdapter() != null);
    }

    @Test
    public void auditRefusesUnreadPhotosAndTheOrderListReuploadsThemAfterTheCheck() {
        MainActivity main = XhBuySession.logIn("13912340912");
        XhCreateOrderRequest order = new XhCreateOrderRequest();
        order.setXiaoHao("17300010001");
        order.setComboId("101");
        order.setIsOthers("true");
        String orderId = XhBuySession.check(order.getResponse()).mainOrder.orderId;
        CustomerInfo customer = new CustomerInfo();
        String[] ids = new String[3];
        for (ApiConfig.PicType side : ApiConfig.PicType.values()) {
            UpLoadIdCardRequest card = new UpLoadIdCardRequest();
            card.setOrderId(orderId);
            card.setPicData(XhBuySession.IMAGE);
            card.setPicType(side);
            ids[side.ordinal()] = XhBuySession.check(card.getResponse()).picId;
        }
        customer.frontPicId = ids[0];
        customer.backPicId = ids[1];
        customer.handPicId = ids[2];
        CreatOrderRequest submit = new CreatOrderRequest();
        submit.setOrderId(orderId);
        submit.setByType("true");
        submit.setCustomerInfo(customer);
        assertEquals("证件审核未通过，请在订单中重新上传证件", submit.getResponse().getResultDesc());

        // The name-and-ID check of a user not yet verified goes on to face recognition and its upload.
        main.findViewById(R.id.rl_set).performClick();
        MihaoSet settings = Robolectric.buildActivity(MihaoSet.class, XhBuySession.started(main, MihaoSet.class)).setup().get();
        settings.findViewById(R.id.face_approve).performClick();
        AuthQryActivity check = Robolectric.buildActivity(AuthQryActivity.class, XhBuySession.started(settings, AuthQryActivity.class)).setup().get();
        ((TextView) check.findViewById(R.id.name)).setText(NAME);
        ((TextView) check.findViewById(R.id.id_number)).setText(XhBuySession.ID);
        check.findViewById(R.id.go_auto).performClick();
        XhBuySession.started(check, FaceApprovingActivity.class);
        main.findViewById(R.id.rl_my_disturb).performClick();
        MHOrderDetails orders = Robolectric.buildActivity(MHOrderDetails.class, XhBuySession.started(main, MHOrderDetails.class)).setup().get();
        ListView list = orders.findViewById(R.id.mhorder_details_listview);
        ServerRule.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.reloadcard).getVisibility());
        row.findViewById(R.id.reloadcard).performClick();

        CardapproveFront front = Robolectric.buildActivity(CardapproveFront.class, XhBuySession.started(orders, CardapproveFront.class)).setup().get();
        uploadAll(front).findViewById(R.id.next).performClick();
        ServerRule.waitFor(() -> "重新上传成功啦~".equals(XhBuySession.lastToast()));
    }

    @Test
    public void handStepRefusesAMissingPhotoWithoutARequest() throws Exception {
        XhBuySession.logIn("13912340913");
        CardapproveHand hand = Robolectric.buildActivity(CardapproveHand.class).setup().get();
        while (shadowOf(hand).getNextStartedActivity() != null) {
            // screens the login started
        }
        hand.findViewById(R.id.next).performClick();
        assertEquals("正面身份证有误,请重新上传", XhBuySession.lastToast());
        ServerRule.settle();
        assertNull(shadowOf(hand).getNextStartedActivity());
    }
}
