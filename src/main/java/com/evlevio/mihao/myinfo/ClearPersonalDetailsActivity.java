/*
 * Account cancellation screen: the user enters a password and confirms in a warning dialog, and
 * only then is a removal request sent with that password. On success the success screen opens;
 * success and failure both show the result as a toast. A forgot-password link opens the reset
 * screen with the current number.
 */
package com.evlevio.mihao.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.ForgetPwdActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UserRemoveTask;
import com.evlevio.mihao.widget.EditTextWithDelete;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 账号注销页面
 */
public class ClearPersonalDetailsActivity extends MyFragmentActivity implements OnClickListener {

    private TextView hintText;//提示栏
    private TextView refreshText;//切换验证码
    private TextView forgetPwdText;//忘记密码

    private EditTextWithDelete passwordInput;//密码输入框
    private EditTextWithDelete authCodeInput;//验证码输入框

    private LinearLayout authCodeOuterLayout;//验证码外边距布局
    private LinearLayout authCodeLayout;//验证码布局
    private LinearLayout tempSpaceLayout;//暂时没用占位
    private LinearLayout clearButtonLayout;//清除按钮

    private ImageView authCodeImage;//验证码图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_personal_details);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        hintText = (TextView) findViewById(R.id.clearHint_tv);
        refreshText = (TextView) findViewById(R.id.tvRefresh);
        forgetPwdText = (TextView) findViewById(R.id.tvFgPwd);
        passwordInput = (EditTextWithDelete) findViewById(R.id.etPwd);
        authCodeInput = (EditTextWithDelete) findViewById(R.id.etAuthCode);
        authCodeOuterLayout = (LinearLayout) findViewById(R.id.lletAuthCode);
        authCodeLayout = (LinearLayout) findViewById(R.id.llAuthCode);
        tempSpaceLayout = (LinearLayout) findViewById(R.id.llTempSpace);
        clearButtonLayout = (LinearLayout) findViewById(R.id.llBtnClear);
        authCodeImage = (ImageView) findViewById(R.id.ivAuthCode);
        // The activity is the listener for both views, so onClick tells them apart by view id.
        forgetPwdText.setOnClickListener(this);
        clearButtonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.llBtnClear) {
            // Trimming means a password made only of spaces counts as empty and is rejected before
            // any dialog appears.
            final String password = passwordInput.getText().toString().trim(); //密码

            if (password == null || password.equals("")) {
                showToast("密码不能为空！");
                // The early return skips the exit call at the end of the method, so the exit is
                // made here to keep the trace enter and exit paired.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // The removal task is built only inside the confirm callback, so the dialog gates the
            // request; the password is captured as a final local at the moment of the click.
            showClearPersonalDetailsDialog("确定删除", "我再想想", "霸道提醒", getString(R.string.clear_context), new DialogCallback() {

                @Override
                public void onCallback() {
                    UserRemoveTask task = new UserRemoveTask(ClearPersonalDetailsActivity.this);
                    task.setPassword(password);
                    task.setShowLoading(true);
                    task.setResultCallback(new ResultCallback() {
                        @Override
                        public void onSucc(Object result) {
                            // The succeed screen is started without finishing this one.
                            ToastUtil.showResult(mContext, result);
                            Intent intent = new Intent(ClearPersonalDetailsActivity.this, ClearPersonalDetailsSucceedActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(Object result) {
                            ToastUtil.showResult(mContext, result);
                        }
                    });
                    task.startRequest();
                }
            }, null);
        }
        // A separate if rather than else-if; because the two ids differ, at most one branch runs
        // per click.
        if (v.getId() == R.id.tvFgPwd) {//点击忘记密码文本时跳转ForgetPwdActivity界面
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            // The current number is passed as the mobile number, together with the
            // isDifferentNetWork flag set to true.
            intent.putExtra("mobileNumber", MyApplication.communicationManager.phoneNumber);
            intent.putExtra("isDifferentNetWork", true);
            this.startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
