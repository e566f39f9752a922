package com.evlevio.mihao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.AdFragment;
import com.evlevio.mihao.AppTestRunner;
import com.evlevio.mihao.Finger;
import com.evlevio.mihao.ForgetPwdActivity;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.ServerRule;
import com.evlevio.mihao.SwitchUserActivity;
import com.evlevio.mihao.common.LoginManager;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.communication.request.CustIdInfoRequest;
import com.evlevio.mihao.kefu.push.AliasManager;
import com.evlevio.mihao.myinfo.ClearPersonalDetailsActivity;
import com.evlevio.mihao.myinfo.ClearPersonalDetailsSucceedActivity;
import com.evlevio.mihao.myinfo.MyMessageActivity;
import com.evlevio.mihao.myinfo.SelectMyIconTypeActivity;
import com.evlevio.mihao.registered.CheckRegPhoneNumActivity;
import com.evlevio.mihao.registered.RegisteredSuccessActivity;
import com.evlevio.mihao.registered.SetPwdActivity;
import com.evlevio.mihao.server.MihaoServer;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.xhbuy.XhBuySession;
import com.evlevio.mihao.xiaohao.activity.MyAliaActivity;
import com.evlevio.mihao.xiaohao.mihao.MihaoMain;
import com.evlevio.mihao.xiaohao.mihao.MihaoPurchaseFragment;
import com.evlevio.mihao.xiaohao.mihao.MihaoSet;
import com.evlevio.mihao.xiaohao.mihao.MihaoSignin;
import com.evlevio.mihao.xiaohao.xhlogin.LoginFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** As the main screen does at start: the SMS login sets the push alias through it. */
    @Before
    public void startPush() {
        MainActivity.pushManager = AliasManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of the last toast, plain or with the app's own toast view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return String.valueOf(((TextView) toast.getView().findViewById(R.id.tv_content)).getText());
    }

    private static boolean authDialogShown() {
        return ShadowDialog.getLatestDialog() instanceof AuthDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
    }

    /** Opens the login screen (as the intent asks, or plain) once its number sections have arrived. */
    private static SwitchUserActivity openLogin(Intent... intent) {
        SwitchUserActivity login = Robolectric.buildActivity(SwitchUserActivity.class, intent.length > 0 ? intent[0] : null).setup().get();
        try {
            ServerRule.settle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return login;
    }

    /** Types a number on the carrier form and leaves it: a number of another network switches forms. */
    private static void enterOtherNetworkNumber(SwitchUserActivity login, String phone) {
        EditText mobile = login.findViewById(R.id.etMobileNum);
        mobile.setText(phone);
        mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
        sure();
    }

    @Test
    public void carrierLoginByRandomCodeSetsSessionAndSavesCarrierAccount() {
        SwitchUserActivity login = openLogin();
        type(login, R.id.etMobileNum, "18912340001");
        click(login, R.id.btnGetRandomCode);
        ServerRule.waitFor(() -> MihaoServer.sentCode("18912340001") != null);
        type(login, R.id.etPwd, "000000");
        click(login, R.id.btnLog);
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(MyApplication.communicationManager.isLoggedIn());

        type(login, R.id.etPwd, MihaoServer.sentCode("18912340001"));
        click(login, R.id.btnLog);
        ServerRule.waitFor(() -> LoginManager.findLoginUser(login, "18912340001") != null);
        assertTrue(MyApplication.communicationManager.isLoggedIn());
        assertEquals("18912340001", MyApplication.communicationManager.phoneNumber);
        assertTrue("a carrier session", MyApplication.communicationManager.elecMobile);
        assertFalse(LoginManager.findLoginUser(login, "18912340001").isVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(login.isFinishing());
    }

    /** Registers the number with password abc123 and logs it in on the other-network form. */
    private static SwitchUserActivity otherNetworkLogIn(String phone) {
        AccountLogin.register(phone, "abc123");
        SwitchUserActivity login = openLogin();
        enterOtherNetworkNumber(login, phone);
        type(login, R.id.etPwdDifferentNetWork, "abc123");
        click(login, R.id.btnDifferentLog);
        ServerRule.waitFor(() -> LoginManager.findLoginUser(login, phone) != null);
        return login;
    }

    @Test
    public void otherNetworkPasswordLoginSetsSessionAndSavesAccount() {
        SwitchUserActivity login = otherNetworkLogIn("13912340002");
        assertTrue(MyApplication.userInfo.loggedIn);
        assertTrue(LoginManager.findLoginUser(login, "13912340002").isVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(login.isFinishing());
    }

    @Test
    public void otherNetworkSmsLoginUsesTheSentCode() {
        SwitchUserActivity login = openLogin();
        enterOtherNetworkNumber(login, "13912340003");
        click(login, R.id.tvRandomCodeDifferentNetWork);
        click(login, R.id.btnGetRandomCodeDifferentNetWork);
        sure();
        ServerRule.waitFor(() -> MihaoServer.sentCode("13912340003") != null);
        assertEquals("", ((EditText) login.findViewById(R.id.etPwd)).getText().toString());
        type(login, R.id.etPwdDifferentNetWork, MihaoServer.sentCode("13912340003"));
        click(login, R.id.btnDifferentLog);
        ServerRule.waitFor(() -> MyApplication.userInfo.loggedIn);
        assertEquals("13912340003", MyApplication.userInfo.phoneNumber);
    }

    @Test
    public void wrongPasswordsCountUpToTheCodeLoginOffer() {
        AccountLogin.register("13912340004", "abc123");
        SwitchUserActivity login = openLogin();
        enterOtherNetworkNumber(login, "13912340004");
        for (int i = 1; i <= 3; i++) {
            type(login, R.id.etPwdDifferentNetWork, "wrong" + i);
            click(login, R.id.btnDifferentLog);
            int fails = i;
            ServerRule.waitFor(() -> fails == 3 ? authDialogShown()
                    : ShadowToast.shownToastCount() == fails);
        }
        assertFalse(MyApplication.userInfo.loggedIn);
        sure();
        assertTrue(login.findViewById(R.id.tvRandomCodeDifferentNetWork).isSelected());
    }

    @Test
    public void unregisteredNumberIsOfferedRegistration() {
        SwitchUserActivity login = openLogin();
        enterOtherNetworkNumber(login, "13912340005");
        type(login, R.id.etPwdDifferentNetWork, "abc123");
        click(login, R.id.btnDifferentLog);
        ServerRule.waitFor(AccountJobsTest::authDialogShown);
        sure();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(CheckRegPhoneNumActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13912340005", register.getStringExtra("phoneNum"));
    }

    @Test
    public void userTypeTextSwitchesBetweenTheForms() {
        SwitchUserActivity login = openLogin();
        Finger.tap(login.findViewById(R.id.tvUserType)); // 非电信用户>>
        Finger.sees(login.findViewById(R.id.etPwdDifferentNetWork));
        Finger.tap(login.findViewById(R.id.tvUserType)); // 电信用户>>
        Finger.sees(login.findViewById(R.id.etPwd));
    }

    @Test
    public void randomCodeIsSentBeforeTheNumberSectionsHaveArrived() {
        CountDownLatch slowNetwork = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slowNetwork.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        SwitchUserActivity login = Robolectric.buildActivity(SwitchUserActivity.class).setup().get();
        type(login, R.id.etMobileNum, "18912340031");
        try {
            click(login, R.id.btnGetRandomCode);
        } finally {
            slowNetwork.countDown(); // the section query answers after the tap
        }
        ServerRule.waitFor(() -> MihaoServer.sentCode("18912340031") != null);
    }

    @Test
    public void otherNetworkPasswordTakesLettersAfterTheCodeModeWasTried() {
        SwitchUserActivity login = openLogin();
        enterOtherNetworkNumber(login, "13912340032");
        click(login, R.id.tvRandomCodeDifferentNetWork); // 短信随机码
        click(login, R.id.tvRandomCodeDifferentNetWork); // 密码登录
        EditText pwd = login.findViewById(R.id.etPwdDifferentNetWork);
        pwd.requestFocus();
        for (int key : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_1}) {
            pwd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            pwd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("a1", pwd.getText().toString());
    }

    @Test
    public void registrationRunsThroughCodePasswordAndLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        miHaoLogIn(main, "13312340008");
        logOut();
        CheckRegPhoneNumActivity check = Robolectric.buildActivity(CheckRegPhoneNumActivity.class).setup().get();
        shadowOf(check).clearNextStartedActivities(); // the log-out's
        type(check, R.id.etPhoneNum, "13912340006");
        click(check, R.id.btnGetCode);
        sure();
        ServerRule.waitFor(() -> MihaoServer.sentCode("13912340006") != null);
        type(check, R.id.etCode, MihaoServer.sentCode("13912340006"));
        ((CheckBox) check.findViewById(R.id.cb)).setChecked(true);
        click(check, R.id.btnSumbit);
        ServerRule.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);

        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        type(setPwd, R.id.etPwd, "abc123");
        type(setPwd, R.id.etAgainPhoenNum, "abc123");
        click(setPwd, R.id.btnSumbit);
        ServerRule.waitFor(() -> shadowOf(setPwd).peekNextStartedActivity() != null);
        assertTrue(check.isFinishing());

        RegisteredSuccessActivity done = Robolectric.buildActivity(RegisteredSuccessActivity.class, shadowOf(setPwd).getNextStartedActivity()).setup().get();
        click(done, R.id.btnLogin);
        ServerRule.waitFor(done::isFinishing);
        assertTrue(MyApplication.userInfo.loggedIn);
        assertEquals("13912340006", MyApplication.userInfo.phoneNumber);
        assertEquals("13912340006 ", mine(main)); // not the last user's home
    }

    @Test
    public void registrationRefusesMissingAgreementAndWrongCode() {
        CheckRegPhoneNumActivity check = Robolectric.buildActivity(CheckRegPhoneNumActivity.class).setup().get();
        type(check, R.id.etPhoneNum, "13912340007");
        type(check, R.id.etCode, "000000");
        click(check, R.id.btnSumbit);
        assertEquals("请选择用户协议", toast());
        ((CheckBox) check.findViewById(R.id.cb)).setChecked(true);
        click(check, R.id.btnSumbit);
        ServerRule.waitFor(() -> "随机码验证失败".equals(toast()));
        assertEquals(null, shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void passwordRulesAreCheckedBeforeRegistering() {
        Intent intent = new Intent().putExtra("phoneNum", "13912340008");
        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, intent).setup().get();
        type(setPwd, R.id.etPwd, "abc12");
        type(setPwd, R.id.etAgainPhoenNum, "abc12");
        click(setPwd, R.id.btnSumbit);
        assertTrue(toast().startsWith("密码长度为6-16"));
        type(setPwd, R.id.etPwd, "abc123");
        type(setPwd, R.id.etAgainPhoenNum, "abc124");
        click(setPwd, R.id.btnSumbit);
        assertEquals("两次输入的密码不一致", toast());
        type(setPwd, R.id.etAgainPhoenNum, "abc123");
        click(setPwd, R.id.btnSumbit);
        // the number's code was never checked, so the server refuses it
        ServerRule.waitFor(() -> "注册失败!".equals(toast()));
    }

    @Test
    public void forgottenPasswordOpensTheResetWithTheTypedNumber() {
        SwitchUserActivity login = openLogin();
        type(login, R.id.etMobileNum, "18912340014");
        click(login, R.id.tvForgetPwd);
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("18912340014", ((EditText) reset.findViewById(R.id.etPhoneNum)).getText().toString());

        enterOtherNetworkNumber(login, "13912340014");
        click(login, R.id.tvForgetPwdDifferentNetWork);
        reset = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("13912340014", ((EditText) reset.findViewById(R.id.etPhoneNumDifferent)).getText().toString());
    }

    /** On the other-network reset form: the code asked for and typed, the new password twice, 提交; gives once the form closes. */
    private static void resetPassword(ForgetPwdActivity reset, String phone, String password) {
        Finger.tap(reset.findViewById(R.id.btnGetCodeDifferent));
        sure();
        ServerRule.waitFor(() -> !reset.findViewById(R.id.btnGetCodeDifferent).isEnabled());
        type(reset, R.id.etCodeDifferent, MihaoServer.sentCode(phone));
        type(reset, R.id.etNewPwdDifferent, password);
        type(reset, R.id.etNewPwdAgainDifferent, password);
        Finger.tap(reset.findViewById(R.id.btnSumbitDifferent));
        ServerRule.waitFor(reset::isFinishing);
    }

    @Test
    public void otherNetworkPasswordResetTakesTheNewPassword() {
        AccountLogin.register("13912340009", "abc123");
        Intent intent = new Intent().putExtra("isDifferentNetWork", true).putExtra("mobileNumber", "13912340009");
        resetPassword(Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get(), "13912340009", "xyz789");
        assertEquals("密码重置成功", toast());
        assertFalse(AccountLogin.login("13912340009", "abc123").isSuccess());
        assertTrue(AccountLogin.login("13912340009", "xyz789").isSuccess());
    }

    @Test
    public void carrierPasswordResetRefusesWrongCodeAndShowsAdsOnOtherFailures() {
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(reset, R.id.etPhoneNum, "18912340010");
        click(reset, R.id.btnGetCode);
        sure();
        ServerRule.waitFor(() -> MihaoServer.sentCode("18912340010") != null);
        type(reset, R.id.etCode, "000000");
        type(reset, R.id.etNewPwd, "abc123");
        type(reset, R.id.etNewPwdAgain, "abc123");
        click(reset, R.id.btnSumbit);
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(reset.isFinishing());
        assertEquals(View.GONE, reset.findViewById(R.id.ll_fragment_container).getVisibility());

        type(reset, R.id.etPhoneNum, "13912340010");
        click(reset, R.id.btnSumbit);
        ServerRule.waitFor(() -> reset.findViewById(R.id.ll_fragment_container).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reset.getSupportFragmentManager().getFragments().get(0) instanceof AdFragment);
        GridView ads = reset.findViewById(R.id.gv_funcs);
        ServerRule.waitFor(() -> ads.getAdapter().getCount() > 0);
        ads.performItemClick(null, 0, 0);
        assertEquals(CommWebkitActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheAccountFromTheSettingsNeedsItsPasswordRemovesItAndLogsOut() {
        SwitchUserActivity login = otherNetworkLogIn("13912340011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_mine);
        click(main, R.id.rl_set);
        MihaoSet set = Robolectric.buildActivity(MihaoSet.class, XhBuySession.started(main, MihaoSet.class)).setup().get();
        click(set, R.id.rl_clear_account);
        ClearPersonalDetailsActivity clear = Robolectric.buildActivity(ClearPersonalDetailsActivity.class, XhBuySession.started(set, ClearPersonalDetailsActivity.class)).setup().get();
        type(clear, R.id.etPwd, "wrong1");
        click(clear, R.id.llBtnClear);
        sure();
        ServerRule.waitFor(() -> "密码错误".equals(toast()));

        type(clear, R.id.etPwd, "abc123");
        click(clear, R.id.llBtnClear);
        sure();
        Robolectric.buildActivity(ClearPersonalDetailsSucceedActivity.class, XhBuySession.started(clear, ClearPersonalDetailsSucceedActivity.class)).setup().destroy();
        assertEquals(null, LoginManager.findLoginUser(clear, "13912340011"));
        assertEquals("3002", AccountLogin.login("13912340011", "abc123").getResultCode());
        assertFalse(MyApplication.communicationManager.isLoggedIn());
        click(main, R.id.main_tab_mine);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()).isVisible());
    }

    /** The xiaohao purchase screen, as the home's 开通 opens it, with its 我的主号 line. */
    private static String purchaseMainNumber(MainActivity main) throws InterruptedException {
        MihaoPurchaseFragment.gotoPurchaseFragment(main);
        MyAliaActivity purchase = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(main, MyAliaActivity.class)).setup().get();
        ServerRule.settle();
        return ((TextView) purchase.findViewById(R.id.pno)).getText().toString();
    }

    @Test
    public void theSessionFollowsAUserSwitchAndEndsWithTheLogOut() throws Exception {
        MainActivity main = XhBuySession.logIn("13312340021");
        otherNetworkLogIn("13912340022");
        assertEquals("我的主号：13912340022", purchaseMainNumber(main));

        logOut();
        assertFalse(MyApplication.communicationManager.isLoggedIn());
        new ActionRouter(main, "1000025").navigate(); // 签到 needs a login
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(SwitchUserActivity.class.getName(), login.getComponent().getClassName());
        AccountLogin.register("13912340023", "abc123");
        SwitchUserActivity again = openLogin(login); // on the other-network form, as the last login used
        type(again, R.id.etMobileNumDifferentNetWork, "13912340023");
        type(again, R.id.etPwdDifferentNetWork, "abc123");
        Finger.tap(again.findViewById(R.id.btnDifferentLog));
        ServerRule.waitFor(() -> LoginManager.findLoginUser(again, "13912340023") != null);
        assertTrue(MyApplication.communicationManager.isLoggedIn());
        assertEquals("我的主号：13912340023", purchaseMainNumber(main));
    }

    /** 米号登录 on the 我的 tab's login page: the number, its SMS code, 登录; gives once the home shows. */
    private static void miHaoLogIn(MainActivity main, String phone) throws InterruptedException {
        Finger.tap(main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()).getView().findViewById(R.id.go_mihao));
        shadowOf(Looper.getMainLooper()).idle();
        View form = main.getSupportFragmentManager().findFragmentByTag(MihaoSignin.class.getName()).getView();
        ((EditText) form.findViewById(R.id.ed_phone)).setText(phone);
        Finger.tap(form.findViewById(R.id.btn_radomCode));
        ServerRule.waitFor(() -> MihaoServer.sentCode(phone) != null);
        ((EditText) form.findViewById(R.id.ed_identify)).setText(MihaoServer.sentCode(phone));
        Finger.tap(form.findViewById(R.id.btn_denglu));
        ServerRule.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MihaoMain.class.getName()) != null
                && main.getSupportFragmentManager().findFragmentByTag(MihaoMain.class.getName()).isVisible());
        ServerRule.settle();
    }

    /** 设置 > 退出登录, confirmed. */
    private static void logOut() {
        MihaoSet set = Robolectric.buildActivity(MihaoSet.class).setup().get();
        Finger.tap(set.findViewById(R.id.reSingin));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
    }

    @Test
    public void theNextXiaohaoLoginInTheSameRunShowsTheTabsAndTheNewUsersNumberAndArea() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        miHaoLogIn(main, "13312340041");
        assertEquals("北京", ((TextView) main.findViewById(R.id.mihao_place)).getText().toString());
        logOut();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the code button's countdown has ended
        miHaoLogIn(main, "18012340042");
        assertEquals("18012340042 上海", mine(main)); // tapped on the tab bar, which shows
        MihaoPurchaseFragment.gotoPurchaseFragment(main);
        MyAliaActivity purchase = Robolectric.buildActivity(MyAliaActivity.class, XhBuySession.started(main, MyAliaActivity.class)).setup().get();
        assertEquals("上海 上海", ((TextView) purchase.findViewById(R.id.mihao_princes)).getText().toString());
        assertEquals("我的主号：18012340042", ((TextView) purchase.findViewById(R.id.pno)).getText().toString());
    }

    /** 我的 once the login screen has closed: the home's number and area. */
    private static String mine(MainActivity main) throws InterruptedException {
        Finger.tap(main.findViewById(R.id.main_tab_mine));
        ServerRule.settle();
        return ((TextView) main.findViewById(R.id.main_number)).getText() + " "
                + ((TextView) main.findViewById(R.id.mihao_place)).getText();
    }

    @Test
    public void theHomeShowsEachUserThatTheLoginScreenLogsInAfterALogOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        miHaoLogIn(main, "13312340045");
        logOut();
        new ActionRouter(main, "1000025").navigate();
        AccountLogin.register("13912340046", "abc123");
        SwitchUserActivity login = openLogin(shadowOf(main).getNextStartedActivity());
        enterOtherNetworkNumber(login, "13912340046");
        type(login, R.id.etPwdDifferentNetWork, "abc123");
        Finger.tap(login.findViewById(R.id.btnDifferentLog));
        ServerRule.waitFor(() -> LoginManager.findLoginUser(login, "13912340046") != null);
        assertEquals("13912340046 ", mine(main)); // another network's number has no area here

        AccountLogin.register("18012340047", "abc123");
        SwitchUserActivity carrier = openLogin();
        EditText number = carrier.findViewById(R.id.etMobileNumDifferentNetWork); // the last login's form
        number.setText("18012340047");
        number.getOnFocusChangeListener().onFocusChange(number, false);
        sure(); // to the carrier form, with the number
        type(carrier, R.id.etPwd, "abc123");
        Finger.tap(carrier.findViewById(R.id.btnLog));
        ServerRule.waitFor(() -> LoginManager.findLoginUser(carrier, "18012340047") != null);
        assertEquals("18012340047 上海", mine(main));
    }

    @Test
    public void theLogOutEndsTheUsersRealNameStateSoAnotherNumbersPasswordIsReset() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        miHaoLogIn(main, "13312340043"); // not real-name checked
        logOut();
        AccountLogin.register("13912340044", "abc123");
        SwitchUserActivity login = openLogin();
        enterOtherNetworkNumber(login, "13912340044");
        Finger.tap(login.findViewById(R.id.tvForgetPwdDifferentNetWork));
        resetPassword(Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get(), "13912340044", "xyz789");
        assertEquals("密码重置成功", toast());
        type(login, R.id.etPwdDifferentNetWork, "xyz789");
        Finger.tap(login.findViewById(R.id.btnDifferentLog));
        ServerRule.waitFor(() -> LoginManager.findLoginUser(login, "13912340044") != null);
        assertTrue(MyApplication.communicationManager.isLoggedIn());
    }

    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
        AccountLogin.logIn("13912340012", "abc123");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().putExtra("imageWidth", 60).putExtra("imageHeight", 60);
        SelectMyIconTypeActivity select = Robolectric.buildActivity(SelectMyIconTypeActivity.class, intent).setup().get();
        pickFromAlbumAndCrop(select);
        assertEquals(123, shadowOf(select).getResultCode());
        CustIdInfoRequest info = new CustIdInfoRequest();
        assertTrue(info.getResponse().protraitUrl.endsWith("/mh-api/headImg/" + MyApplication.userInfo.userId + ".jpg"));
    }

    /** On the avatar screen: the album's picture, then the cropper's, until the screen uploads and closes. */
    public static void pickFromAlbumAndCrop(SelectMyIconTypeActivity select) throws Exception {
        click(select, R.id.btn_local_album);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(select).getNextStartedActivity();
        writeJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(select).receiveResult(crop, Activity.RESULT_OK, null);
        ServerRule.waitFor(select::isFinishing);
    }

    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void myMessagesAreGroupedByAgeAndOpenTheirTarget() {
        AccountLogin.logIn("13912340013", "abc123");
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        LinearLayout today = messages.findViewById(R.id.layout_my_message_today);
        ServerRule.waitFor(() -> today.getChildCount() > 0);
        assertEquals(1, ((LinearLayout) messages.findViewById(R.id.layout_my_message_week)).getChildCount());
        assertEquals(1, ((LinearLayout) messages.findViewById(R.id.layout_my_message_more)).getChildCount());
        today.getChildAt(0).performClick();
        assertEquals(CommWebkitActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myMessagesSayThereAreNoneWhenTheListCannotBeHad() throws Exception {
        MyApplication.userInfo.userPhoneNbr = "13912340033"; // a number with no session on the server
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ServerRule.settle();
        Finger.sees(messages.findViewById(R.id.text_not_data));
    }
}
