package com.evlevio.mihao.shell;

import com.evlevio.mihao.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.recommend.GetRecomAwardsActivity;
import com.evlevio.mihao.recommend.RecommendDialogActivity;
import com.evlevio.mihao.recommend.RecommendDialogBackgroundActivity;
import com.evlevio.mihao.xhbuy.XhBuySession;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.server.MihaoServer;
import com.evlevio.mihao.widget.PullDownView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ShellRecommendTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void awardIsClaimedWithTheCodeSentToThePhone() {
        TestLogin.logIn("18900000041");
        GetRecomAwardsActivity awards = Robolectric.buildActivity(GetRecomAwardsActivity.class).setup().get();
        ListView list = ((PullDownView) awards.findViewById(R.id.lv_recawards_list)).getListView();
        ServerRule.waitFor(() -> ShellViews.rows(list).getCount() == 2);
        assertEquals("15元", ((TextView) awards.findViewById(R.id.tv_price_content)).getText().toString());
        View row = ShellViews.rows(list).getView(0, null, list);
        row.findViewById(R.id.tv_getaward).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_getrandcode).performClick();
        ServerRule.waitFor(() -> MihaoServer.sentCode("18900000041") != null
                && dialog.findViewById(R.id.tvRandcodeTip).getVisibility() == View.VISIBLE);
        EditText code = dialog.findViewById(R.id.et_phonenum);
        code.setText("000000".equals(MihaoServer.sentCode("18900000041")) ? "111111" : "000000");
        dialog.findViewById(R.id.bt_yes).performClick();
        ServerRule.waitFor(() -> ((TextView) dialog.findViewById(R.id.tvRandcodeTip)).getText().toString().equals("验证码错误"));
        code.setText(MihaoServer.sentCode("18900000041"));
        dialog.findViewById(R.id.bt_yes).performClick();
        ServerRule.waitFor(() -> !dialog.isShowing());
        View claimed = ShellViews.rows(list).getView(0, null, list);
        assertEquals("已领取", ((TextView) claimed.findViewById(R.id.tv_getaward)).getText().toString());
    }

    @Test
    public void refereeCodeIsBoundOnceAndMustBeAnotherNumber() {
        TestLogin.logIn("18900000042");
        submitReferee("18900000042");
        assertEquals("推荐失败 推荐码无效", ShellViews.toast());
        RecommendDialogActivity bound = submitReferee("18900000043");
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(bound).getResultCode());
        assertEquals("推荐失败 推荐码无效", ShellViews.toast());
        submitReferee("18900000044");
        assertEquals("推荐失败 您已填写过推荐码", ShellViews.toast());
    }

    @Test
    public void loginOpensTheRefereeCodeScreen() {
        MainActivity main = XhBuySession.logIn("18900000045");
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !RecommendDialogBackgroundActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("referee-code screen started", next);
        RecommendDialogBackgroundActivity screen = Robolectric.buildActivity(RecommendDialogBackgroundActivity.class, next).setup().get();
        Intent dialog = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecommendDialogActivity.class.getName(), dialog.getComponent().getClassName());
        RecommendDialogActivity form = Robolectric.buildActivity(RecommendDialogActivity.class, dialog).setup().get();
        assertNotNull(form.findViewById(R.id.message_ll).findViewById(R.id.rec_relationrefereecode));
    }

    private static RecommendDialogActivity submitReferee(String code) {
        RecommendDialogActivity dialog = Robolectric.buildActivity(RecommendDialogActivity.class).setup().get();
        ((EditText) dialog.findViewById(R.id.message_ll).findViewById(R.id.rec_relationrefereecode)).setText(code);
        dialog.findViewById(R.id.bt_sure).performClick();
        ServerRule.waitFor(dialog::isFinishing);
        return dialog;
    }
}
