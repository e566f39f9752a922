/*
 * Screen shown after registration that can log straight in with the number and password passed
 * through start(). onCreate reads the extras, shows the register mask, requests ads for the
 * registration-success position, and waits for the first global layout of the content area. Both
 * the ad callback and the layout handler call updateAdLayout. That method returns early until ads
 * are present and layoutReady is set, so whichever arrives last carries on. Login runs
 * UserLoginTask; on a successful response it stores the login and reloads the user before
 * finishing.
 */
package com.evlevio.mihao.registered;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.AdLoader;
import com.evlevio.mihao.common.AsyncBitmapLoader;
import com.evlevio.mihao.common.LoginManager;
import com.evlevio.mihao.common.MaskManager;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.YwUserLoginResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UserLoginTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class RegisteredSuccessActivity extends MyFragmentActivity implements
        View.OnClickListener {

    private AsyncBitmapLoader adHelper;
    private List<AdItem> adItems;
    private DisplayImageOptions displayOptions;
    private Button loginButton;
    private RelativeLayout contentLayout;
    private String phoneNum, password;
    /**
     * Set once by the handler after the first layout, because getWidth and getHeight return 0
     * before the view is laid out.
     */
    private boolean layoutReady;
    private TextView goMainText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_success);
        readArguments();
        bindViews();
        initHelpers();
        loadAds();
        bindListeners();
    }

    /**
     * Missing extras leave phoneNum and password null, and loginWithAccount passes them on
     * unchanged.
     */
    private void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("phoneNum")) {
                phoneNum = bundle.getString("phoneNum");
            }
            if (bundle.containsKey("pwd")) {
                password = bundle.getString("pwd");
            }
        }
    }

    private void bindViews() {
        goMainText = (TextView) findView(R.id.tvGoMain);
        loginButton = (Button) findView(R.id.btnLogin);
        contentLayout = (RelativeLayout) findView(R.id.rlContent);
        // The mask shows as soon as the views are bound, whatever the ad load does.
        MaskManager.showRegisterMask(mContext);
    }

    private void initHelpers() {
        this.adHelper = new AsyncBitmapLoader();
        this.displayOptions = this.adHelper.buildDefaultOptions().build();
    }

    private void loadAds() {
        fetchAds();

    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        goMainText.setOnClickListener(this);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener);

    }

    private void fetchAds() {
        AdLoader task = new AdLoader(this, ApiConfig.AdPosition.DIFFERENT_NETWORK_REGISTERUSER_SUCCESS,  new AdLoader.AdLoadListener() {

            @Override
            public void onQuerySuccess(QueryAdListResponse data) {
            }

            @Override
            public void onAdListLoaded(List<AdItem> aditems) {
                RegisteredSuccessActivity.this.onAdsLoaded(aditems);
            }

            // On failure the current adItems are passed back. They are null unless an earlier load
            // succeeded, in which case updateAdLayout returns early.
            @Override
            public void onQueryFail(QueryAdListResponse data) {
                RegisteredSuccessActivity.this.onAdsLoaded(adItems);
            }

            @Override
            public void onQueryEmpty(QueryAdListResponse data) {
                
            }

            
        });
        task.load(1);
    }

    private void onAdsLoaded(List<AdItem> data) {
        adItems = data;
        updateAdLayout();
    }

    private void updateAdLayout() {
        if (adItems == null || adItems.size() == 0) {
            return;
        }
        // wait until the content layout has been measured
        if (!layoutReady) {
            return;
        }
        int width = contentLayout.getWidth(), height = contentLayout.getHeight();
        float pointHeight = getResources().getDimension(
                R.dimen.shareMapPointSizeH);
        float pointWidth = getResources().getDimension(
                R.dimen.shareMapPointSizeW);

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btnLogin:
                onLoginClicked();
                break;
            case R.id.tvGoMain:
                onGoMainClicked();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void onLoginClicked() {
        loginWithAccount((CommonLinkItem)null);
    }

    private void onGoMainClicked() {
        finish();
    }

    /**
     * Fires on every layout pass until the handler removes it.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Posting a message puts off the listener removal and the ad update until the current
            // layout dispatch has returned.
            handler.sendMessage(handler.obtainMessage());
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removed after the first call, so layoutReady is set once and later layouts don't
            // repeat the update.
            contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
                    layoutListener);
            layoutReady = true;
            updateAdLayout();
        }
    };

    /**
     * pwd goes in with putSerializable, and readArguments reads it with getString; this works
     * because the value is a String.
     */
    public static void start(Context context, String phoneNum, String pwd) {
        Intent intent = new Intent(context, RegisteredSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNum", phoneNum);
        bundle.putSerializable("pwd", pwd);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void loginWithAccount(final CommonLinkItem item) {
        UserLoginTask task = new UserLoginTask(this);
        task.setPhoneNum(phoneNum);
        task.setPassword(password);
        task.setShowProgress(true);
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object data) {
                // A response that arrives but is not successful does nothing: no toast, and the
                // screen stays open.
                if (((YwUserLoginResponse) data).isSuccess()) {
                    onLoginSuccess(item);
                }
            }

            @Override
            public void onFail(Object data) {
                showToast("登录失败!");
            }
        });
        task.execute();
    }

    /**
     * A null item, as passed by the login button, shows a toast; otherwise the item's target
     * opens. Both cases finish this screen.
     */
    private void onLoginSuccess(CommonLinkItem item) {
        boolean remember = true;
        LoginManager.login(this, phoneNum, password, remember, true);
        MyApplication.userModel.reloadUser();
        if (item != null) {
            item.goTarget(this);
        } else {
            showToast("登录成功!");
        }
        finish();
    }
}
