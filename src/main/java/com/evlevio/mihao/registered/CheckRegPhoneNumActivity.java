/*
 * Registration step that verifies a phone number by SMS code before moving on to password setup.
 * After the user confirms sending a code, a successful send starts a 60-second timer that locks
 * the get-code button. Submit checks the agreement box and the inputs, validates the code with the
 * server, and then starts SetPwdActivity. The first time a number that
 * LoginManager.isCarrierNumber accepts is entered, a dialog instead offers a login type, and the
 * choice goes back to the caller as the activity result.
 */
package com.evlevio.mihao.registered;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.SwitchUserActivity;
import com.evlevio.mihao.common.LoginManager;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.communication.response.YwSmsSendResponse;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SmsSendTask;
import com.evlevio.mihao.communication.task.ValidateSmsCodeTask;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CheckRegPhoneNumActivity extends RegisteredActivity implements
        View.OnClickListener {

    private CheckBox agreementCheck;
    private EditText phoneEdit, codeEdit;
    private Button submitButton, getCodeButton;
    private TextView tipView;
    private String phoneNum;
    /**
     * Numbers already offered the login-type dialog in this activity instance. Each number
     * triggers that dialog at most once, so the next get-code tap on the same number goes to the
     * send-code dialog.
     */
    private List<String> registeredPhones;
    /**
     * The running countdown; it is canceled in onDestroy so its ticks stop touching the button
     * after teardown.
     */
    private ResendCodeTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_check_phonenum);
        // Arguments are read before views are bound, and views are bound before the prefill,
        // because the prefill writes into phoneEdit.
        readArguments();
        bindViews();
        prefillPhoneNum();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDestroy();
    }

    private void readArguments() {
        // Created here, so the list starts empty on every onCreate.
        registeredPhones = new ArrayList<String>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("phoneNum")) {
                phoneNum = bundle.getString("phoneNum");
            }
        }
    }

    private void bindViews() {
        phoneEdit = (EditText) findView(R.id.etPhoneNum);
        codeEdit = (EditText) findView(R.id.etCode);
        getCodeButton = (Button) findView(R.id.btnGetCode);
        submitButton = (Button) findView(R.id.btnSumbit);
        tipView = (TextView) findView(R.id.tvTip);
        agreementCheck = (CheckBox) findView(R.id.cb);
    }

    private void prefillPhoneNum() {
        if (!StringUtils.isEmpty((CharSequence) phoneNum)) {
            phoneEdit.setText(phoneNum);
        }
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        tipView.setOnClickListener(this);
        bindFocusCheck(phoneEdit);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btnGetCode:
                onGetCodeClicked();
                break;
            case R.id.btnSumbit:
                onSubmitClicked();
                break;
            case R.id.tvTip:
                onAgreementClicked();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void onGetCodeClicked() {
        String phone = phoneEdit.getText().toString();
        // Only the length is checked here: a 10-character entry shows the too-short message.
        if (phone.length() != 11) {
            showToast(getResources().getString(R.string.phonenum_no_enough));
        } else if (LoginManager.isCarrierNumber(this, phone)
                && !registeredPhones.contains(phone)) {
            // Recorded before the dialog shows, so tapping get-code again with the same number
            // proceeds to the send-code dialog.
            registeredPhones.add(phone);
            showLoginTypeDialog(phone);
        } else {
            showGetCodeDialog(phone);
        }

    }

    private void onSubmitClicked() {
        String phone, code;
        code = codeEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        // isInputValid already shows a toast for the first failing check.
        if (isInputValid(phone, code)) {
            checkSmsCode(phone, code);
        }
    }

    private void onAgreementClicked() {
        StatisticsUtils.recordEvent("电信协议", 1);
        openWebPage(
                "电信协议",
                "http://portal.example/client/wap/common/page/agreement.html");
    }

    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, CommWebkitActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    private void checkSmsCode(String phone, String code) {
        ValidateSmsCodeTask task = new ValidateSmsCodeTask(this);
        task.setPhoneNum(phone);
        task.setCode(code);
        task.setType("1");
        task.setShowProgress(true);
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object data) {
                // phone is captured as an effectively final parameter.
                onCodeVerified(phone);
            }

            @Override
            public void onFail(Object data) {
                showToast("随机码验证失败");
            }
        });
        task.execute();
    }

    private void onCodeVerified(String phone) {
        openSetPassword(phone);
    }

    /**
     * The checks run in a fixed order and report only the first problem: agreement box, then an
     * 11-character phone, then a non-empty code.
     */
    private boolean isInputValid(String phone, String code) {
        boolean isInputValid = true;
        if (!agreementCheck.isChecked()) {
            showToast("请选择用户协议");
            isInputValid = false;
        } else if (StringUtils.isEmpty((CharSequence) phone) || phone.length() != 11) {
            showToast(getResources().getString(R.string.phonenum_no_enough));
            isInputValid = false;
        } else if (StringUtils.isEmpty((CharSequence) code)) {
            showToast("验证码不能为空!");
            isInputValid = false;
        }
        return isInputValid;
    }

    private void openSetPassword(String phone) {
        SetPwdActivity.start(this, phone);
    }

    private void showGetCodeDialog(final String phone) {
        AuthDialog dialog = new AuthDialog(this);
        dialog.setSureText("确定");
        dialog.setSkipText("取消");
        dialog.setTitle("获取随机码");
        dialog.setContentText("我们将发送随机码短信到这个号:\n" + phone);
        // Back on this dialog has no extra effect.
        dialog.setBackPressedListener(new DialogCallback() {

            @Override
            public void onCallback() {
            }
        });
        dialog.setSureCallback(new DialogCallback() {

            @Override
            public void onCallback() {
                onGetCodeConfirmed(phone);
            }
        });
        dialog.show();
    }

    private void onGetCodeConfirmed(String phone) {
        // The button is disabled before the request so repeated taps cannot start a second send.
        // onFail or the timer's onFinish enables it again.
        getCodeButton.setEnabled(false);
        requestSmsCode(phone);
    }

    private void requestSmsCode(final String phone) {
        SmsSendTask task = new SmsSendTask(this);
        task.setPhoneNum(phone);
        task.setType("1");
        task.setShowProgress(true);
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object data) {
                // Any earlier timer is canceled so that only one countdown updates the button.
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                // 60 000 ms in total, ticking every 1 000 ms.
                resendTimer = new ResendCodeTimer(60 * 1000, 1000);
                resendTimer.start();
            }

            @Override
            public void onFail(Object data) {
                // The failure payload is cast to YwSmsSendResponse, and its description becomes
                // the toast text.
                String desc = ((YwSmsSendResponse) data).getResultDesc();
                showToast(desc);
                getCodeButton.setEnabled(true);
            }
        });
        task.execute();
    }

    /**
     * Drives the get-code button label during the resend wait and restores the button when the
     * wait ends.
     */
    private class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText("获取随机码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            // Whole seconds by integer division: 42 700 ms left shows 42.
            getCodeButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * Same carrier check as onGetCodeClicked, but it runs on focus loss and uses the trimmed text;
     * gaining focus does nothing.
     */
    private void bindFocusCheck(final EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String phone = editText.getText().toString().trim();
                    if (phone.length() == 11
                            && LoginManager.isCarrierNumber(
                                    CheckRegPhoneNumActivity.this, phone)
                            && !registeredPhones.contains(phone)) {
                        registeredPhones.add(phone);
                        showLoginTypeDialog(phone);
                    }
                }
            }
        });
    }

    /**
     * Back gives "userLogin" and the sure button gives "SMSLogin"; either way goSwitchUser ends
     * this activity.
     */
    private void showLoginTypeDialog(String phone) {
        AuthDialog dialog = new AuthDialog(this);
        dialog.setSkipText("电信用户登录");
        dialog.setSureText("短信用户登录");
        dialog.setContentText("您填写的手机号可能是电信号哦,对您有免注册的尊贵服务~");
        dialog.setBackPressedListener(new DialogCallback() {

            @Override
            public void onCallback() {
                goSwitchUser("userLogin");
            }
        });
        dialog.setSureCallback(new DialogCallback() {

            @Override
            public void onCallback() {
                goSwitchUser("SMSLogin");
            }
        });
        dialog.show();
    }

    private void goSwitchUser(String loginType) {
        Intent intent = new Intent(this, SwitchUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("loginType", loginType);
        intent.putExtras(bundle);
        // The loginType reaches the caller only through the result intent; SwitchUserActivity is
        // named as the intent's component but not started here.
        setResult(RESULT_OK, intent);
        finish();
    }

}
