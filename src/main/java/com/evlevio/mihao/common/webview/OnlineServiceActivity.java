/*
 * Opens the online customer-service page for the logged-in number. onCreate checks login, then
 * asks the server for the city id of the phone number. On success it builds an address from the
 * city id, the number and the current time and loads it; on failure it closes with a toast. The
 * destroyed flag lets the async success callback skip its work once the activity is gone.
 */
package com.evlevio.mihao.common.webview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.communication.response.CustServiceAreaCodeResponse;
import com.evlevio.mihao.communication.task.CustServiceAreaCodeTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.ProgressView;

/**
 * 在线客服Activity
 */
public class OnlineServiceActivity extends MyFragmentActivity {
    
    private ProgressView progressView;
    private WebView webView;
    /**
     * Set in onDestroy and read by the area-code callback, which may arrive after the activity has
     * closed.
     */
    private boolean destroyed = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service);
        progressView = (ProgressView) findViewById(R.id.commwebkit_webview_pr);
        Drawable d = getResources().getDrawable(R.drawable.commwebkit_webview_progressbar);
        progressView.setProgressDrawable(d);
        webView = (WebView) findViewById(R.id.webview);
        // Views are looked up before the login check, so finishing here still leaves a WebView
        // that onDestroy destroys.
        boolean b = checkLoginState();
        if (!b) {
            finish();
            return;
        }
        
        //获取区域编号
        CustServiceAreaCodeTask task = new CustServiceAreaCodeTask(mActivity);
        task.setPhoneNbr(MyApplication.communicationManager.phoneNumber);
        task.setShowLoading(false);
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object responseObject) {
                CustServiceAreaCodeResponse response = (CustServiceAreaCodeResponse) responseObject;
                Logger.d("====", destroyed + "");
                // Loading now would touch a WebView that onDestroy has already destroyed.
                if (destroyed) {
                    return;
                }
                loadServiceUrl(response.cityId, MyApplication.communicationManager.phoneNumber);
            }
    
            @Override
            public void onFail(Object resultObject) {
                showToast("网络不给力，请稍后再试");
                finish();
            }
        });
        task.execute();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (webView != null) {
            webView.destroy();
        }
    }
    
    private void loadServiceUrl(String cityId, String account) {
        final String url = buildServiceUrl(cityId, account);
        if (url == null) {
            showToast(getResources().getString(R.string.system_busy));
            finish();
        } else {
            // Configuration waits until the address is known; if the activity closes earlier, the
            // WebView is never configured.
            new WebViewConfigurator(webView, progressView, mActivity);
            webView.loadUrl(url);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    /**
     * Builds the short k value: the account, a fixed string and the timestamp are joined,
     * Base64-encoded, and the last 10 characters are kept, so a 24-character encoding yields
     * characters 14 to 23. If encoding throws, an empty string is returned.
     */
    private String computeToken(String account, String tick) {
        String k = "";
        try {
            String secret = "SECRET_PLACEHOLDER";
            String tmp = account + secret + tick;
            k = Base64Utils.encode(tmp);
            //取k的后10个
            k = k.substring(k.length() - 10, k.length());
        } catch (Exception e) {
        
        }
        return k;
    }
    
    private String buildServiceUrl(String cityId, String account) {
        // The same millisecond timestamp goes into both the token and the t parameter, so the two
        // agree.
        String tick = System.currentTimeMillis() + "";
        String k = computeToken(account, tick);
        String contractFlag = "1";
        return String.format("http://im.carrier.example/cw/?cid=%s&uan=%s&k=%s&t=%s&cf=%s", cityId, account, k, tick, contractFlag);
    }
    
}
