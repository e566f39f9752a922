package com.evlevio.mihao.xhbuy;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.CertificateRebindRequest;
import com.evlevio.mihao.communication.request.MHHuoTiAuthRequest;
import com.evlevio.mihao.communication.request.MHHuoTiCodeRequest;
import com.evlevio.mihao.communication.request.UpLoadIdCardRequest;
import com.evlevio.mihao.communication.request.XhUpLoadIdLivingRequest;
import com.evlevio.mihao.communication.response.Response;
import com.evlevio.mihao.server.MihaoServer;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.xiaohao.mihao.MihaoMain;
import com.evlevio.mihao.xiaohao.newcardaprove.NewCardapproveDao;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logs in through the xiaohao login screen; passes the liveness check as the card-approve screens do. */
public final class XhBuySession {

    public static final String ID = "11010519491231002X";
    public static final String IMAGE = android.util.Base64.encodeToString(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3}, 0);

    private XhBuySession() {
    }

    public static MainActivity logIn(String phone) {
        CustomToast.toast = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.ed_phone)).setText(phone);
        main.findViewById(R.id.btn_radomCode).performClick();
        ServerRule.waitFor(() -> MihaoServer.sentCode(phone) != null);
        ((TextView) main.findViewById(R.id.ed_identify)).setText(MihaoServer.sentCode(phone));
        main.findViewById(R.id.btn_denglu).performClick();
        ServerRule.waitFor(() -> {
            Fragment home = main.getSupportFragmentManager().findFragmentByTag(MihaoMain.class.getName());
            return home != null && home.isVisible();
        });
        try {
            ServerRule.settle(); // the home screen's own queries have answered
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return main;
    }

    /** huoTiCode, the two ID photos, huoTiAuth, the face photo and huoTiBinding; the dqId is kept as BackUpSuccess keeps it. */
    public static void passLiveness() {
        MHHuoTiCodeRequest code = new MHHuoTiCodeRequest();
        code.setName("");
        code.setIdCard("");
        code.setType("1");
        String dqId = check(code.getResponse()).dqId;
        String[] pictures = new String[3];
        for (int side = 0; side < 2; side++) {
            UpLoadIdCardRequest card = new UpLoadIdCardRequest();
            card.setOrderId(dqId);
            card.setPicData(IMAGE);
            card.setPicType(side == 0 ? ApiConfig.PicType.FRONT : ApiConfig.PicType.BACK);
            pictures[side] = check(card.getResponse()).picId;
        }
        MHHuoTiAuthRequest auth = new MHHuoTiAuthRequest();
        auth.setCustname("张三");
        auth.setCertnumber(ID);
        check(auth.getResponse());
        XhUpLoadIdLivingRequest living = new XhUpLoadIdLivingRequest();
        living.setOrderId(dqId);
        living.setIdCard(ID);
        living.setUserName("张三");
        living.setPicData(IMAGE);
        pictures[2] = check(living.getResponse()).picId;
        CertificateRebindRequest binding = new CertificateRebindRequest();
        binding.setOrderId(dqId);
        binding.setFrontPicId(pictures[0]);
        binding.setBackPicId(pictures[1]);
        binding.setHandPicId(pictures[2]);
        check(binding.getResponse());
        NewCardapproveDao.getInstance().updateLiushuiNum(MyApplication.communicationManager.userId, dqId);
    }

    /** Passes the liveness check and takes the server's real-name state "1" into the session, as MihaoMain's next load does. */
    static void verify() throws InterruptedException {
        // The home screen's first main-info answer would otherwise land after this and clear the flag.
        com.evlevio.mihao.ServerRule.settle();
        passLiveness();
        MyApplication.communicationManager.realNameVerified = true;
    }

    /** CustomToast shows its text in its own view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    public static <T extends Response> T check(T response) {
        if (!response.isSuccess()) {
            throw new AssertionError(response.getResultDesc());
        }
        return response;
    }

    /** Waits until activity has started one of type (other screens it started are passed over), and gives its intent. */
    public static Intent started(android.app.Activity activity, Class<?> type) {
        Intent[] found = new Intent[1];
        ServerRule.waitFor(() -> {
            for (Intent next; found[0] == null && (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
