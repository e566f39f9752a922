/*
 * Runs the automatic login through LoginHelper and reports progress and outcome. runTask records a
 * start time, calls autoLogin, and on success publishes progress code 999; showProgress handles
 * that code by saving the phone number and starting the follow-up data tasks. LoginHelper's
 * callbacks publish codes 0 and 1 and store the error code in errorMessage, which onResult hands
 * to onFail. onResult also saves the login time on success and sends the login-done broadcast in
 * every case.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evlevio.mihao.common.LoginHelper;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.util.DateUtils2;
import com.evlevio.mihao.communication.result.ResultStatus;

public class LoginTask2 extends BaseTask {

    private TextView statusView = null;
    private String errorMessage = null;
    private long startTime;
    private boolean enforceMinDelay = false;

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        showProgress((Integer[]) values);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    public LoginTask2(Context context) {
        super(context);
    }

    // 自动登录流程
    @Override
    protected Boolean runTask(String... params) {
        recordStartTime();

        // login(false) returns its status directly, and only ResultStatus.SUCC counts as success.
        boolean result = autoLogin();

        // 如果客户端自动登录成功，需要后续获取其他通信数据
        if (result) {
            // Publishing 999 moves the follow-up work into showProgress instead of running it
            // inside runTask.
            publishProgress(new Integer[]{999});
        }

        // This runs after the follow-up tasks have been requested, so any minimum delay covers the
        // whole login and not just autoLogin.
        waitForMinDelay();

        return result;
    }

    // 显示登录的进度
    protected void showProgress(Integer... values) {
        // Each known code maps to a status text; there is no default branch, so any other code
        // changes no text.
        switch (values[0]) {
            case 0: // 客户端自动登录
                showStatus("CTWAP自动登录中");
                break;
            case 1: // 电信用户身份识别
                showStatus("电信用户身份识别中");
                break;
            case 2: // 电信用户身份验证
                showStatus("电信用户身份验证中");
                break;
            case 3: // 异网用户身份验证
                showStatus("异网用户身份验证中");
                break;
            case 999: // 获取自动登录之后的其他通信数据
                // The phone number is saved before the follow-up tasks start. Each task is started
                // on its own, and none of them is awaited here.
                SharedPrefs.savePhoneNumber(context, MyApplication.communicationManager.phoneNumber);

                new CustInfoTask(context).startTask();
                new VipLevelTask(context).startTask();
                new Hgo4GLevelTask(context).startTask();
                new QueryCanUseTask(context).startTask();
                new QueryBillInfoTask(context).startTask();
                new QueryPpaccuFlowInfoTask(context).startTask();
                new BalanceTask(context).startTask();
                new HgoBillInfoTask(context).startTask();

                break;

        }

        super.onProgressUpdate(values);
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);

        if (callback != null) {
            if (result) {
                callback.onSucc(null);
            } else {
                // errorMessage is null if the login failed without LoginHelper calling onError.
                callback.onFail(errorMessage);
            }
        }

        if (result) {
            SharedPrefs.saveLoginTime(context, DateUtils2.getCurrentTime());
        }

        // The broadcast is sent on success and on failure, after the callback has run.
        Intent intent2 = new Intent();
        intent2.setAction("com.ct.client.widget.logindone");
        context.sendBroadcast(intent2);
    }

    public boolean autoLogin() {
        return new LoginHelper(context, new LoginHelper.Callback() {
            @Override
            public void onCtwapLogin() {
                publishProgress(new Integer[]{0});
            }

            @Override
            public void onIdentifyUser() {
                publishProgress(new Integer[]{1});
            }

            @Override
            public void onError(String errorCode) {
                errorMessage = errorCode;
            }
        }).login(false) == ResultStatus.SUCC;
    }

    private void showStatus(String status) {
        if (statusView != null) {
            statusView.setText(status);
        }
    }

    private void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    private long remainingDelay() {
        // Example: a start 1200 ms ago leaves 3000 - 1200 = 1800 ms; after more than 3000 ms the
        // result is negative.
        return 3000L - (System.currentTimeMillis() - startTime);
    }

    private void waitForMinDelay() {
        if (enforceMinDelay) {
            long remaining = remainingDelay();

            // The upper bound skips the sleep when the clock is now earlier than startTime, which
            // would push the remainder above 3000.
            if ((remaining > 0) && (remaining <= 3000L)) {
                try {
                    Thread.sleep(remaining);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
