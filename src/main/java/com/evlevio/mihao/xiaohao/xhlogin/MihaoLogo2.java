/*
 * Phone-number login page. The user enters an 11-digit number, asks GetRandomV2Task for a
 * verification code, and then logs in through LoginTask with that code as the password. onClick
 * routes the two buttons. A successful login copies the response into MyApplication.userInfo;
 * finishLogin then stores it in preferences, reads it back, reinitializes Request and push, and
 * switches MainActivity to the main fragment. A 60-second CountdownTimer disables the code button
 * after each successful request, and the code field is cleared when the page stops, is hidden, or
 * leaves view.
 */
package com.evlevio.mihao.xiaohao.xhlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.LoginManager;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.response.GetRandomV2Response;
import com.evlevio.mihao.communication.response.LoginInfoResponse;
import com.evlevio.mihao.communication.task.GetRandomV2Task;
import com.evlevio.mihao.communication.task.LoginTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.evlevio.mihao.xiaohao.AnalyticsTracker;
import com.evlevio.mihao.xiaohao.mihao.MiHaoSigninEdittext;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MihaoLogo2 extends BasePromotionFragment implements View.OnClickListener {

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private MiHaoSigninEdittext phoneEdit;

    private EditText identifyEdit;

    private Button loginButton;

    private Button randomCodeButton;

    private RelativeLayout rootView;

    private MainActivity mainActivity;

    /**
     * One Toast is reused by displayToast. A second validation message replaces the text of the
     * current Toast instead of creating another one.
     */
    private Toast toast = null;

    private XHLoginSmsReceiver smsReceiver;

    /**
     * Created each time a code request succeeds. onDestroy cancels it so that ticks stop writing
     * to randomCodeButton once the fragment is gone.
     */
    private CountdownTimer timer;

    /**
     * Set in onCreateView. setUserVisibleHint checks it because the pager can call that method
     * before the views exist, while identifyEdit is still null.
     */
    private boolean viewCreated = false;

    public static MihaoLogo2 newInstance() {
        Bundle args = new Bundle();
        MihaoLogo2 fragment = new MihaoLogo2();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mihao_first_buy2, container, false);
        SkinManager.getInstance().register(getActivity());
        // The cast requires MainActivity as host. finishLogin later uses this reference to switch
        // fragments.
        mainActivity = (MainActivity) getActivity();
        viewCreated = true;

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = (RelativeLayout) view.findViewById(R.id.mihao_denglu_rootview);
        phoneEdit = (MiHaoSigninEdittext) findView(view, R.id.ed_phone);
        identifyEdit = (EditText) findView(view, R.id.ed_identify);
        randomCodeButton = (Button) findView(view, R.id.btn_radomCode);
        randomCodeButton.setOnClickListener(this);
        loginButton = (Button) view.findViewById(R.id.btn_denglu);
        loginButton.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either field may be null here. Cancelling the timer keeps onTick and onFinish from
        // touching the button after destruction.
        if (timer != null) {
            timer.cancel();
        }
        if (smsReceiver != null) {
            getActivity().unregisterReceiver(smsReceiver);
        }

    }

    @Override
    public void onClick(View v) {
        // The trace enter/exit pair brackets the whole dispatch, so exit must run after the
        // switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_radomCode:
                onRequestCodeClick();
                break;
            case R.id.btn_denglu:
                onLoginClick();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 完成登录，保存必须数据
     */
    private void finishLogin() {
        // Clears cachedState, then writes each session field from userInfo under a fixed
        // preference key, with IsLogin set to "yes".
        MyApplication.userInfo.cachedState = null;
        PreferenceUtils.put(MyApplication.appContext, "ProvinceCode", MyApplication.userInfo.provinceCode);
        PreferenceUtils.put(MyApplication.appContext, "CityCode", MyApplication.userInfo.cityCode);
        PreferenceUtils.put(MyApplication.appContext, "ProvinceName", MyApplication.userInfo.provinceName);
        PreferenceUtils.put(MyApplication.appContext, "CityName", MyApplication.userInfo.cityName);
        PreferenceUtils.put(MyApplication.appContext, "JPushKey", MyApplication.userInfo.jpushKey);
        PreferenceUtils.put(MyApplication.appContext, "UserPhoneNbr", MyApplication.userInfo.phoneNumber);
        PreferenceUtils.put(MyApplication.appContext, "IsLogin", "yes");
        PreferenceUtils.put(MyApplication.appContext, "Token", MyApplication.userInfo.token);
        PreferenceUtils.put(MyApplication.appContext, "UserId", MyApplication.userInfo.userId);
        PreferenceUtils.put(MyApplication.appContext, "IsOthers", MyApplication.userInfo.isOthers);

        Logger.log("登录成功写数据", "IsLogin?:" + PreferenceUtils.get(MyApplication.appContext, "IsLogin", "no") + "UserPhoneNbr:"
                + MyApplication.userInfo.phoneNumber + "-----" + "Token:***" + "----" + "UserId:" + MyApplication.userInfo.userId + "----"
                + "IsOthers:" + PreferenceUtils.get(MyApplication.appContext, "IsOthers", "") + "----" + "isCtUser;" + MyApplication.userInfo.elecMobile
                + "ProvinceName;" + MyApplication.userInfo.provinceName + "CityName;" + MyApplication.userInfo.cityName + "ProvinceCode;" + MyApplication.userInfo.provinceCode
                + "CityCode;" + MyApplication.userInfo.cityCode + "JPushKey;***");

        // IsLogin was just written as "yes", so userInfo is reloaded from what was stored. Mymihao
        // is read here but not written above, so xiaoHaoNumber gets an earlier stored value or "".
        if (PreferenceUtils.get(MyApplication.appContext, "IsLogin", "no").equals("yes")) {
            MyApplication.userInfo.jpushKey = (String) PreferenceUtils.get(MyApplication.appContext, "JPushKey", "");
            MyApplication.userInfo.provinceName = (String) PreferenceUtils.get(MyApplication.appContext, "ProvinceName", "");
            MyApplication.userInfo.cityName = (String) PreferenceUtils.get(MyApplication.appContext, "CityName", "");
            MyApplication.userInfo.cityCode = (String) PreferenceUtils.get(MyApplication.appContext, "CityCode", "");
            MyApplication.userInfo.provinceCode = (String) PreferenceUtils.get(MyApplication.appContext, "ProvinceCode", "");
            MyApplication.userInfo.phoneNumber = (String) PreferenceUtils.get(MyApplication.appContext, "UserPhoneNbr", "");
            MyApplication.userInfo.token = (String) PreferenceUtils.get(MyApplication.appContext, "Token", "");
            MyApplication.userInfo.userId = (String) PreferenceUtils.get(MyApplication.appContext, "UserId", "");
            MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = (String) PreferenceUtils.get(MyApplication.appContext, "Mymihao", "");
            // IsOthers is compared as a string: "false" sets elecMobile true, "true" sets it
            // false, and any other value, including a missing entry read as "", leaves elecMobile
            // as it was.
            if (PreferenceUtils.get(MyApplication.appContext, "IsOthers", "").equals("false")) {
                MyApplication.userInfo.elecMobile = true;
            } else if (PreferenceUtils.get(MyApplication.appContext, "IsOthers", "").equals("true")) {
                MyApplication.userInfo.elecMobile = false;
            }
            // Request.init gets the reloaded phone number and token before push setup and the
            // fragment switch.
            Request.init(MyApplication.userInfo.phoneNumber, MyApplication.userInfo.token);
        }
        /** 设置极光推送登陆 */
        JPushInterface.resumePush(MyApplication.appContext);
        // Order used: resumePush, init, log the registration ID, set the alias through
        // pushManager, then resumePush again.
        JPushInterface.init(MyApplication.appContext);
        Logger.log("极光推送的", "mihaologo2-----" + JPushInterface.getRegistrationID(MyApplication.appContext));

        MainActivity.pushManager.setAliasFromPrefs();
        JPushInterface.resumePush(MyApplication.appContext);

        // loggedIn turns true only after storage and push setup, just before reloadUser and the
        // switch to MihaoMain.
        MyApplication.userInfo.loggedIn = true;
        // A new login's xiaohao information is queried again when the main fragment shows.
        MyApplication.userModel.reloadUser();

        mainActivity.switchFragment("MihaoMain");

    }

    /**
     * 尝试登陆
     */
    private void attemptLogin(String phoneNbr, String identifyCode) {
        KeyboardUtils.hideKeyboard(getActivity());

        // validateInput has already shown its message, so a failed check ends here with no network
        // call.
        if (!validateInput(phoneNbr, identifyCode))
            return;
        loginWithPasswordType(phoneNbr, identifyCode);
    }

    private void onLoginClick() {
        attemptLogin(phoneEdit.getText().toString(), identifyEdit.getText().toString());
    }

    private void onRequestCodeClick() {
        KeyboardUtils.hideKeyboard(getActivity());
        String phoneNbr = phoneEdit.getText().toString();
        // Only the length is checked: 11 characters go on to requestRandomCode, while 10 or 12
        // show the phonenum_no_enough message.
        if (phoneNbr.length() != 11) {
            showToast(getResources().getString(R.string.phonenum_no_enough));
        } else {
            requestRandomCode(phoneNbr);
        }
    }

    private void loginWithPasswordType(String phoneNbr, String identifyCode) {
        // This path always uses AUTO_PASSWD, sending the typed verification code as the password.
        doLogin(phoneNbr, identifyCode, ApiConfig.PasswordType.AUTO_PASSWD);
    }

    private void doLogin(final String phoneNbr, final String identifyCode, final ApiConfig.PasswordType passwordType) {
        // The task is configured fully before execute(). The callback below chooses between the
        // success path and the failure path.
        LoginTask loginTask = new LoginTask(getActivity());
        loginTask.setPhoneNbr(phoneNbr);
        loginTask.setPassword(identifyCode);
        loginTask.setStateListener(passwordType);
        loginTask.setSessionListener(ApiConfig.AccountType.UAM_PRODUCT_TYPE_MOBILE_AUTH);
        loginTask.setShowLoading(true);
        loginTask.setMessage("玩命登录中，请稍候…");
        // 登录成功移动电话登录 回调
        loginTask.setResultCallback(new ResultCallback() {

            @Override
            public void onSucc(Object what) {
                showToast("登录成功!");

                // 保存用户信息
                LoginManager.doLogin(getActivity(), phoneNbr, identifyCode, true, false);
                sendBroadcastAction("ACTION_SHOW_RECOMMENDDIALOG");
                // onSucc must receive a LoginInfoResponse, otherwise this cast throws
                // ClassCastException.
                LoginInfoResponse loginInfoResponse = (LoginInfoResponse) what;

                MyApplication.userInfo.phoneNumber = loginInfoResponse.phoneNbr;
                MyApplication.userInfo.provinceCode = loginInfoResponse.provinceCode;
                MyApplication.userInfo.cityCode = loginInfoResponse.cityCode;
                MyApplication.userInfo.provinceName = loginInfoResponse.provinceName;
                MyApplication.userInfo.cityName = loginInfoResponse.cityName;
                // Blanked here; finishLogin then fills it from the stored Mymihao value when
                // IsLogin reads back as "yes".
                MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = "";
                MyApplication.userInfo.jpushKey = loginInfoResponse.uniqueKey;
                // Plain concatenation with no separator, e.g. province "Hunan" and city "Changsha"
                // give "HunanChangsha".
                AnalyticsTracker.city = MyApplication.userInfo.provinceName + MyApplication.userInfo.cityName;
                Logger.log("省份信息", MyApplication.userInfo.provinceCode + "---------" + MyApplication.userInfo.cityCode);
                finishLogin();

            }

            @Override
            public void onFail(Object what) {
                // Request.revert runs only when a phone number is already set, and before the
                // error is handled.
                if (MyApplication.userInfo.phoneNumber != null) {
                    Request.revert();
                }
                // A failure object that is not a LoginInfoResponse, including null, shows nothing.
                if (what instanceof LoginInfoResponse) {
                    LoginInfoResponse loginInfoResponse = (LoginInfoResponse) what;
                    String resultCode = loginInfoResponse.getResultCode();
                    String resultDesc = loginInfoResponse.getResultDesc();
                    int loginFailTime = StringUtils.toInt((Object) loginInfoResponse.loginFailTime);
                    handleLoginError(resultCode, resultDesc, loginFailTime, false);
                }
            }
        });
        loginTask.execute();

    }

    /**
     * @方法说明:登录失败处理
     */
    private void handleLoginError(String resultCode, String resultDesc, int loginFailTime, boolean isSYSlogin) {
        // Code 3001 goes on to the fail-count rules, 3002 shows nothing, and any other code,
        // including null, shows resultDesc as a toast.
        if ("3001".equals(resultCode)) {
            handleErrorCode(resultDesc, loginFailTime, isSYSlogin);
        } else if ("3002".equals(resultCode)) {
            // 不提示
        } else {
            showToast(resultDesc);
        }
    }

    /**
     * @方法说明:按登录失败次数处理
     */
    private void handleErrorCode(String resultDesc, int loginFailTime, boolean isSYSlogin) {
        // Only a count of exactly 3 opens the retry dialog. Counts of 1 or 2, exactly 4, 5 and
        // above, 0, and negatives all toast resultDesc; for example, 4 falls through to the final
        // else.
        if (loginFailTime > 0 && loginFailTime < 3) {
            showToast(resultDesc);
        } else if (loginFailTime == 3) {
            showRetryDialog(resultDesc, isSYSlogin);
        } else if (loginFailTime > 4) {
            showToast(resultDesc);
        } else {
            showToast(resultDesc);
        }

    }

    /**
     * 登录失败提示对话框
     */
    private void showRetryDialog(String resultDesc, boolean isSYSlogin) {

        // resultDesc becomes the dialog body. The two button labels are fixed text.
        AuthDialog dialog = new AuthDialog(getActivity());
        dialog.setSureText("随机码登录");
        dialog.setSkipText("我再试试");
        dialog.setContentText(resultDesc);
        dialog.setBackPressedListener(new DialogCallback() {

            @Override
            public void onCallback() {
            }
        });
        dialog.setSureCallback(new DialogCallback() {

            @Override
            public void onCallback() {
            }
        });
        dialog.show();
    }

    /**
     * @方法说明：发送广播
     */
    private void sendBroadcastAction(String action) {
        // An implicit broadcast with only an action set. getActivity() must be non-null, so the
        // fragment must still be attached.
        Intent intent = new Intent();
        intent.setAction(action);
        getActivity().sendBroadcast(intent);

    }

    /**
     * 验证输入内容
     */
    private boolean validateInput(String phoneNbr, String identifycode) {
        // The phone number is checked first, so when both inputs are wrong only the phone-number
        // message appears.
        if (phoneNbr.length() != 11) {
            displayToast(getResources().getString(R.string.phonenum_no_enough));
            return false;
        }

        // Only the empty string is rejected; a code made of spaces passes.
        if (identifycode.equals("")) {
            displayToast("亲，别忘记填写验证码");
            return false;
        }

        return true;
    }

    private void displayToast(String message) {

        if (toast == null) {
            toast = Toast.makeText(MyApplication.appContext, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding clears both the number and the code, so neither is still shown when the fragment
        // reappears.
        if (hidden) {

            phoneEdit.setText("");
            identifyEdit.setText("");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the code is cleared here, not the phone number. viewCreated keeps this from running
        // before the views exist.
        if (!isVisibleToUser && viewCreated) {
            Logger.log("");
            identifyEdit.setText("");

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the code whenever the fragment stops, whether or not it was hidden or paged away
        // first.
        identifyEdit.setText("");
    }

    /**
     * 异步调用,获取随机码
     */
    public void requestRandomCode(String phoneNbr) {
        // On success, shows any returned code on the button and starts a 60-second countdown. On
        // failure, toasts the response description and re-enables the button.
        GetRandomV2Task task = new GetRandomV2Task(getActivity());
        task.setPhoneNbr(phoneNbr);
        task.setShowLoading(true);
        task.setMessage("正在获取验证码");
        task.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object what) {
                GetRandomV2Response response = (GetRandomV2Response) what;
                String randomCode = response.randomCode;
                if (!TextUtils.isEmpty(randomCode)) {
                    // Any code shown here is replaced by the countdown text on the timer's ticks.
                    randomCodeButton.setText(randomCode);
                }
                // 1 * 60 * 1000 = 60000 ms in total, with a tick every 1000 ms. With 45000 ms
                // left, the button shows 45.
                timer = new CountdownTimer(1 * 60 * 1000, 1 * 1000);
                timer.start();
            }

            @Override
            public void onFail(Object what) {
                // what must be a non-null GetRandomV2Response for getResultDesc to be reached.
                GetRandomV2Response response = (GetRandomV2Response) what;
                String error = response.getResultDesc();
                showToast(error);
                randomCodeButton.setEnabled(true);
            }
        });
        task.execute();
    }

    /**
     * Drives randomCodeButton during the wait. Each tick keeps it disabled and shows the whole
     * seconds left, and onFinish re-enables it with its default label.
     */
    private class CountdownTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            randomCodeButton.setEnabled(false);
            randomCodeButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");

        }

        @Override
        public void onFinish() {

            randomCodeButton.setEnabled(true);
            randomCodeButton.setText("获取验证码");

        }

    }

    /**
     * For each PDU, logs the sender, the body length and the time. If the body contains both 小号
     * and 验证码, it writes the first run of digits into the identifyEdit of the fragment held in
     * activity.
     */
    public class XHLoginSmsReceiver extends BroadcastReceiver {
        MihaoLogo2 activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("内部短信", "内部短信-->onReceive");
            Bundle bundle = intent.getExtras();
            Object[] pdus = (Object[]) bundle.get("pdus");
            for (Object p : pdus) {
                byte[] pdu = (byte[]) p;
                SmsMessage smsMessage = SmsMessage.createFromPdu(pdu);
                String fromAddress = smsMessage.getOriginatingAddress();
                // Appending "" turns a null body into the text "null", so the length and contains
                // calls below do not throw.
                String smsBody = smsMessage.getMessageBody() + "";
                Date date = new Date(smsMessage.getTimestampMillis());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeString = format.format(date);
                Logger.log("内部短信", "内部短信-------msm---------");
                Logger.log("内部短信", "内部短信-->mobile:" + fromAddress);
                Logger.log("内部短信", "内部短信-->content:***(" + smsBody.length() + ")");
                Logger.log("内部短信", "内部短信-->time:" + timeString);
                // 确定好验证码短信
                if (smsBody.contains("小号") && smsBody.contains("验证码")) {
                    // \\d+ takes the first run of digits. A body "code 482913, valid 5 min" yields
                    // 482913, but any number earlier in the text would be taken instead.
                    Pattern continuousNumberPattern = Pattern.compile("\\d+");
                    Matcher m = continuousNumberPattern.matcher(smsBody);
                    m.find();
                    activity.identifyEdit.setText("" + m.group());
                }
            }

        }

    }

}
