/*
 * Shows a detail page whose address template holds account and balance placeholders passed in the
 * intent. onCreate checks login and otherwise shows a mask overlay. loadPageUrl fills the seven
 * account and balance markers, then requires a phone type and a version, closing with a toast if
 * either is missing. It then sets the channel and either loads directly or first fetches a ticket
 * whose decoded value fills $ticket$.
 */
package com.evlevio.mihao.common.webview;

import android.os.Bundle;
import android.view.KeyEvent;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MaskManager;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.GetSingleResponse;
import com.evlevio.mihao.communication.task.GetSingleTask;
import com.evlevio.mihao.communication.task.ResultCallback;

/**
 * 详情展示页面
 */
public class OnlineShowDetailWebkitActivity extends CommWebkitActivity {
    
    /**
     * Raw intent values for the placeholders of the same names; any may be null, which
     * replacePlaceholder turns into an empty string.
     */
    private String yeBalance;
    private String llAccount;
    private String llBalance;
    private String yyAccount;
    private String yyBalance;
    private String dxAccount;
    private String dxBalance;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean b = checkLoginState();
        if (!b) {
            finish();
        } else {
            MaskManager.showQrMask(mContext);
        }
    }
    
    @Override
    protected void readIntentExtras() {
        title = getIntent().getStringExtra("TITLE");
        url = getIntent().getStringExtra("URL");
        yeBalance = getIntent().getStringExtra("yebalance");
        llAccount = getIntent().getStringExtra("llacc");
        llBalance = getIntent().getStringExtra("llbalance");
        yyBalance = getIntent().getStringExtra("yybalance");
        yyAccount = getIntent().getStringExtra("yyacc");
        dxAccount = getIntent().getStringExtra("dxacc");
        dxBalance = getIntent().getStringExtra("dxbalance");
        Logger.d("Request", "before:" + url);
        titleBarVisible = getIntent().getBooleanExtra("ISTITLEBARVISIBLE", true);
        shareEnabled = false;
    }
    
    @Override
    protected void loadPageUrl() {
        Logger.d("Request", "loadUrl");
        // Each marker is removed even when its value is missing, so the page never receives a
        // literal $yebalance$ or the like.
        replacePlaceholder("yebalance", yeBalance);
        replacePlaceholder("llacc", llAccount);
        replacePlaceholder("llbalance", llBalance);
        replacePlaceholder("yybalance", yyBalance);
        replacePlaceholder("yyacc", yyAccount);
        replacePlaceholder("dxacc", dxAccount);
        replacePlaceholder("dxbalance", dxBalance);
        // Unlike the balances, a missing phone type or version aborts the page instead of being
        // blanked.
        if (!StringUtils.isEmpty(MyApplication.communicationManager.phoneType)) {
            url = url.replace("$phonetype$", MyApplication.communicationManager.phoneType);
        } else {
            showToast("服务器忙，请稍后再试");
            finish();
            return;
        }
        if (ChannelUtils.getVersion(mContext) != null) {
            url = url.replace("$version$", ChannelUtils.getVersion(mContext));
        } else {
            showToast("服务器忙，请稍后再试");
            finish();
            return;
        }
        // The channel marker has a fixed value and needs no check.
        url = url.replace("$channel$", "android");
        if (url.contains("$ticket$")) {
            showDownloadShare();
        } else {
            Logger.d("Request", "after:" + url);
            webView.loadUrl(url);
        }
    }
    
    private void showDownloadShare() {
        GetSingleTask getSingleTask = new GetSingleTask(this);
        getSingleTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object responseObject) {
                GetSingleResponse getSingleResponse = (GetSingleResponse) responseObject;
                String ticket = getSingleResponse.ticket;
                Logger.e(TAG, "ticket before decode");
                try {
                    // A decode exception leaves the raw ticket in place, which is still
                    // substituted.
                    ticket = Base64Utils.decode(ticket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.e(TAG, "ticket after decode");
                if (ticket != null) {
                    url = url.replace("$ticket$", ticket);
                }
                Logger.e(TAG, "URL: ticket replaced");
                Logger.d("Request", "after: ticket replaced");
                webView.loadUrl(url);
            }
            
            @Override
            public void onFail(Object resultObject) {
                // A null result is treated as no network; otherwise the server's own description
                // is shown. Either way the activity closes without loading the page.
                if (resultObject == null) {
                    showToast(mContext.getResources().getString(R.string.network_no_connect));
                } else {
                    GetSingleResponse getShareResponse = (GetSingleResponse) resultObject;
                    showToast(getShareResponse.getResultDesc());
                }
                finish();
            }
        });
        getSingleTask.execute();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back moves through the page history before leaving the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    /**
     * Replaces $placeholder$ with value, or deletes the marker when value is null or empty; for
     * placeholder llacc and value 100, the text $llacc$ becomes 100.
     */
    private void replacePlaceholder(String placeholder, String value) {
        if (!StringUtils.isEmpty(value)) {
            url = url.replace("$" + placeholder + "$", value);
        } else {
            url = url.replace("$" + placeholder + "$", "");
        }
    }
    
}
