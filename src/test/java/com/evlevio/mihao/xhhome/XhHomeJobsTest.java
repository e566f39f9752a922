package com.evlevio.mihao.xhhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import android.widget.EditText;
import android.widget.TextView;

import android.app.Activity;
import android.os.Environment;
import com.evlevio.mihao.myinfo.SelectMyIconTypeActivity;
import org.robolectric.shadows.ShadowEnvironment;
import android.app.Dialog;
import android.widget.ListView;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.xiaohao.account.CancelNumFragment;
import com.evlevio.mihao.xiaohao.account.LogoffSuccFragment;
import com.evlevio.mihao.xiaohao.activity.MyAliaActivity;
import com.evlevio.mihao.xiaohao.mihao.MHUseRecordActivity;
import com.evlevio.mihao.xiaohao.mihao.MiHaoNoticeDetails;
import com.evlevio.mihao.xiaohao.mihao.MihaoAdviceActivity;
import com.evlevio.mihao.xiaohao.mihao.MihaoDestory;
import com.evlevio.mihao.xiaohao.mihao.MihaoDistinctPhone;
import com.evlevio.mihao.xiaohao.mihao.MihaoChangeSkin;
import com.evlevio.mihao.xiaohao.mihao.MihaoNotice;
import com.evlevio.mihao.xiaohao.mihao.MihaoSet;
import com.evlevio.mihao.xiaohao.mihao.MihaoSetName;
import com.evlevio.mihao.xiaohao.mihao.UseRecordDeails;
import com.ultrapower.utils.PreferenceUtils;
import org.robolectric.shadows.ShadowDialog;
import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.account.AccountJobsTest;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.server.MihaoServer;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.xiaohao.mihao.MihaoMain;
import com.evlevio.mihao.xiaohao.xhlogin.LoginFragment;
import com.evlevio.mihao.xiaohao.mihao.MihaoSignin;
import com.evlevio.mihao.communication.request.XhSendSmsRequest;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.evlevio.mihao.Finger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class XhHomeJobsTest {
    private static final String PHONE = "13312340001";
    private static final String XIAOHAO = "17300010001";

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshToast() {
        CustomToast.toast = null;
    }

    /** CustomToast shows its text in its own view. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    private static MainActivity openMine() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("towhere", "notice")).setup().get();
    }

    private static Fragment shown(MainActivity main, Class<?> type) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    @Test
    public void loginBySmsCodeOpensMyXiaohao() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(shown(main, LoginFragment.class));
        EditText phone = main.findViewById(R.id.ed_phone);
        EditText code = main.findViewById(R.id.ed_identify);
        phone.setText(PHONE);
        main.findViewById(R.id.btn_radomCode).performClick();
        ServerRule.waitFor(() -> MihaoServer.sentCode(PHONE) != null);

        code.setText("000000".equals(MihaoServer.sentCode(PHONE)) ? "111111" : "000000");
        main.findViewById(R.id.btn_denglu).performClick();
        ServerRule.waitFor(() -> "验证码错误".equals(lastToast()));
        assertNotNull(shown(main, LoginFragment.class));

        code.setText(MihaoServer.sentCode(PHONE));
        main.findViewById(R.id.btn_denglu).performClick();
        ServerRule.waitFor(() -> shown(main, MihaoMain.class) != null);
        ServerRule.waitFor(() -> PHONE.equals(((TextView) main.findViewById(R.id.main_number)).getText().toString()));
    }

    @Test
    public void homeShowsNumberNicknameDaysAndSmsLeft() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MainActivity main = openMine();
        TextView number = main.findViewById(R.id.mihao_number);
        ServerRule.waitFor(() -> XIAOHAO.equals(number.getText().toString()));
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.main_number)).getText().toString());
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.now().plusMonths(1));
        assertEquals(String.valueOf(days), ((TextView) main.findViewById(R.id.daysLeft)).getText().toString());
        assertEquals("50", ((TextView) main.findViewById(R.id.sms)).getText().toString());
        assertEquals("北京", ((TextView) main.findViewById(R.id.xh_city)).getText().toString());
        ServerRule.waitFor(() -> "北京".equals(((TextView) main.findViewById(R.id.mihao_place)).getText().toString()));
    }

    @Test
    public void goMihaoOnLoginOpensSmsSignin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.go_mihao).performClick();
        assertNotNull(shown(main, MihaoSignin.class));
    }

    @Test
    public void upSwipeOverLoginButtonTurnsTheLoginPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vertical_viewpager);
        View button = main.findViewById(R.id.btn_denglu);
        Finger.sees(button);
        int[] t = new int[2];
        button.getLocationInWindow(t);
        float x = t[0] + button.getWidth() / 2f, y = t[1] + button.getHeight() / 2f;
        View root = button.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y - 15 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y - 75, 0));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void settingsShowRealNameStatus() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MihaoSet set = Robolectric.buildActivity(MihaoSet.class).setup().get();
        ServerRule.waitFor(() -> set.findViewById(R.id.approved).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, set.findViewById(R.id.unapproved).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.approving).getVisibility());
        assertTrue(set.findViewById(R.id.face_approve).isClickable());
    }

    @Test
    public void goneSessionLeadsBackToLogin() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        XhHomeSession.endServerSession();
        MainActivity main = openMine();
        ServerRule.waitFor(() -> shown(main, LoginFragment.class) != null);
        assertEquals("登录已失效，请重新登录", lastToast());
    }

    @Test
    public void nicknameSavedInSettingsShowsOnHome() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MihaoSetName edit = Robolectric.buildActivity(MihaoSetName.class, new Intent().putExtra("nackname", "")).setup().get();
        EditText name = edit.findViewById(R.id.edit_name);
        name.setText("");
        edit.findViewById(R.id.tv_remember).performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("小明");
        edit.findViewById(R.id.tv_remember).performClick();
        ServerRule.waitFor(edit::isFinishing);

        MyApplication.userModel.xiaoHaoInfo.nickName = "";
        MainActivity main = openMine();
        TextView shown = main.findViewById(R.id.mihao_name);
        ServerRule.waitFor(() -> "小明".equals(shown.getText().toString()));
    }

    @Test
    public void settingsCloseNumberSetDoNotDisturbAndLogout() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MainActivity main = openMine();
        MihaoSet set = Robolectric.buildActivity(MihaoSet.class).setup().get();
        View closedIcon = set.findViewById(R.id.open_close);
        View openIcon = set.findViewById(R.id.open_close_open);
        View quietOff = set.findViewById(R.id.set_excute_open);
        ServerRule.waitFor(() -> openIcon.getVisibility() == View.VISIBLE && quietOff.getVisibility() == View.VISIBLE);

        set.findViewById(R.id.set_openclose).performClick();
        set.findViewById(R.id.excute).performClick();
        assertEquals(View.VISIBLE, closedIcon.getVisibility());
        MihaoSet again = Robolectric.buildActivity(MihaoSet.class).setup().get();
        ServerRule.waitFor(() -> again.findViewById(R.id.open_close).getVisibility() == View.VISIBLE
                && again.findViewById(R.id.set_excute).getVisibility() == View.VISIBLE);

        again.findViewById(R.id.reSingin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(again.isFinishing());
        assertNotNull(shown(main, LoginFragment.class));
        assertEquals("no", PreferenceUtils.getValue(MyApplication.appContext, "IsLogin", ""));
    }

    /** Logs phone in on the login fragment by SMS code; the home then shows it as the main number. */
    private static void logInOnScreen(MainActivity main, String phone) {
        ((EditText) main.findViewById(R.id.ed_phone)).setText(phone);
        main.findViewById(R.id.btn_radomCode).performClick();
        ServerRule.waitFor(() -> MihaoServer.sentCode(phone) != null);
        ((EditText) main.findViewById(R.id.ed_identify)).setText(MihaoServer.sentCode(phone));
        main.findViewById(R.id.btn_denglu).performClick();
        ServerRule.waitFor(() -> main.findViewById(R.id.main_number) != null
                && phone.equals(((TextView) main.findViewById(R.id.main_number)).getText().toString()));
    }

    @Test
    public void logoutThenAnotherLoginShowsTheNewUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logInOnScreen(main, PHONE);
        MihaoSet set = Robolectric.buildActivity(MihaoSet.class).setup().get();
        set.findViewById(R.id.reSingin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        logInOnScreen(main, "13312340005");
    }

    @Test
    public void openedNoticeIsShownAndMarkedRead() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MihaoNotice notices = Robolectric.buildActivity(MihaoNotice.class).setup().get();
        ListView list = notices.findViewById(R.id.notice_listview);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(notices).getNextStartedActivity();
        MiHaoNoticeDetails details = Robolectric.buildActivity(MiHaoNoticeDetails.class, opened).setup().get();
        assertEquals("欢迎使用小号", ((TextView) details.findViewById(R.id.name)).getText().toString());

        MihaoNotice reopened = Robolectric.buildActivity(MihaoNotice.class).setup().get();
        ListView relist = reopened.findViewById(R.id.notice_listview);
        ServerRule.waitFor(() -> relist.getAdapter().getCount() == 2);
        shadowOf(relist).populateItems();
        assertEquals("系统维护通知", ((TextView) relist.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, relist.getChildAt(1).findViewById(R.id.red).getVisibility());

        relist.performItemClick(relist.getChildAt(0), 0, 0);
        Robolectric.buildActivity(MiHaoNoticeDetails.class, shadowOf(reopened).getNextStartedActivity()).setup();
        ListView allRead = Robolectric.buildActivity(MihaoNotice.class).setup().get().findViewById(R.id.notice_listview);
        ServerRule.waitFor(() -> allRead.getAdapter().getCount() == 2);
    }

    @Test
    public void callerDisplaySwitchesToggleOnServer() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MihaoDistinctPhone screen = Robolectric.buildActivity(MihaoDistinctPhone.class).setup().get();
        View smsOn = screen.findViewById(R.id.set_message_open);
        ServerRule.waitFor(() -> smsOn.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.ts_message).performClick();
        assertEquals(View.GONE, smsOn.getVisibility());
        screen.findViewById(R.id.ts_message).performClick();
        screen.findViewById(R.id.ts_call).performClick();
        PreferenceUtils.put(MyApplication.appContext, "TsMessage", "");
        PreferenceUtils.put(MyApplication.appContext, "TsCall", "");

        MihaoDistinctPhone again = Robolectric.buildActivity(MihaoDistinctPhone.class).setup().get();
        ServerRule.waitFor(() -> again.findViewById(R.id.set_tuisong).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.set_message_open).getVisibility());
    }

    @Test
    public void destroyScreenGivesTheNumberUp() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MihaoDestory destroy = Robolectric.buildActivity(MihaoDestory.class).setup().get();
        TextView days = destroy.findViewById(R.id.usedDays);
        ServerRule.waitFor(() -> "小号已经和您相处了1天".equals(days.getText().toString()));
        destroy.findViewById(R.id.destory_mihao).performClick();
        ServerRule.waitFor(() -> MyApplication.userModel.account.destroyRequested);

        MainActivity main = openMine();
        ServerRule.waitFor(() -> main.findViewById(R.id.purchase).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.mihao_number).getVisibility());
    }

    @Test
    public void destroyScreenShowsNoDaysWhenTheQueryIsRefused() throws InterruptedException {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = "17300010002";
        MihaoDestory destroy = Robolectric.buildActivity(MihaoDestory.class).setup().get();
        ServerRule.settle();
        assertEquals("", ((TextView) destroy.findViewById(R.id.usedDays)).getText().toString());
    }

    @Test
    public void cancelNumberConfirmsAndShowsLogoffSuccess() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CancelNumFragment.start(host);
        MyAliaActivity page = Robolectric.buildActivity(MyAliaActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> "1天".equals(((TextView) page.findViewById(R.id.textView4)).getText().toString()));
        page.findViewById(R.id.button2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("不注销", ((TextView) confirm.findViewById(R.id.positiveButton)).getText().toString());
        assertEquals("注销小号", ((TextView) confirm.findViewById(R.id.negativeButton)).getText().toString());
        confirm.findViewById(R.id.negativeButton).performClick();
        ServerRule.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(LogoffSuccFragment.class.getName()) != null);
        page.getSupportFragmentManager().executePendingTransactions();
        assertTrue(((TextView) page.findViewById(R.id.msg)).getText().toString().contains(XIAOHAO));
    }

    @Test
    public void feedbackIsSentFromTheMenuEvenLoggedOut() {
        MihaoAdviceActivity advice = Robolectric.buildActivity(MihaoAdviceActivity.class).setup().get();
        EditText text = advice.findViewById(R.id.et_advices);
        text.setText("希望增加夜间模式");
        assertEquals(View.VISIBLE, advice.findViewById(R.id.btn_send1).getVisibility());
        advice.findViewById(R.id.btn_send1).performClick();
        ServerRule.waitFor(() -> text.getText().length() == 0);
    }

    @Test
    public void usageRecordsListMonthsAndOpenDetails() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MHUseRecordActivity records = Robolectric.buildActivity(MHUseRecordActivity.class).setup().get();
        ListView months = records.findViewById(R.id.userecord_listview);
        ServerRule.waitFor(() -> months.getAdapter() != null && months.getAdapter().getCount() == 6);
        shadowOf(months).populateItems();
        months.performItemClick(months.getChildAt(0), 0, 0);
        Intent opened = shadowOf(records).getNextStartedActivity();
        assertEquals(UseRecordDeails.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(UseRecordDeails.class, opened).setup();
    }

    @Test
    public void skinScreenUsesTheBlueSkin() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MainActivity main = openMine();
        ServerRule.waitFor(() -> shown(main, MihaoMain.class) != null);
        main.findViewById(R.id.rl_my_shut_down).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MihaoChangeSkin.class.getName(), opened.getComponent().getClassName());
        MihaoChangeSkin skins = Robolectric.buildActivity(MihaoChangeSkin.class, opened).setup().get();
        android.support.v7.widget.RecyclerView grid = skins.findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1600);
        View blue = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, blue.findViewById(R.id.btn_use).getVisibility());
        blue.findViewById(R.id.btn_use).performClick();
        assertEquals("blue", PreferenceUtils.get(MyApplication.appContext, "changeskin", ""));
        assertEquals(View.VISIBLE, blue.findViewById(R.id.iv_select).getVisibility());
        // the status bar takes the skin's colour, as stored for the next screens
        android.view.ViewGroup decor = (android.view.ViewGroup) skins.getWindow().getDecorView();
        View bar = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(PreferenceUtils.get(MyApplication.appContext, "down_changeskin", 0),
                ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void usageDetailsDeleteAllSmsRecords() {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        XhSendSmsRequest sms = new XhSendSmsRequest();
        sms.setXiaoHao(XIAOHAO);
        sms.setCalledNo("13800000001");
        sms.setContent("你好");
        assertTrue(sms.getResponse().isSuccess());
        Intent month = new Intent().putExtra("month", java.time.YearMonth.now().toString());
        UseRecordDeails details = Robolectric.buildActivity(UseRecordDeails.class, month).setup().get();
        TextView count = details.findViewById(R.id.message_down);
        ServerRule.waitFor(() -> "小号短信发送1条".equals(count.getText().toString()));
        ((ViewPager) details.findViewById(R.id.record_viewpager)).setCurrentItem(2);
        details.findViewById(R.id.title_right).performClick();
        details.findViewById(R.id.delete_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();

        UseRecordDeails again = Robolectric.buildActivity(UseRecordDeails.class, month).setup().get();
        TextView left = again.findViewById(R.id.message_down);
        ServerRule.waitFor(() -> "小号短信发送0条".equals(left.getText().toString()));
    }

    @Test
    public void uploadedAvatarStaysAfterMineReopens() throws Exception {
        XhHomeSession.logInWithXiaohao(PHONE, XIAOHAO);
        MainActivity main = openMine();
        ServerRule.waitFor(() -> XIAOHAO.equals(((TextView) main.findViewById(R.id.mihao_number)).getText().toString()));
        MihaoSet set = Robolectric.buildActivity(MihaoSet.class).setup().get();
        set.findViewById(R.id.rl_setimage).performClick();
        Intent pick = shadowOf(set).getNextStartedActivity().putExtra("imageWidth", 60).putExtra("imageHeight", 60);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SelectMyIconTypeActivity select = Robolectric.buildActivity(SelectMyIconTypeActivity.class, pick).setup().get();
        AccountJobsTest.pickFromAlbumAndCrop(select);
        shadowOf(set).receiveResult(pick, 123, null);
        set.finish();

        openMine();
        String url = "/mh-api/headImg/" + MyApplication.userInfo.userId + ".jpg";
        ServerRule.waitFor(() -> String.valueOf(MyApplication.communicationManager.headImageUrl).endsWith(url));
    }
}
