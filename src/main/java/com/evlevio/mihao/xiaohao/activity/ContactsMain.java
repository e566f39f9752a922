/*
 * Entry activity for the contacts area: it checks login, makes sure the user's main number is
 * known, then initialises the local database and reloads the user. When mainNumber is empty, a
 * MainInfoTask fetches it first, and content loads only when that task succeeds; any other outcome
 * shows a toast and closes the screen. The static instance points at the live activity until exit
 * or onDestroy clears it, and onDestroy closes the database helper that loadMainContent
 * initialised.
 */
package com.evlevio.mihao.xiaohao.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.XhMainInfoResponse;
import com.evlevio.mihao.communication.task.MainInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.xiaohao.model.XiaoHaoDbHelper;

import java.util.List;

public class ContactsMain extends MyFragmentActivity {
    /**
     * Set at the very start of onCreate, even when the login check then finishes the activity.
     */
    public static ContactsMain instance = null;
    private boolean busy = false;
    /**
     * Any message clears busy; the message's contents are not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactsMain.this.busy = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contacts_main);
        instance = this;

        // A false result ends the activity before any network or database work starts.
        if (!checkLoginState()) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(MyApplication.userModel.mainInfo.mainNumber)) {
            MainInfoTask task = new MainInfoTask(this);
            task.setAccountProvider(MyApplication.communicationManager.getAccountProvider());
            task.setShowDialog(true);
            task.setMessage("正在获取小号信息");
            task.setResultCallback(new ResultCallback() {
                @Override
                public void onSucc(Object result) {
                    // A result that is not an XhMainInfoResponse, or one that reports failure,
                    // falls through to onFail(null), so both paths end in the toast and finish.
                    if (result instanceof XhMainInfoResponse) {
                        XhMainInfoResponse response = (XhMainInfoResponse) result;
                        if (response.isSuccess()) {
                            MyApplication.userModel.mainInfo.update(response);
                            loadMainContent();
                            return;
                        }
                    }
                    onFail(null);
                }

                @Override
                public void onFail(Object result) {
                    ToastUtil.show(MyApplication.appContext, "获取小号信息失败！");
                    ContactsMain.this.finish();
                }
            });
            task.execute();
        } else {
            loadMainContent();
        }
    }

    private void loadMainContent() {
        MyApplication.userModel.refreshUser();

        // 初始化数据库
        XiaoHaoDbHelper.init(this);
        MyApplication.userModel.reloadUser();
    }

    public void onStart() {
        super.onStart();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Forcing fontScale to 1 on every resume makes text ignore the system font size setting;
        // the change is written into the shared Resources configuration.
        config.fontScale =1;//设置正常字体大小的倍数
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean canBack = true;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // onBackPressed is called on every BasePromotionFragment, because temp is computed
            // before it is combined with canBack; canBack ends false if any of them returns false,
            // and other fragments count as true.
            for (Fragment fragment : fragments) {
                boolean temp = true;
                if (fragment instanceof BasePromotionFragment) {
                    temp = ((BasePromotionFragment) fragment).onBackPressed();
                }
                canBack = temp && canBack;
            }
            if (!canBack) {
                // Returning false without calling super skips the base back-key handling, so the
                // activity stays open.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        MyApplication.userModel.reloadUser();
        instance = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer ContactsMain that
        // has already replaced it keeps its entry.
        if (instance == this) {
            instance = null;
        }
        XiaoHaoDbHelper.getInstance(this).close();
    }
}
