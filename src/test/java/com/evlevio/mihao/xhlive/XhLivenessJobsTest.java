package com.evlevio.mihao.xhlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.CertificateRebindRequest;
import com.evlevio.mihao.communication.request.MHHuoTiAuthRequest;
import com.evlevio.mihao.communication.request.MHHuoTiCodeRequest;
import com.evlevio.mihao.xhbuy.XhBuySession;
import com.evlevio.mihao.xiaohao.activity.MyAliaActivity;
import com.evlevio.mihao.xiaohao.mihao.AuthQryActivity;
import com.evlevio.mihao.xiaohao.mihao.FaceApprovingActivity;
import com.evlevio.mihao.xiaohao.mihao.MhBuyPayActivity;
import com.evlevio.mihao.xiaohao.mihao.MihaoSet;
import com.evlevio.mihao.xiaohao.newcardaprove.BackUpSuccess;
import com.evlevio.mihao.xiaohao.newcardaprove.FrontUpSuccess;
import com.evlevio.mihao.xiaohao.newcardaprove.NewCardapproveBack;
import com.evlevio.mihao.xiaohao.newcardaprove.NewCardapproveDao;
import com.evlevio.mihao.xiaohao.newcardaprove.NewCardapproveFront;
import com.evlevio.mihao.xiaohao.newcardaprove.NewIdentityAproveFail;
import com.evlevio.mihao.xiaohao.newcardaprove.NewIdentityAproveSuccess;
import com.evlevio.mihao.xiaohao.newcardaprove.NewIdentityAproving;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class XhLivenessJobsTest {
    private static final String PHONE = "13312340902";
    private static final String NAME = "张三";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The user's earlier check, kept as BackUpSuccess keeps it, whose review failed ("2"): it was handed in without
     * its photos. The stand-in reads a card only as the name and ID number the service holds from it.
     */
    private static void earlierCheckFailed() {
        MHHuoTiCodeRequest code = new MHHuoTiCodeRequest();
        code.setName(NAME);
        code.setIdCard(XhBuySession.ID);
        code.setType("1");
        String dqId = XhBuySession.check(code.getResponse()).dqId;
        MHHuoTiAuthRequest auth = new MHHuoTiAuthRequest();
        auth.setCustname(NAME);
        auth.setCertnumber(XhBuySession.ID);
        XhBuySession.check(auth.getResponse());
        bindWithoutPhotos(dqId);
        NewCardapproveDao.getInstance().updateLiushuiNum(MyApplication.communicationManager.userId, dqId);
    }

    /** huoTiBinding of dqId without its photos: refused, and the check's review has failed ("2"). */
    private static void bindWithoutPhotos(String dqId) {
        CertificateRebindRequest binding = new CertificateRebindRequest();
        binding.setOrderId(dqId);
        binding.setHandPicId("");
        assertFalse(binding.getResponse().isSuccess());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, XhBuySession.started(from, type)).setup().get();
    }

    /** The settings' real-name row: name and ID, then face recognition (the stand-in reads a card as this identity). */
    private static void realNameInSettings(MainActivity main) {
        main.findViewById(R.id.rl_set).performClick();
        MihaoSet settings = next(main, MihaoSet.class);
        settings.findViewById(R.id.face_approve).performClick();
        AuthQryActivity check = next(settings, AuthQryActivity.class);
        ((TextView) check.findViewById(R.id.name)).setText(NAME);
        ((TextView) check.findViewById(R.id.id_number)).setText(XhBuySession.ID);
        check.findViewById(R.id.go_auto).performClick();
        XhBuySession.started(check, FaceApprovingActivity.class);
    }

    /** Home purchase -> the purchase screen's next -> the liveness dialog (never checked, or failed) -> the ID front capture. */
    private static NewCardapproveFront checkFromPurchase(boolean earlierFailed) {
        MainActivity main = XhBuySession.logIn(PHONE);
        if (earlierFailed) {
            earlierCheckFailed();
        } else {
            realNameInSettings(main);
        }
        main.findViewById(R.id.purchase).performClick();
        MyAliaActivity purchase = next(main, MyAliaActivity.class);
        TextView number = purchase.findViewById(R.id.mihao_phone);
        ServerRule.waitFor(() -> number.getText().length() > 0);
        purchase.findViewById(R.id.btn_renew_num_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        return next(purchase, NewCardapproveFront.class);
    }

    /** The retried check through its screens: front read, name and ID confirmed, back read, face taken, in review. */
    private static NewIdentityAproving toReview(boolean earlierFailed) {
        NewCardapproveFront front = checkFromPurchase(earlierFailed);
        front.findViewById(R.id.cardapprove_img).performClick();
        FrontUpSuccess read = next(front, FrontUpSuccess.class);
        assertEquals(XhBuySession.ID, ((TextView) read.findViewById(R.id.idcard)).getText().toString());
        read.findViewById(R.id.next).performClick();
        NewCardapproveBack back = next(read, NewCardapproveBack.class);
        back.findViewById(R.id.cardapprove_img).performClick();
        BackUpSuccess backRead = next(back, BackUpSuccess.class);
        backRead.findViewById(R.id.next).performClick();
        return next(backRead, NewIdentityAproving.class);
    }

    @Test
    public void firstLivenessCheckPassesThroughItsScreensAndThePurchaseGoesOn() throws Exception {
        NewIdentityAproveSuccess approved = next(toReview(false), NewIdentityAproveSuccess.class);
        approved.findViewById(R.id.back).performClick();

        MyAliaActivity purchase = next(approved, MyAliaActivity.class);
        TextView number = purchase.findViewById(R.id.mihao_phone);
        ServerRule.waitFor(() -> number.getText().length() > 0);
        ServerRule.settle(); // the packages have arrived too
        purchase.findViewById(R.id.btn_renew_num_next).performClick();
        assertEquals(number.getText().toString(), next(purchase, MhBuyPayActivity.class)
                .<TextView>findViewById(R.id.info_number).getText().toString());
    }

    @Test
    public void reviewFailedInReviewStartsANewCheckWithTheSameIdentity() {
        NewIdentityAproving review = toReview(true);
        String dqId = review.getIntent().getStringExtra("liushuiNum");
        bindWithoutPhotos(dqId); // handed in again while in review, without its photos: the review fails
        NewIdentityAproveFail failed = next(review, NewIdentityAproveFail.class);
        failed.findViewById(R.id.bt_onemore).performClick();
        NewCardapproveFront front = next(failed, NewCardapproveFront.class);
        assertNotEquals(dqId, front.getIntent().getStringExtra("liushuiNum"));
        front.findViewById(R.id.cardapprove_img).performClick();
        FrontUpSuccess read = next(front, FrontUpSuccess.class);
        assertEquals(NAME, ((TextView) read.findViewById(R.id.username)).getText().toString());
        assertEquals(XhBuySession.ID, ((TextView) read.findViewById(R.id.idcard)).getText().toString());
    }
}
