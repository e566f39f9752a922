/*
 * Drives a login screen with two interchangeable forms. The carrier form logs in through LoginTask
 * with either a product password or a random code. The different-network form logs in through
 * UserLoginTask with a password, or through SmsLoginTask with an SMS code. onCreate starts a
 * number-section query, reads launch extras, binds views, and splits stored login history between
 * the forms by RecordItem.isVisible. It then picks the starting form from the first stored user
 * and clicks the random-code toggle. The flags isDifferentNetWork, isRandomCodeLogin and
 * isSmsLogin are read by click handlers, task callbacks and dialogs to decide which task runs. A
 * successful login saves the account and reloads the user, then finishes the activity half a
 * second later.
 */
package com.evlevio.mihao;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.adapter.LoginHistoryAdapter;
import com.evlevio.mihao.common.LoginManager;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MaskManager;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.account.RecordItem;
import com.evlevio.mihao.common.navigation.NavigationAction;
import com.evlevio.mihao.common.navigation.NavigationActions;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.RandomCodeDialog;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.GetLocationByphoneNbrInfoResponse;
import com.evlevio.mihao.communication.response.GetRandomV2Response;
import com.evlevio.mihao.communication.response.LoginInfoResponse;
import com.evlevio.mihao.communication.response.QueryPhoneSectionsResponse;
import com.evlevio.mihao.communication.response.YwSmsSendResponse;
import com.evlevio.mihao.communication.response.YwUseSmsLoginResponse;
import com.evlevio.mihao.communication.response.YwUserLoginResponse;
import com.evlevio.mihao.communication.task.GetLocationByPhoneNbrTask;
import com.evlevio.mihao.communication.task.GetRandomV2Task;
import com.evlevio.mihao.communication.task.LoginTask;
import com.evlevio.mihao.communication.task.QueryPhoneSectionsTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SmsLoginTask;
import com.evlevio.mihao.communication.task.SmsSendTask;
import com.evlevio.mihao.communication.task.UserLoginTask;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.registered.CheckRegPhoneNumActivity;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.HistoryPopupWindow;
import com.evlevio.mihao.widget.ThemeApplier;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own click listener: every view registered in setClickListeners lands in the
 * single onClick switch, which dispatches by view id, so a new button needs both a registration
 * there and a case there.
 */
public class SwitchUserActivity extends MyFragmentActivity implements View.OnClickListener {

    // 图像布局 背景
    private LinearLayout contextLayout;

    // 登录布局
    private RelativeLayout functionLayout;

    // 布局容器布局
    private LinearLayout differentLayout;

    // Logo图像
    private ImageView logoImage;

    // 登录内容布局
    private LinearLayout loginLayout;

    // 功能按钮布局
    private LinearLayout networkFunctionLayout;

    // 登录框
    private EditText mobileEdit;

    // 清空按钮
    private ImageView phoneClearIcon;

    // 密码框
    private EditText pwdEdit;

    // 手机号码 分隔线
    private View phoneLineView;

    // 登录历史按钮
    private ImageView historyIcon;

    // 显示密码按钮
    private Button showPwdButton;

    // 获取随机码按钮
    private Button randomCodeButton;

    // 密码/随机码 图标
    private ImageView codeIcon;

    /**
     * Carrier-form login button; showDifferentNetWorkLogin hides it together with the carrier
     * layouts, and showNormalLogin shows it again.
     */
    private Button loginButton;

    // 自动登录复选框
    private CheckBox oauthCheckBox;

    // 注册按钮
    private Button registerButton;

    // 忘记密码文字按钮
    private TextView forgetPwdText;

    // 随机码登录文字按钮
    private TextView randomCodeText;

    // 隔网登录框布局
    private LinearLayout differentLoginLayout;

    // 隔网功能按钮布局
    private LinearLayout differentFunctionLayout;

    // 隔网登录框
    private EditText differentMobileEdit;

    // 隔网密码框
    private EditText differentPwdEdit;

    // 隔网清空按钮
    private ImageView differentClearIcon;

    // 隔网登录按钮
    private Button differentLoginButton;

    // 隔网自动登录复选框
    private CheckBox differentOauthCheckBox;

    // 隔网手机号码 分隔线
    private View differentLineView;

    // 隔网登录历史按钮
    private ImageView differentHistoryIcon;

    // 隔网显示密码按钮
    private Button differentShowPwdButton;

    // 隔网获取随机码按钮
    private Button differentRandomCodeButton;

    // 隔网密码/随机码 图标
    private ImageView differentCodeIcon;

    // 隔网忘记密码文字按钮
    private TextView differentForgetPwdText;

    // 隔网随机码登录文字按钮
    private TextView differentRandomCodeText;

    // 返回按钮
    private TextView backText;

    // 用户切换按钮
    private TextView userTypeText;

    // 登录页面标题
    private TextView loginTypeText;

    // 对话框
    private AuthDialog dialog;

    // 隔网登录历史列表
    private List<RecordItem> differentHistoryList;

    // 登录历史列表
    private List<RecordItem> historyList;

    // 登录历史
    private List<RecordItem> loginHistory;

    // 登录历史窗口列表适配器
    private LoginHistoryAdapter historyAdapter;

    // 登录历史窗口
    private HistoryPopupWindow historyPopup;

    /**
     * Created in initData and used to register closeRegisteredReceiver; onDestroy unregisters only
     * when it is non-null, that is once initData has run.
     */
    private LocalBroadcastManager localBroadcastManager = null;
    /**
     * Class taken from the "activity" extra; handlePromotionIntent acts only when it is
     * NavigationActions and the launch intent also carries an extra keyed by that class name.
     */
    private Class targetActivity = null;

    /**
     * Holds -1 until readIntentExtras copies the "taskid" extra, which also falls back to -1 when
     * absent.
     */
    private int taskId = -1;

    // 启动本页面的Intent
    private Intent launchIntent = new Intent();

    // 启动来源页面名称
    private String destinationPage = null;

    // 启动来源页面进入的参数
    private String jumpParameter = null;

    /**
     * Copied from the "fromLocal" extra; false when the extra is absent.
     */
    private boolean isFromLocal = false;

    /**
     * Copied from the "isJpush" extra; false when absent.
     */
    private boolean isFromJpush = false;// 是否由推送信息触发

    /**
     * Copied from the "IS_FROM_KEFU" extra; false when absent.
     */
    private boolean isFromKefu = false;// 是否来自客服

    /**
     * Set from the "loginType" launch extra, then overwritten by onActivityResult with the value
     * the registration screen returns.
     */
    private String loginType = null;

    // 是否隔网络登录
    private boolean isDifferentNetWork = false;

    // 是否随机码登陆
    private boolean isRandomCodeLogin = false;

    // 随机码登录 or 密码登录  true：随机码登录  false 密码登录
    private boolean isSmsLogin = false;

    // 本网号段
    private List<String> phoneSections;

    /**
     * Countdown for the different-network code button, created anew after each successful SMS
     * send; onDestroy cancels the most recent one.
     */
    private SmsResendTimer smsResendTimer;
    /**
     * Countdown for the carrier-form code button, created anew after each successful random-code
     * request; onDestroy cancels the most recent one.
     */
    private RandomCodeTimer randomCodeTimer;

    /**
     * Finishes the activity for any message, whatever its what value; onLoginSuccess posts one 500
     * ms later, after the toast, the saved account and any promotion navigation have been started.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    /**
     * Closes this screen when a local broadcast with ACTION_CLOSE_REGISTERED arrives; the action
     * check repeats the filter set in registerCloseReceiver.
     */
    private BroadcastReceiver closeRegisteredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_CLOSE_REGISTERED".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Looks up where the number is registered, with a loading dialog. On success, the province and
     * city names and codes are written into shared fields of MyApplication.communicationManager.
     * Failure leaves the previously stored values unchanged.
     */
    private void queryLocationByPhone(String phone){
        // 查询号码归属地
        GetLocationByPhoneNbrTask getLocationByPhoneNbrTask = new GetLocationByPhoneNbrTask(this);
        getLocationByPhoneNbrTask.setPhoneNbr(phone);
        getLocationByPhoneNbrTask.setShowDialog(true);
        getLocationByPhoneNbrTask.setResultCallback(new ResultCallback() {
            public void onSucc(Object result) {
                GetLocationByphoneNbrInfoResponse obj = (GetLocationByphoneNbrInfoResponse) result;

                MyApplication.communicationManager.provinceCode = obj.provinceCode;
                MyApplication.communicationManager.cityCode = obj.cityCode;
                MyApplication.communicationManager.province = obj.province;
                MyApplication.communicationManager.city = obj.city;
            }

            public void onFail(Object result) {
            }
        });
        // The task runs asynchronously, so the caller in onClick goes on switching forms without
        // waiting for the result.
        getLocationByPhoneNbrTask.execute();

    }

    /**
     * 查询本网手机号段
     */
    private void querySections(){
        // Fetches the local number prefixes with a loading dialog. On success, phoneSections is
        // replaced with the response list, which onRandomCodeClicked matches against a number's
        // first three digits. Until the response arrives, or after a failure, phoneSections stays
        // null.
        QueryPhoneSectionsTask task = new QueryPhoneSectionsTask(this);
        task.setShowDialog(true);
        task.setLoadingMessage("\u6b63\u5728\u83b7\u53d6\u672c\u7f51\u53f7\u6bb5");
        // 设置回调函数
        task.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                QueryPhoneSectionsResponse response = (QueryPhoneSectionsResponse) result;
                Logger.log("request", response.toString() + "");
                // This may be assigned after the user has already pressed the code button;
                // onRandomCodeClicked falls back to LoginManager.isCarrierNumber while this is
                // still null.
                phoneSections = response.sections;
            }

            public void onFail(Object result) {
                QueryPhoneSectionsResponse response = (QueryPhoneSectionsResponse) result;
                // Failure only shows the server's description; phoneSections keeps whatever it
                // held before, null on the first run.
                ToastUtil.show(SwitchUserActivity.this.getApplicationContext(), response.getResultDesc());
            }
        });

        task.execute();
    }

    /**
     * Sends an SMS code with type "2" and marks the flow as SMS login, so dispatchLogin later
     * picks SmsLoginTask. On success a 60-second countdown starts on the different-network code
     * button. If the response already carries a code, that code is written into the visible form's
     * code field.
     */
    private void sendSmsCode(final String phone){
        // Set before the request is made, independently of how the request ends.
        isSmsLogin = true;
        SmsSendTask task = new SmsSendTask(SwitchUserActivity.this);

        // 设置任务参数
        task.setPhoneNum(phone);
        task.setShowDialog(true);
        task.setType("2");
        task.setResultCallback(new ResultCallback() {
            public void onSucc(Object result) {
                YwSmsSendResponse obj = (YwSmsSendResponse) result;
                String randomCode = obj.randomCode;
                if (!TextUtils.isEmpty(randomCode)) {
                    // When the response carries the code itself, it is written into the code
                    // field of the form that is showing.
                    (differentLoginLayout.getVisibility() == View.VISIBLE ? differentPwdEdit : pwdEdit).setText(randomCode);
                }
                // 60000 ms in total with a tick every 1000 ms: the label counts down from about 60
                // as millisUntilFinished/1000 falls, and the button is restored in onFinish.
                smsResendTimer = new SmsResendTimer(60000L, 1000L);
                smsResendTimer.start();
            }

            public void onFail(Object result) {
                YwSmsSendResponse obj = (YwSmsSendResponse) result;
                String resultDesc = obj.getResultDesc();
                showMessage(resultDesc);
                // Re-enables the different-network code button that requestCodeByMode disabled
                // before sending, so the user can try again.
                differentRandomCodeButton.setEnabled(true);
            }
        });

        // 执行任务
        task.execute();
    }

    /**
     * Requests a random code for the carrier form through GetRandomV2Task. Success starts the
     * 60-second RandomCodeTimer on randomCodeButton. Failure shows the server's description and
     * re-enables that button.
     */
    public void requestRandomCode(final String phone){
        GetRandomV2Task getRandomTask = new GetRandomV2Task(this);
        getRandomTask.setPhoneNbr(phone);
        getRandomTask.setShowDialog(true);
        getRandomTask.setResultCallback(new ResultCallback() {
            public void onSucc(Object result) {
                GetRandomV2Response obj = (GetRandomV2Response) result;
                randomCodeTimer = new RandomCodeTimer(60000L, 1000L);
                randomCodeTimer.start();
            }

            public void onFail(Object result) {
                GetRandomV2Response obj = (GetRandomV2Response) result;
                String resultDesc = obj.getResultDesc();
                showMessage(resultDesc);
                randomCodeButton.setEnabled(true);
            }
        });
        getRandomTask.execute();
    }

    /**
     * Order matters: the section query starts before layout so it can finish while the user types.
     * initData must come before registerCloseReceiver, which needs the broadcast manager. It must
     * also come before initLayout, because the form switch clears and refills loginHistory and
     * reads the two history lists that splitHistory builds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 查询号段放在首位
        querySections();
        setContentView(R.layout.activity_switchuser);

        readIntentExtras();
        bindViews();
        initData();
        registerCloseReceiver();
        initLayout();
        bindListeners();
        // 默认为随机码登录
        randomCodeText.performClick(); // 随机码登录布局
        // If the toggle starts unselected, the performClick above has already run
        // switchToRandomCodeLogin through the listener that bindListeners attached. This line
        // keeps the flag true either way.
        isRandomCodeLogin = true;
    }

    /**
     * Copies launch extras into fields; each missing extra leaves null, -1 or false, which later
     * checks treat as absent.
     */
    private void readIntentExtras() {
        // 登录成功需要跳转的activity
        targetActivity = (Class) activity.getIntent().getSerializableExtra("activity");

        // 进入登录页面的 任务
        taskId = activity.getIntent().getIntExtra("taskid", -1);

        // 启动本页面的Intent
        launchIntent = getIntent();

        // 启动来源页面的 页面名称
        destinationPage = getIntent().getStringExtra("destinationpage");

        // 启动来源页面的 页面名称参数
        jumpParameter = getIntent().getStringExtra("JUMPPARAMETER");

        isFromLocal = getIntent().getBooleanExtra("fromLocal", false);

        isFromJpush = getIntent().getBooleanExtra("isJpush", false);

        isFromKefu = getIntent().getBooleanExtra("IS_FROM_KEFU", false);

        loginType = getIntent().getStringExtra("loginType");
    }

    /**
     * Looks up every widget of both forms. Later methods use these fields without null checks, so
     * this must run before any listener, layout or form-switch call.
     */
    private void bindViews() {
        backText = (TextView) findView(R.id.tvBack);

        userTypeText = (TextView) findView(R.id.tvUserType);

        loginTypeText = (TextView) findView(R.id.tvLoginType);

        // 图像布局
        contextLayout = (LinearLayout) findView(R.id.rlContext);
        // 登录布局
        functionLayout = (RelativeLayout) findView(R.id.rlFunction);
        // 布局容器布局
        differentLayout = (LinearLayout) findView(R.id.llDifferent);
        // Logo图像
        logoImage = (ImageView) findView(R.id.ivLog);

        /* 电信网络登录布局 */
        // 登录内容布局
        loginLayout = (LinearLayout) findView(R.id.llLoginContext);
        // 下三个按钮布局
        networkFunctionLayout = (LinearLayout) findView(R.id.llFunctionNetWork);
        // 电信登录框
        mobileEdit = (EditText) findView(R.id.etMobileNum);
        // 电信取消按钮
        phoneClearIcon = (ImageView) findView(R.id.ivPhoneNumClear);
        // 电信密码框
        pwdEdit = (EditText) findView(R.id.etPwd);
        // 手机号码 分隔线
        phoneLineView = findView(R.id.vPhoneNumLine);
        // 电信登录历史按钮
        historyIcon = (ImageView) findView(R.id.ivIsShowLoginHistory);
        // 显示密码按钮
        showPwdButton = (Button) findView(R.id.btnIsShowPwd);
        // 随机码按钮
        randomCodeButton = (Button) findView(R.id.btnGetRandomCode);
        // 随机码图标
        codeIcon = (ImageView) findView(R.id.ivCode);
        // 电信登录 按钮
        loginButton = (Button) findView(R.id.btnLog);
        // 自动登录复选框
        oauthCheckBox = (CheckBox) findView(R.id.cbOauthLog);
        // 忘记密码
        forgetPwdText = (TextView) findView(R.id.tvForgetPwd);
        // 随机码登录
        randomCodeText = (TextView) findView(R.id.tvRandomCode);
        /* 电信网络登录布局 */

        /* 隔网网络登录布局 */
        // 隔网登录框布局
        differentLoginLayout = (LinearLayout) findView(R.id.llLoginContextDifferentNetWork);
        // 下三个按钮布局
        differentFunctionLayout = (LinearLayout) findView(R.id.llFunctionDifferentNetWork);
        // 隔网登录框
        differentMobileEdit = (EditText) findView(R.id.etMobileNumDifferentNetWork);
        // 隔网密码框
        differentPwdEdit = (EditText) findView(R.id.etPwdDifferentNetWork);
        // 隔网取消按钮
        differentClearIcon = (ImageView) findView(R.id.ivPhoneNumClearDifferentNetWork);
        // 隔网手机号码 分隔线
        differentLineView = findView(R.id.vPhoneNumLineDifferentNetWork);
        // 隔网登录历史按钮
        differentHistoryIcon = (ImageView) findView(R.id.ivIsShowLoginHistoryDifferentNetWork);
        // 隔网显示密码按钮
        differentShowPwdButton = (Button) findView(R.id.btnIsShowPwdDifferentNetWork);
        // 隔网随机码按钮
        differentRandomCodeButton = (Button) findView(R.id.btnGetRandomCodeDifferentNetWork);
        // 隔网随机码图标
        differentCodeIcon = (ImageView) findView(R.id.ivCodeDifferentNetWork);
        // 注册 按钮
        registerButton = (Button) findView(R.id.btnRegister);
        // 隔网登录 按钮
        differentLoginButton = (Button) findView(R.id.btnDifferentLog);
        // 隔网自动登录复选框
        differentOauthCheckBox = (CheckBox) findView(R.id.cbOauthLogDifferentNetWork);
        // 隔网忘记密码
        differentForgetPwdText = (TextView) findView(R.id.tvForgetPwdDifferentNetWork);
        // 隔网随机码登录
        differentRandomCodeText = (TextView) findView(R.id.tvRandomCodeDifferentNetWork);
        /* 隔网网络登录布局 */

        MaskManager.showLoginMask(activity);
    }

    /**
     * Creates the broadcast manager, a dialog, and the empty loginHistory backing list, then fills
     * the two per-form history lists.
     */
    private void initData() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        dialog = new AuthDialog(activity);
        // setHistoryList clears and refills this same instance rather than replacing it, and
        // buildHistoryView hands this reference to the adapter.
        loginHistory = new ArrayList<RecordItem>();
        // 拆分登录历史
        splitHistory();
    }

    /**
     * Registers with the in-process LocalBroadcastManager, so only broadcasts sent through it with
     * this action reach the receiver; onDestroy unregisters it.
     */
    private void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CLOSE_REGISTERED");
        localBroadcastManager.registerReceiver(closeRegisteredReceiver, intentFilter);
    }

    /**
     * Divides stored users by RecordItem.isVisible: true goes to differentHistoryList, false goes
     * to historyList, in stored order. For example, A(true), B(false), C(true) give
     * differentHistoryList [A, C] and historyList [B]. With no stored users both lists stay null,
     * and every later reader checks for null first.
     */
    private void splitHistory() {
        List<RecordItem> allLoginUsers = LoginManager.getAllLoginUsers(this);
        if (allLoginUsers == null || allLoginUsers.size() == 0) {
            return;
        }

        differentHistoryList = new ArrayList<RecordItem>();
        historyList = new ArrayList<RecordItem>();

        for (RecordItem recordItem : allLoginUsers) {
            if (recordItem.isVisible()) {
                differentHistoryList.add(recordItem);
            }else {
                historyList.add(recordItem);
            }
        }
    }

    /**
     * Sizes the top and bottom areas, chooses the starting form from the first stored user (which
     * also prefills the phone fields), then applies the theme images.
     */
    private void initLayout() {
        // 内容布局尺寸
        sizeContentLayout();
        // 下三个按钮布局
        sizeFunctionLayout();
        RecordItem firstLoginUser = LoginManager.getFirstLoginUser(this);
        applyHistoryAccount(firstLoginUser);
        // 图像
        applyLogoImages();
    }

    private void applyLogoImages(){
        ThemeApplier applier = new ThemeApplier(this);
        applier.apply(contextLayout, "LOGO_BACKGROUND");
        applier.apply(logoImage, "LOGO");
    }

    /**
     * Gives the top area two thirds of the screen height, dividing first and then multiplying. A
     * height of 1920 gives 1920/3 = 640 and then 1280. A height of 1000 gives 333 and then 666.
     * The params object is changed in place before the first layout pass.
     */
    private void sizeContentLayout(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contextLayout.getLayoutParams();
        params.width = NetworkUtils.screenWidth;
        params.height = NetworkUtils.screenHeight/3*2;
    }

    /**
     * Gives the bottom area one third of the height, so 1920 gives 640 and the two areas fill the
     * screen exactly. With 1001, the areas get 666 + 333 = 999, and two pixels are left over.
     */
    private void sizeFunctionLayout(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)functionLayout.getLayoutParams();
        params.width = NetworkUtils.screenWidth;
        params.height = NetworkUtils.screenHeight / 3;
    }

    /**
     * A non-null user with isVisible true opens the different-network form and sets the flag to
     * true. A null user, or isVisible false, opens the carrier form with the flag false. The show
     * methods do not read isDifferentNetWork, so setting it after them is harmless.
     */
    private void applyHistoryAccount(RecordItem history){
        if (history != null && history.isVisible()) {
            showDifferentNetWorkLogin();
            isDifferentNetWork = history.isVisible();
        } else {
            showNormalLogin();
            isDifferentNetWork = false;
        }
        fillDefaultAccounts();
    }

    /**
     * Must run before the performClick in onCreate, which only triggers the mode switch once
     * randomCodeText has this activity as its click listener.
     */
    private void bindListeners() {
        setClickListeners();
        bindFocusListeners();
        bindEnterActions();
        bindPwdKeyListener();
        bindClearIcons();
    }

    /**
     * Every view registered here routes to onClick, whose cases must match these ids; a view left
     * out here never reaches its case.
     */
    private void setClickListeners() {
        userTypeText.setOnClickListener(this);
        backText.setOnClickListener(this);
        // 注册用户按钮
        registerButton.setOnClickListener(this);
        // 隔网登录按钮
        differentLoginButton.setOnClickListener(this);
        // 登录按钮
        loginButton.setOnClickListener(this);
        // 随机码按钮
        randomCodeButton.setOnClickListener(this);
        // 忘记密码
        forgetPwdText.setOnClickListener(this);
        // 显示密码按钮
        showPwdButton.setOnClickListener(this);
        // 登录历史按钮
        historyIcon.setOnClickListener(this);
        // 随机码登录
        randomCodeText.setOnClickListener(this);
        // 清空电信登录框
        phoneClearIcon.setOnClickListener(this);

        // 隔网按钮
        // 隔网随机码按钮
        differentRandomCodeButton.setOnClickListener(this);
        // 隔网忘记密码
        differentForgetPwdText.setOnClickListener(this);
        // 隔网显示密码按钮
        differentShowPwdButton.setOnClickListener(this);
        // 隔网登录历史按钮
        differentHistoryIcon.setOnClickListener(this);
        // 隔网随机码登录
        differentRandomCodeText.setOnClickListener(this);
        // 隔网清空登录框
        differentClearIcon.setOnClickListener(this);
    }

    /**
     * Each phone field checks, when it loses focus, whether the number belongs to the channel of
     * its form.
     */
    private void bindFocusListeners() {
        setPhoneFocusListener(loginLayout, mobileEdit);
        setPhoneFocusListener(differentLoginLayout, differentMobileEdit);
    }

    /**
     * The keyboard's done action in either code field logs in with that form's own phone and code
     * fields.
     */
    private void bindEnterActions() {
        setEnterListener(mobileEdit, pwdEdit);
        setEnterListener(differentMobileEdit, differentPwdEdit);
    }

    /**
     * Only the carrier code field gets the letter-and-digit key listener; the different-network
     * field keeps whatever input type the mode switches give it.
     */
    private void bindPwdKeyListener() {
        setAlphaNumKeyListener(pwdEdit);
    }

    /**
     * Each phone field drives its own clear icon.
     */
    private void bindClearIcons() {
        setClearIconWatcher(mobileEdit, phoneClearIcon);
        setClearIconWatcher(differentMobileEdit, differentClearIcon);
    }

    /**
     * Reacts on focus loss from a visible form holding an 11-character trimmed number. A
     * non-carrier number on the carrier form offers the special channel. A carrier number on the
     * different-network form offers the carrier channel. Other lengths, and fields in a hidden
     * form, do nothing.
     */
    private void setPhoneFocusListener(final LinearLayout layout, final EditText edit) {
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hidden forms are skipped, so only the form on screen can raise a channel dialog.
                if (!hasFocus && layout.getVisibility() == View.VISIBLE) {
                    String phone = edit.getText().toString().trim();
                    // Length is counted after the trim, so " 13912345678 " with surrounding spaces
                    // still qualifies.
                    if (phone.length() == 11) {
                        // 号码与当前登录通道不符时，提示切换通道
                        if (!isDifferentNetWork && !LoginManager.isCarrierNumber(SwitchUserActivity.this, phone)) {
                            SwitchUserActivity.this.handleSpecialChannel(phone, null);
                        }else if (isDifferentNetWork && LoginManager.isCarrierNumber(SwitchUserActivity.this, phone)) {
                            SwitchUserActivity.this.handleTelecomChannel(phone, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Both fields are read at the moment of the action, so the current text is used. Any action
     * other than done returns false, which leaves the event to the default editor handling.
     */
    private void setEnterListener(final EditText phone, final EditText pwd) {
        pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {// 跳转按钮
                    String phoneNum = phone.getText().toString();
                    String pwdText = pwd.getText().toString();
                    onLoginClicked(phoneNum, pwdText);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 设置只接受大小写字母和数字的输入框，键盘类型为数字
     *
     * @param editText 需要设置的输入框
     */
    private void setAlphaNumKeyListener(final EditText editText) {
        // The NumberKeyListener keeps only characters listed in getAcceptedChars, here ASCII
        // letters and digits, while getInputType reports TYPE_CLASS_NUMBER.
        editText.setKeyListener(new NumberKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                return ("abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                        + "1234567890").toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
        });
    }

    /**
     * 设置输入框的输入类型只能为数字
     *
     * @param editText 需要设置的输入框
     */
    private void setNumericInputType(final EditText editText) {
        // Replaces the whole input type with plain TYPE_CLASS_NUMBER, dropping any password
        // variation; switchToDifferentPwdLogin sets a text password type back.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Only afterTextChanged acts. The icon shows while the field has any character and becomes
     * GONE when it is empty. This includes programmatic setText calls such as the form switches
     * and the clear buttons.
     */
    private void setClearIconWatcher(final EditText editText, final ImageView icon) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returning false means no options menu is shown for this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Password login for the different-network form. A success callback whose response has
     * isSuccess true runs onLoginSuccess with the typed password; otherwise nothing happens.
     * Failure turns loginFailTime into an int and passes isElecDifferent true, so a fourth failure
     * offers the carrier channel.
     */
    private void loginWithPassword(final String phone, final String pwd) {
        // The task's customer-info follow-up reads the account type the form gives.
        MyApplication.communicationManager.elecMobile = !isDifferentNetWork;
        UserLoginTask userLoginTask = new UserLoginTask(this);
        userLoginTask.setPhoneNum(phone);
        userLoginTask.setPassword(pwd);
        userLoginTask.setShowDialog(true);
        userLoginTask.setResultCallback(new ResultCallback() {

            @Override
            public void onSucc(Object result) {
                YwUserLoginResponse resp = (YwUserLoginResponse) result;
                if (resp.isSuccess()) {
                    onLoginSuccess(phone, pwd);
                }
            }

            @Override
            public void onFail(Object result) {
                YwUserLoginResponse resp = (YwUserLoginResponse) result;
                String failTime = resp.loginFailTime;
                handleLoginFailure(resp.getResultCode(), resp.getResultDesc(), StringUtils.toInt(failTime), true);
            }
        });
        userLoginTask.execute();
    }

    /**
     * Logs in with the SMS code from the different-network code field. An empty password is stored
     * on success, since no password was typed. Failure only shows the description and does not go
     * through handleLoginFailure, so the count-based dialogs never appear on this path.
     */
    private void loginWithSms(final String phone, final String randomCode) {
        // The task's customer-info follow-up reads the account type the form gives.
        MyApplication.communicationManager.elecMobile = !isDifferentNetWork;
        SmsLoginTask smsLoginTask = new SmsLoginTask(this);

        // 设置任务参数
        smsLoginTask.setPhoneNum(phone);
        smsLoginTask.setRandomCode(randomCode);
        smsLoginTask.setShowDialog(true);

        // 返回结果回调函数
        smsLoginTask.setResultCallback(new ResultCallback() {
            public void onSucc(Object result) {
                YwUseSmsLoginResponse obj = (YwUseSmsLoginResponse) result;
                if (obj.isSuccess()) {
                    onLoginSuccess(phone, "");
                }
            }

            public void onFail(Object result) {
                YwUseSmsLoginResponse obj = (YwUseSmsLoginResponse) result;
                String resultDesc = obj.getResultDesc();
                showMessage(resultDesc);
            }
        });

        // 执行任务
        smsLoginTask.execute();
    }

    /**
     * Shows the success toast, then saves the account with the remember flag of the form in use
     * and its network kind, and reloads the user model. Promotion navigation runs with launch
     * false so it does not finish here; finishHandler closes the screen 500 ms later.
     */
    private void onLoginSuccess(String phone, String pwd) {
        showMessage("\u767b\u5f55\u6210\u529f!");

        // The check box and the saved account's list follow the form that was used.
        boolean oauthChecked = isOauthChecked(isDifferentNetWork);
        // The last argument tells LoginManager which history list the account belongs to, which is
        // what splitHistory later separates by isVisible.
        LoginManager.login(this, phone, pwd, oauthChecked, isDifferentNetWork);
        MyApplication.userModel.reloadUser();
        handlePromotionIntent(false);

        finishHandler.sendEmptyMessageDelayed(100, 500);
    }

    /**
     * Routes by result code: "3001" goes to the fail-count rules and "3002" offers registration.
     * Any other code, including null, only shows the description.
     */
    private void handleLoginFailure(String resultCode, String resultDesc, int failTime, boolean isElecDifferent){
        if ("3001".equals(resultCode)) {
            handleLoginFailureCode(resultDesc, failTime, isElecDifferent);
        } else if ("3002".equals(resultCode)) {
            showRegisterDialog(resultDesc);
        } else {
            showMessage(resultDesc);
        }
    }

    /**
     * Fail counts 1 and 2 show the description, and 3 offers switching this form to code login. A
     * count of 4 offers the other channel: carrier when isElecDifferent is true, special when
     * false. Counts of 0, below 0, and above 4 only show the description. For example, a
     * carrier-form failure "3001" with loginFailTime "4" opens showSpecialChannelDialog.
     */
    private void handleLoginFailureCode(String resultDesc, int failTime, boolean isElecDifferent){
        if (failTime > 0 && failTime < 3) {
            showMessage(resultDesc);
        } else if (failTime == 3) {
            showRandomCodeRetryDialog(resultDesc, isElecDifferent);
        } else if (failTime == 4) {
            if (isElecDifferent) {
                // 隔网登录失败4次提醒
                showTelecomChannelDialog(resultDesc);
            } else {
                // 电信登录失败4次提醒
                showSpecialChannelDialog(resultDesc);
            }
        } else if (failTime > 4) {
            showMessage(resultDesc);
        } else {
            showMessage(resultDesc);
        }
    }

    /**
     * Carrier-form login through LoginTask. passwordType goes in through setStateListener and the
     * mobile-auth account type through setSessionListener. Any success callback counts as a login
     * here, with no isSuccess check.
     */
    private void handleAuthMode(final String phone, final String pwd, ApiConfig.PasswordType passwordType){
        LoginTask loginTask = new LoginTask(this);
        loginTask.setPhoneNbr(phone);
        loginTask.setPassword(pwd);
        loginTask.setStateListener(passwordType);
        loginTask.setSessionListener(ApiConfig.AccountType.UAM_PRODUCT_TYPE_MOBILE_AUTH);
        loginTask.setShowDialog(true);
        loginTask.setResultCallback(new ResultCallback() {

            @Override
            public void onSucc(Object result) {
                onLoginSuccess(phone, pwd);
            }

            @Override
            public void onFail(Object result) {
                // Unlike loginWithPassword, the failure response here is a LoginInfoResponse,
                // whose loginFailTime feeds the same count rules.
                LoginInfoResponse resp = (LoginInfoResponse) result;
                // false: a fourth failure on the carrier form offers the special channel.
                handleLoginFailure(resp.getResultCode(), resp.getResultDesc(), StringUtils.toInt(resp.loginFailTime), false);
            }
        });
        loginTask.execute();
    }

    /**
     * 校验输入后发起登录
     *
     * @param phone
     * @param pwd
     */
    private void onLoginClicked(final String phone, String pwd) {
        KeyboardUtils.hideKeyboard(activity);
        // Invalid input stops here; validateLoginInput has already shown the reason.
        if (!validateLoginInput(phone, pwd)) {
            return;
        }
        // The flag picks the task family. Different-network goes to dispatchLogin, which chooses
        // SMS or password by isSmsLogin. Carrier goes to loginWithMode, which chooses random code
        // or product password by isRandomCodeLogin.
        if (isDifferentNetWork)
            dispatchLogin(phone,pwd);
         else
            loginWithMode(phone, pwd);
    }

    /**
     * On the different-network form the second value is an SMS code when isSmsLogin is true, and a
     * password otherwise.
     */
    private void dispatchLogin(final String phone, final String pwd){
        if (isSmsLogin) {
            loginWithSms(phone, pwd);
        } else {
            loginWithPassword(phone, pwd);
        }
    }

    /**
     * Starts from PRODUCT_PASSWD and switches to AUTO_PASSWD in random-code mode, so the same pwd
     * field carries either a password or a random code.
     */
    private void loginWithMode(String phone,String pwd){
        ApiConfig.PasswordType mode = ApiConfig.PasswordType.PRODUCT_PASSWD;
        if (isRandomCodeLogin) {
            mode = ApiConfig.PasswordType.AUTO_PASSWD;
        }
        handleAuthMode(phone, pwd, mode);
    }

    /**
     * Disables the current form's code button before sending, so further taps cannot start a
     * second request. Each path's failure callback re-enables its button, and on success the
     * countdown timer takes over.
     */
    private void requestCodeByMode(final String phone){
        if (isDifferentNetWork) {
            differentRandomCodeButton.setEnabled(false);
            sendSmsCode(phone);
        } else {
            randomCodeButton.setEnabled(false);
            requestRandomCode(phone);
        }
    }

    /**
     * Cancels running countdowns, whose ticks would otherwise keep updating the buttons, and
     * unregisters the close receiver when it was registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog = null;
        if (smsResendTimer != null) {
            smsResendTimer.cancel();
        }
        if (randomCodeTimer != null) {
            randomCodeTimer.cancel();
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(closeRegisteredReceiver);
        }
    }

    /**
     * Reads the remember check box of the form named by the argument.
     */
    private boolean isOauthChecked(boolean isDifferentNetWork) {
        return isDifferentNetWork ? isCheckedAndEnabled(differentOauthCheckBox) : isCheckedAndEnabled(oauthCheckBox);
    }

    /**
     * True only when the box is both enabled and checked. The code-login switches disable the box,
     * so in code mode the remember flag passed to LoginManager.login is false even if the box
     * still shows checked.
     */
    private boolean isCheckedAndEnabled(CheckBox checkBox) {
        return checkBox.isEnabled() && checkBox.isChecked() ? checkBox.isChecked() : false;
    }

    @Override
    public void onClick(View view) {
        // Each click is bracketed by the trace engine's enter and exit calls. Every case breaks to
        // the exit call, and unlisted ids fall to default.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {

        case R.id.tvBack: // 后退
            onBackClicked();
            break;
        case R.id.tvUserType: // 选择用户类型
            // Queries location only for a non-empty number, then switches to the other form.
            String phone = this.mobileEdit.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                queryLocationByPhone(phone);
            }
            // The visible layout decides the direction rather than isDifferentNetWork, because
            // onRandomCodeClicked can change that flag without switching forms.
            if (differentLoginLayout.getVisibility() == View.VISIBLE) {
                switchToTelecomNetWork();
            } else {
                switchToDifferentNetWork();
            }
            break;

        case R.id.ivPhoneNumClear: // 清空电信输入框
            clearPhoneInput();
            break;
        case R.id.ivIsShowLoginHistory: // 登录历史记录
            onHistoryIconClicked();
            break;
        case R.id.btnIsShowPwd: // 密码显示
            togglePwdVisibility();
            break;
        case R.id.btnGetRandomCode: // 获取随机码
            onRandomCodeClicked();
            break;

        case R.id.ivPhoneNumClearDifferentNetWork: // 清空隔网输入框
            clearDifferentPhoneInput();
            break;
        case R.id.ivIsShowLoginHistoryDifferentNetWork: // 登录历史记录
            onDifferentHistoryIconClicked();
            break;
        case R.id.btnIsShowPwdDifferentNetWork: // 密码显示
            toggleDifferentPwdVisibility();
            break;
        case R.id.btnGetRandomCodeDifferentNetWork: // 获取隔网随机码
            onDifferentRandomCodeClicked();
            break;
        case R.id.tvForgetPwd: // 忘记密码
            openForgetPwd();
            break;
        case R.id.tvRandomCode: // 随机码登录
            toggleRandomCodeMode();
            break;

        case R.id.tvForgetPwdDifferentNetWork: // 隔网忘记密码
            openDifferentForgetPwd();
            break;
        case R.id.tvRandomCodeDifferentNetWork: // 隔网随机码登录
            toggleDifferentRandomCodeMode();
            break;

        case R.id.btnLog: //登录
            loginNormal();
            break;
        case R.id.btnRegister: // 注册
            onRegisterClicked();
            break;
        case R.id.btnDifferentLog: // 隔网登录
            onDifferentLoginClicked();
            break;
        default:
            break;
      }
      NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Reads the carrier form's fields and sends them through the shared validation and routing.
     */
    private void loginNormal(){
        String phone = mobileEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        onLoginClicked(phone, pwd);
    }

    /**
     * Checks only length and emptiness. The phone must be exactly 11 characters, and the code or
     * password must not be empty. Each failure shows a message and returns false.
     */
    private boolean validateLoginInput(String phone, String pwd){
        if (phone.length() != 11) {
            showMessage(this.getResources().getString(R.string.phonenum_no_enough));
            return false;
        }
        if (pwd.equals("")) {
            showMessage("\u4eb2\uff0c\u522b\u5fd8\u8bb0\u586b\u5199\u5bc6\u7801");
            return false;
        }
        return true;
    }

    /**
     * Carrier form's code button. After the length check, only numbers whose first character is
     * "1" continue; any other number shows a fixed toast and nothing is sent.
     */
    private void onRandomCodeClicked(){
        String phone = this.mobileEdit.getText().toString();
        if (phone.length() != 11) {
            showMessage(this.getResources().getString(R.string.phonenum_no_enough));
            return;
        }
        // Only the first three characters of the number are logged.
        Logger.log("ctcdev", "request: " + phone.substring(0,3));
        if (phone.startsWith("1")) {
            // This overwrites the current channel flag from the number's first three digits. For
            // example, "13912345678" gives "139", which is looked up in phoneSections. A hit
            // requests a random code; a miss sends an SMS code on the different-network path.
            // Until the sections have arrived, the carrier-number check decides instead.
            isDifferentNetWork = phoneSections != null
                    ? !phoneSections.contains(phone.substring(0,3))
                    : !LoginManager.isCarrierNumber(this, phone);
            if (isDifferentNetWork) {
                sendSmsCode(phone);
            } else {
                requestRandomCode(phone);
            }
        }else {
            ToastUtil.show(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
        }
    }

    /**
     * Different-network form's code button. Numbers that are not carrier numbers get a
     * confirmation through RandomCodeDialog before the request.
     */
    private void onDifferentRandomCodeClicked(){
        String phone = differentMobileEdit.getText().toString();
        if (phone.length() != 11) {
            showMessage(this.getResources().getString(R.string.phonenum_no_enough));
            return;
        }
        // handleTelecomChannel shows the carrier-channel dialog and returns true, so a carrier
        // number gets that dialog here instead of a code request.
        if (LoginManager.isCarrierNumber(this, phone)){
            if (!handleTelecomChannel(phone,null)) {
                // 隔网， 获取随机码
                confirmAndRequestCode(phone);
            }
        } else { // 不是运营商的隔网， 获取随机码
            confirmAndRequestCode(phone);
        }
    }

    /**
     * Opens the forgot-password screen with the carrier field's number and isDiffrent false.
     */
    private void openForgetPwd(){
        String phone = mobileEdit.getText().toString();
        openForgetPwdActivity(phone,false);
    }

    /**
     * Same for the different-network field, with isDiffrent true.
     */
    private void openDifferentForgetPwd(){
        String phone = differentMobileEdit.getText().toString();
        openForgetPwdActivity(phone,true);
    }

    /**
     * The text's selected state records the mode, with selected meaning random-code mode, so each
     * click switches to the other mode.
     */
    private void toggleRandomCodeMode(){
        if (randomCodeText.isSelected()) {
            // 切换密码登录
            switchToPwdLogin();
        } else {
            // 切换随机码登录
            switchToRandomCodeLogin();
        }
    }

    /**
     * Same rule for the different-network toggle, where selected means SMS-code mode.
     */
    private void toggleDifferentRandomCodeMode(){
        if (differentRandomCodeText.isSelected()) {
            // 隔网切换密码登录
            switchToDifferentPwdLogin();
        } else {
            // 隔网切换随机码登录
            switchToDifferentRandomCodeLogin();
        }
    }

    /**
     * Returns the carrier form to password mode. It shows the eye button, hides the code button,
     * clears the field, re-enables forgot-password and remember, and masks the field again.
     */
    private void switchToPwdLogin(){
        showPwdButton.setVisibility(View.VISIBLE);
        randomCodeButton.setVisibility(View.GONE);
        isRandomCodeLogin = false; // 密码登录
        codeIcon.setBackgroundResource(R.drawable.bg_pwd_login);
        setAlphaNumKeyListener(pwdEdit);
        pwdEdit.setText("");
        pwdEdit.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
        randomCodeText.setText("  \u77ed\u4fe1\u968f\u673a\u7801");
        forgetPwdText.setEnabled(true);
        oauthCheckBox.setEnabled(true);
        randomCodeText.setSelected(false);
        // Masks the field and unselects the eye button, undoing the unmasked state that code mode
        // left.
        setPwdVisible(false);
    }

    /**
     * Same steps for the different-network form; isSmsLogin false makes dispatchLogin choose
     * UserLoginTask on the next login.
     */
    private void switchToDifferentPwdLogin(){
        differentShowPwdButton.setVisibility(View.VISIBLE);
        differentRandomCodeButton.setVisibility(View.GONE);
        isSmsLogin = false;
        differentCodeIcon.setBackgroundResource(R.drawable.bg_pwd_login);
        // Restores a text input type after setNumericInputType in random-code mode.
        differentPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        differentPwdEdit.setText("");
        differentPwdEdit.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
        differentRandomCodeText.setText("  \u77ed\u4fe1\u968f\u673a\u7801");
        differentForgetPwdText.setEnabled(true);
        differentOauthCheckBox.setEnabled(true);
        differentRandomCodeText.setSelected(false);
        setDifferentPwdVisible(false);
    }

    /**
     * Carrier code mode. It gives a numeric input and an unmasked field so the code stays
     * readable, and disables remember and forgot-password. isCheckedAndEnabled then counts the
     * remember box as unchecked.
     */
    private void switchToRandomCodeLogin(){
        showPwdButton.setVisibility(View.GONE);
        randomCodeButton.setVisibility(View.VISIBLE);
        isRandomCodeLogin = true; // 随机码登录
        setNumericInputType(pwdEdit);
        codeIcon.setBackgroundResource(R.drawable.bg_login_code);
        pwdEdit.setText("");
        pwdEdit.setHint("\u8bf7\u8f93\u5165\u968f\u673a\u5bc6\u7801");
        randomCodeText.setText("  \u5bc6\u7801\u767b\u5f55");
        oauthCheckBox.setEnabled(false);
        forgetPwdText.setEnabled(false);
        randomCodeText.setSelected(true);
        setPwdVisible(true);
    }

    /**
     * Different-network code mode; isSmsLogin true makes dispatchLogin choose SmsLoginTask on the
     * next login.
     */
    private void switchToDifferentRandomCodeLogin(){
        differentShowPwdButton.setVisibility(View.GONE);
        differentRandomCodeButton.setVisibility(View.VISIBLE);
        isSmsLogin = true;
        setNumericInputType(differentPwdEdit);
        differentCodeIcon.setBackgroundResource(R.drawable.bg_login_code);
        differentPwdEdit.setText("");
        differentPwdEdit.setHint("\u8bf7\u8f93\u5165\u968f\u673a\u5bc6\u7801");
        differentRandomCodeText.setText("  \u5bc6\u7801\u767b\u5f55");
        differentOauthCheckBox.setEnabled(false);
        differentForgetPwdText.setEnabled(false);
        differentRandomCodeText.setSelected(true);
        setDifferentPwdVisible(true);
    }

    /**
     * The eye button's selected state is the current visibility, and the toggle inverts it. The
     * cursor is then placed at the end of the text, for example at index 6 for a six-character
     * password.
     */
    private void togglePwdVisibility(){
        boolean show = !showPwdButton.isSelected();
        setPwdVisible(show);
        pwdEdit.setSelection(pwdEdit.getText().toString().length());
    }

    private void toggleDifferentPwdVisibility(){
        boolean show = !differentShowPwdButton.isSelected();
        setDifferentPwdVisible(show);
        differentPwdEdit.setSelection(differentPwdEdit.getText().toString().length());
    }

    /**
     * HideReturnsTransformationMethod shows the characters and PasswordTransformationMethod masks
     * them; the button's selected flag mirrors the choice for the next toggle.
     */
    private void setDifferentPwdVisible(boolean visible) {
        if (visible) {
            differentPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            differentShowPwdButton.setSelected(true);
        } else {
            differentPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            differentShowPwdButton.setSelected(false);
        }
    }

    /**
     * Carrier-form twin of setDifferentPwdVisible; switchToRandomCodeLogin calls it with true and
     * switchToPwdLogin with false.
     */
    private void setPwdVisible(boolean isShow) {
        if (isShow) {
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdButton.setSelected(true);
        } else {
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdButton.setSelected(false);
        }
    }

    /**
     * Shows only the carrier widgets, hides differentLayout, and sets both title texts. It then
     * copies historyList into loginHistory and updates the carrier history icon.
     * isDifferentNetWork is left as it is.
     */
    private void showNormalLogin(){
        // 隔网网络登录不显示
        differentLoginLayout.setVisibility(View.GONE);
        differentFunctionLayout.setVisibility(View.GONE);

        // 电信网络登录显示
        loginLayout.setVisibility(View.VISIBLE);
        networkFunctionLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);

        // 布局布局切换到电信网
        differentLayout.setVisibility(View.GONE);

        userTypeText.setText("\u975e\u7535\u4fe1\u7528\u6237>>");
        loginTypeText.setText("\u7535\u4fe1\u7528\u6237\u767b\u5f55\u754c\u9762");

        // 给登录历史赋值
        setHistoryList(historyList);
        // 电信网络 更新历史记录图标是否显示
        updateHistoryIcon(false);
    }

    /**
     * Different-network counterpart of showNormalLogin: it shows that form's widgets, loads
     * differentHistoryList and updates the different-network icon.
     */
    private void showDifferentNetWorkLogin(){
        // 隔网网络登录显示
        differentLoginLayout.setVisibility(View.VISIBLE);
        differentFunctionLayout.setVisibility(View.VISIBLE);

        // 电信网络登录不显示
        loginLayout.setVisibility(View.GONE);
        networkFunctionLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);

        // 布局布局切换到隔网网
        differentLayout.setVisibility(View.VISIBLE);

        userTypeText.setText("\u7535\u4fe1\u7528\u6237>>");
        loginTypeText.setText("\u975e\u7535\u4fe1\u7528\u6237\u767b\u5f55\u754c\u9762");

        // 给登录历史赋值
        setHistoryList(differentHistoryList);
        // 隔网网络 更新历史记录图标是否显示
        updateHistoryIcon(true);
    }

    /**
     * Both lists are assigned only together in splitHistory, so a null list means no stored users.
     * In that case loginHistory stays as it is, which is empty.
     */
    private void setHistoryList(List<RecordItem> historyList){
        if (historyList != null) {
            loginHistory.clear();
            loginHistory.addAll(historyList);

            // The adapter exists only after the popup was first built; before that there is no
            // list view to refresh.
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Judges from the shared loginHistory, not the per-form list. When it is empty, the chosen
     * form's icon becomes INVISIBLE, keeping its space, and any open popup closes. Otherwise the
     * icon shows.
     */
    private void updateHistoryIcon(boolean isDifferentNetWork){
        if (isDifferentNetWork) {
            if (loginHistory == null || loginHistory.size() == 0) {
                dismissHistoryPopup();
                differentHistoryIcon.setVisibility(View.INVISIBLE);
            } else {
                differentHistoryIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (loginHistory == null || loginHistory.size() == 0) {
                dismissHistoryPopup();
                historyIcon.setVisibility(View.INVISIBLE);
            } else {
                historyIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides the keyboard, then closes the screen without saving anything.
     */
    private void onBackClicked(){
        KeyboardUtils.hideKeyboard(this);
        this.finish();
    }

    private void onRegisterClicked(){
        openRegisterActivity();
    }

    /**
     * Checks the carrier list before scheduling the popup; the runnable picks the list again by
     * isDifferentNetWork when it runs.
     */
    private void onHistoryIconClicked(){
        if (historyList == null || historyList.size() == 0) {
            return;
        }
        showHistoryPopup();
    }

    /**
     * Main-thread handler; in this class it is used only to delay showing the history popup.
     */
    Handler uiHandler = new Handler();
    /**
     * Hides the soft keyboard, then shows the popup 160 ms later. Pending runs are removed first,
     * so rapid taps leave a single scheduled run.
     */
    private void showHistoryPopup(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mobileEdit.getWindowToken(),0);
        uiHandler.removeCallbacks(showHistoryRunnable);
        uiHandler.postDelayed(showHistoryRunnable,160);
    }

    /**
     * Picks the list and the anchor line by isDifferentNetWork at run time; the popup drops down
     * below that form's phone divider.
     */
    Runnable showHistoryRunnable = new Runnable(){
        public void run(){
            if (isDifferentNetWork)
                showHistoryDropdown(differentHistoryList,differentLineView);
            else
                showHistoryDropdown(historyList,phoneLineView);
        }
    };

    /**
     * Checks the different-network list before scheduling the same delayed popup.
     */
    private void onDifferentHistoryIconClicked(){
        if (differentHistoryList == null || differentHistoryList.size() == 0) {
            return;
        }
        showHistoryPopup();
    }

    /**
     * Works as a toggle. The popup is built on first use, then each call either dismisses it when
     * open or shows it below v when closed. A null or empty list, or a null anchor, does nothing.
     * The list argument only gates; the rows come from loginHistory.
     */
    private void showHistoryDropdown(List<RecordItem> historyList, View v){
        if (historyList == null || historyList.size() == 0) {
            return;
        }
        if (v == null) {
            return;
        }

        // 首次使用时创建
        if (historyPopup == null) {
            createHistoryPopup();
        }

        if (historyPopup.isShowing()) {
            historyPopup.dismiss();
        } else {
            historyPopup.showAsDropDown(v);
        }
    }

    /**
     * The text watcher sees the empty field and hides the clear icon.
     */
    private void clearPhoneInput(){
        mobileEdit.setText("");
    }

    /**
     * Same as clearPhoneInput for the different-network field and its icon.
     */
    private void clearDifferentPhoneInput(){
        differentMobileEdit.setText("");
    }

    /**
     * Built once, on the first dropdown, and then reused. The show and dismiss callbacks keep the
     * current form's history icon selected only while the popup is open.
     */
    private void createHistoryPopup(){
        View view = buildHistoryView();

        // 屏幕宽度减去左右边距
        int width = NetworkUtils.screenWidth - (int)(this.getResources().getDimension(R.dimen.loginContentMarinRL)*2.0F);
        historyPopup = new HistoryPopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        historyPopup.setFocusable(true);
        historyPopup.setOutsideTouchable(true);
        historyPopup.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        historyPopup.setListener(new HistoryPopupWindow.HistoryPopupListener() {
            @Override
            public void onShow() {
                SwitchUserActivity.this.onPopupShown();
            }

            @Override
            public void onDismiss() {
                SwitchUserActivity.this.onPopupDismissed();
            }
        });
    }

    /**
     * Inflates the list and binds a new adapter to the shared loginHistory. Row deletion goes to
     * removeHistoryItem and row clicks go to fillAccount.
     */
    private View buildHistoryView(){
        View view = getLayoutInflater().inflate(R.layout.view_login_history_list,null);
        ListView listView = (ListView)view.findViewById(R.id.listView);

        historyAdapter = new LoginHistoryAdapter(this, new LoginHistoryAdapter.OnClearListener() {
            @Override
            public void onClear(int index) {
                SwitchUserActivity.this.removeHistoryItem(index);
            }
        });
        historyAdapter.setItems(loginHistory);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            // A position at or past loginHistory's size is ignored, keeping the get call in range;
            // the trace exit is still called before returning.
            if (position >= loginHistory.size()) {
              NBSEventTraceEngine.onItemClickExit();
              return;
            }
            RecordItem item = loginHistory.get(position);
            // Fills the form matching the record's isVisible, then closes the popup.
            fillAccount(item);
            historyPopup.dismiss();
            NBSEventTraceEngine.onItemClickExit();
          }
        });
        return view;
    }

    /**
     * Removes one row at every level. It goes from loginHistory by index, from the matching
     * per-form list by title, and then from storage through LoginManager. For example, with
     * loginHistory [A, B] and index 1, B leaves the list that its isVisible picks. An index at or
     * past the size does nothing.
     */
    private void removeHistoryItem(int index){
        if (loginHistory == null || loginHistory.size() <= index) {
            return;
        }

        RecordItem record = loginHistory.get(index);
        String phone = record.getTitle();

        loginHistory.remove(index);
        // 删除 缓存中的 手机号
        if (record.isVisible()) {
            removeAccountFromList(phone, differentHistoryList);
        } else {
            removeAccountFromList(phone, historyList);
        }

        historyAdapter.notifyDataSetChanged();
        // The removed record's isVisible picks which icon to update, and that icon hides once
        // loginHistory is empty.
        updateHistoryIcon(record.isVisible());

        LoginManager.removeLoginUser(this, phone);
    }

    /**
     * Removes only the first item whose title equals phone, so duplicates after it stay. An empty
     * phone, or a null or empty list, does nothing.
     */
    private void removeAccountFromList(String phone, List<RecordItem> items){
        if (StringUtils.isEmpty(phone) || items == null || items.size() == 0) {
            return;
        }

        Iterator<RecordItem> iter = items.iterator();
        RecordItem recordItem = null;
        while (iter.hasNext()) {
            recordItem = iter.next();
            if (phone.equals(recordItem.getTitle())) {
                // The break right after the remove stops the loop before the iterator advances
                // again. On an ArrayList that next step would throw
                // ConcurrentModificationException.
                items.remove(recordItem);
                break;
            }
        }
    }

    /**
     * Does nothing before the popup exists or while it is closed.
     */
    private void dismissHistoryPopup(){
        if (historyPopup == null) {
            return;
        }
        if (historyPopup.isShowing()) {
            historyPopup.dismiss();
        }
    }

    /**
     * Marks the current form's history icon as selected while the popup is open; onPopupDismissed
     * clears it again.
     */
    private void onPopupShown(){
        if (isDifferentNetWork) {
            differentHistoryIcon.setSelected(true);
        } else {
            historyIcon.setSelected(true);
        }
    }

    private void onPopupDismissed(){
        if (isDifferentNetWork) {
            differentHistoryIcon.setSelected(false);
        } else {
            historyIcon.setSelected(false);
        }
    }

    /**
     * Puts the record's title into the phone field of the form matching its isVisible and clears
     * that form's code field. A null record does nothing.
     */
    private void fillAccount(RecordItem item){
        if (item == null) {
            return;
        }
        if (item.isVisible()) {
            fillDifferentAccount(item.getTitle(), "");
        } else {
            fillNormalAccount(item.getTitle(), "");
        }
    }

    /**
     * Prefills each form's phone field with the first entry of its own history list. A form whose
     * list is null or empty keeps its field untouched.
     */
    private void fillDefaultAccounts(){
        if (differentHistoryList != null && differentHistoryList.size() > 0) {
            fillDifferentAccount(differentHistoryList.get(0).getTitle(), "");
        }

        if (historyList != null && historyList.size() > 0) {
            fillNormalAccount(historyList.get(0).getTitle(), "");
        }
    }

    /**
     * setText already triggers the clear-icon watcher. The explicit VISIBLE repeats that for a
     * non-empty number, and an empty number leaves the icon as the watcher set it.
     */
    private void fillNormalAccount(String phone, String pwd){
        this.mobileEdit.setText(phone);
        pwdEdit.setText(pwd);
        if (!StringUtils.isEmpty(phone)) {
            phoneClearIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Different-network twin of fillNormalAccount.
     */
    private void fillDifferentAccount(String phone, String pwd){
        differentMobileEdit.setText(phone);
        differentPwdEdit.setText(pwd);
        if (!StringUtils.isEmpty(phone)) {
            differentClearIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the different-network fields to the shared onLoginClicked, which routes by
     * isDifferentNetWork rather than by which button was pressed.
     */
    private void onDifferentLoginClicked(){
        String phone = differentMobileEdit.getText().toString();
        String pwd = differentPwdEdit.getText().toString();
        onLoginClicked(phone, pwd);
    }

    /**
     * Uses the server's description, or a fixed text when it is null or empty. Confirming switches
     * to the different-network form and carries the typed number there. The back-press callback is
     * empty.
     */
    private void showSpecialChannelDialog(String resultDesc){
        if (StringUtils.isEmpty(resultDesc)) {
            resultDesc = "\u60a8\u8f93\u5165\u7684\u53f7\u7801\u53ef\u80fd\u4e0d\u662f\u7535\u4fe1\u624b\u673a\u53f7,\u975e\u7535\u4fe1\u53f7\u7801\u767b\u5f55,\u7ed9\u60a8\u51c6\u5907\u4e86\u7279\u6b8a\u901a\u9053\u54e6~";
        }
        // A new local AuthDialog for each call, separate from the dialog field created in
        // initData.
        AuthDialog dialog = new AuthDialog(this);
        dialog.setSkipText("\u77e5\u9053\u4e86");
        dialog.setSureText("\u7279\u6b8a\u901a\u9053");
        dialog.setContentText(resultDesc);
        dialog.setBackPressedListener(new DialogCallback() {
            @Override
            public void onCallback() {

            }
        });
        dialog.setSureCallback(new DialogCallback() {
            @Override
            public void onCallback() {
                switchToDifferentNetWork();
            }
        });
        dialog.show();
    }

    /**
     * Mirror of showSpecialChannelDialog; confirming moves to the carrier form with the number
     * carried across.
     */
    private void showTelecomChannelDialog(String resultDesc){
        if (StringUtils.isEmpty(resultDesc)) {
            resultDesc = "\u60a8\u8f93\u5165\u7684\u53f7\u7801\u53ef\u80fd\u662f\u7535\u4fe1\u624b\u673a\u53f7,\u7535\u4fe1\u53f7\u7801\u767b\u5f55,\u7ed9\u60a8\u51c6\u5907\u4e86\u7535\u4fe1\u901a\u9053\u54e6~";
        }
        AuthDialog dialog = new AuthDialog(this);
        dialog.setSkipText("\u77e5\u9053\u4e86");
        dialog.setSureText("\u7535\u4fe1\u901a\u9053");
        dialog.setContentText(resultDesc);
        dialog.setBackPressedListener(new DialogCallback() {
            @Override
            public void onCallback() {

            }
        });
        dialog.setSureCallback(new DialogCallback() {
            @Override
            public void onCallback() {
                switchToTelecomNetWork();
            }
        });
        dialog.show();
    }

    /**
     * Sets the flag before showing the carrier form. It then copies the number across, and clears
     * the source number and both code fields, so no code typed for one channel reaches the other.
     */
    private void switchToTelecomNetWork(){
        isDifferentNetWork = false;

        showNormalLogin();

        mobileEdit.setText(differentMobileEdit.getText());

        // 隔网界面移除手机号， 密码
        differentMobileEdit.setText("");
        differentPwdEdit.setText("");
        pwdEdit.setText("");
    }

    /**
     * Mirror of switchToTelecomNetWork in the other direction, setting the flag to true first.
     */
    private void switchToDifferentNetWork(){
        isDifferentNetWork = true;

        showDifferentNetWorkLogin();

        differentMobileEdit.setText(mobileEdit.getText());

        // 切换界面后，清空号码，密码
        mobileEdit.setText("");
        differentPwdEdit.setText("");
        pwdEdit.setText("");
    }

    /**
     * The code request is tied to the dialog's onCancel callback, while onConfirm does nothing.
     * Which button fires each callback is decided inside RandomCodeDialog.
     */
    private void confirmAndRequestCode(final String phone){
        RandomCodeDialog.showRandomCodeDialog(this, phone, new RandomCodeDialog.RandomCodeListener() {
            @Override
            public void onCancel() {
                requestCodeByMode(phone);
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * Offers registration with the server's description; confirming opens the registration check
     * screen, and skipping does nothing more.
     */
    private void showRegisterDialog(String resultDesc){
        AuthDialog dialog = new AuthDialog(this);
        dialog.setSureText("\u6ce8\u518c");
        dialog.setSkipText("\u53d6\u6d88");
        dialog.setContentText(resultDesc);
        dialog.setBackPressedListener(new DialogCallback() {
            @Override
            public void onCallback() {

            }
        });
        dialog.setSureCallback(new DialogCallback() {
            @Override
            public void onCallback() {
                openRegisterActivity();
            }
        });
        dialog.show();
    }

    /**
     * Confirming switches the form named by isDifferent into code mode; skipping keeps the current
     * mode so the user can retype.
     */
    private void showRandomCodeRetryDialog(String resultDesc, final boolean isDifferent){
        AuthDialog dialog = new AuthDialog(this);
        dialog.setSureText("\u968f\u673a\u7801\u767b\u5f55");
        dialog.setSkipText("\u6211\u518d\u8bd5\u8bd5");
        dialog.setContentText(resultDesc);
        dialog.setBackPressedListener(new DialogCallback() {
            @Override
            public void onCallback() {
            }
        });
        dialog.setSureCallback(new DialogCallback() {
            @Override
            public void onCallback() {
                if (isDifferent) {
                    switchToDifferentRandomCodeLogin();
                } else {
                    switchToRandomCodeLogin();
                }
            }
        });
        dialog.show();
    }

    /**
     * Passes the different-network field's number as "phoneNum" and starts with request code 0,
     * which onActivityResult matches.
     */
    private void openRegisterActivity(){
        Intent intent = new Intent(this, CheckRegPhoneNumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNum", differentMobileEdit.getText().toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Only request code 0 with RESULT_OK is handled. The carrier form is shown, and the returned
     * "loginType" picks password mode for "userLogin" or code mode for "SMSLogin". Any other value
     * keeps the current mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            showNormalLogin();
            loginType = data.getStringExtra("loginType");
            if (loginType.equals("userLogin")) {
                switchToPwdLogin();
            } else if (loginType.equals("SMSLogin")) {
                switchToRandomCodeLogin();
            }
        }
    }

    /**
     * Each tick disables the different-network code button and shows the whole seconds left, for
     * example 42800 ms left shows 42. onFinish re-enables the button and restores its default
     * label.
     */
    private class SmsResendTimer extends CountDownTimer {
        public SmsResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            differentRandomCodeButton.setEnabled(false);
            differentRandomCodeButton.setText("\u91cd\u65b0\u53d1\u9001(" + millisUntilFinished / 1000L + ")");
        }

        @Override
        public void onFinish() {
            differentRandomCodeButton.setEnabled(true);
            differentRandomCodeButton.setText("\u83b7\u53d6\u968f\u673a\u7801");
        }
    }

    /**
     * Same countdown behaviour for the carrier form's randomCodeButton, started by
     * requestRandomCode on success.
     */
    private class RandomCodeTimer extends CountDownTimer {
        public RandomCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            randomCodeButton.setEnabled(false);
            randomCodeButton.setText("\u91cd\u65b0\u53d1\u9001(" + millisUntilFinished / 1000L + ")");
        }

        @Override
        public void onFinish() {
            randomCodeButton.setEnabled(true);
            randomCodeButton.setText("\u83b7\u53d6\u968f\u673a\u7801");
        }
    }

    /**
     * 打开忘记密码界面
     *
     * @param phoneNum
     * @param isDiffrent
     */
    private void openForgetPwdActivity(String phoneNum, boolean isDiffrent) {
        // Passes the number and the channel kind as "mobileNumber" and "isDifferentNetWork"
        // extras; the screen is started without expecting a result.
        Intent i = new Intent(activity, ForgetPwdActivity.class);
        i.putExtra("mobileNumber", phoneNum);
        i.putExtra("isDifferentNetWork", isDiffrent);
        activity.startActivity(i);
    }

    /**
     * 处理特殊通道号码
     *
     * @param phoneNum
     * @param resultDesc
     * @return
     */
    private boolean handleSpecialChannel(String phoneNum, String resultDesc) {
        // phoneNum is not used; the dialog is shown and true is returned, so the caller treats the
        // number as handled.
        showSpecialChannelDialog(resultDesc);
        return true;
    }

    /**
     * 处理电信通道号码
     *
     * @param phoneNum
     * @param resultDesc
     * @return
     */
    private boolean handleTelecomChannel(String phoneNum, String resultDesc) {
        // Same shape as handleSpecialChannel for the carrier channel; onDifferentRandomCodeClicked
        // relies on the true result to skip the code request.
        showTelecomChannelDialog(resultDesc);
        return true;
    }

    /**
     * Runs only when targetActivity is NavigationActions and the launch intent carries an extra
     * under that class's name. That extra is read as PromotionData, and its value is cast to
     * NavigationAction and performed. With launch true the screen also finishes here;
     * onLoginSuccess passes false. Returns whether an action ran.
     */
    private boolean handlePromotionIntent(boolean launch){
        if (targetActivity != null
                && NavigationActions.class.getName().equals(targetActivity.getName()) && getIntent().hasExtra(targetActivity.getName())
                ) {
            PromotionData data = (PromotionData) getIntent().getSerializableExtra(targetActivity.getName());
            NavigationAction navigationAction = (NavigationAction) data.value;
            navigationAction.perform(this);
            if (launch) {
                finish();
            }
            return true;
        }
        return false;
    }

}
