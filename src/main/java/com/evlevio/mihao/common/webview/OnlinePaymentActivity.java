/*
 * Shows a payment page in a WebView: the start address comes from the EXTERN extra, the
 * purchase-flow screens are closed, and the page gets a JavaScript bridge named CtclientJS. The
 * bridge and this activity share jsInterfaceState. The page can leave an address in its
 * pendingUrl, which onResume loads once and then clears. Skin registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.evlevio.mihao.common.webview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.widget.ProgressView;
import com.evlevio.mihao.xiaohao.mihao.CardapproveBack;
import com.evlevio.mihao.xiaohao.mihao.CardapproveFront;
import com.evlevio.mihao.xiaohao.mihao.CardapproveHand;
import com.evlevio.mihao.xiaohao.mihao.MihaoPurchaseFragment;
import com.zhy.changeskin.SkinManager;

/**
 * 在线支付Activity
 */
public class OnlinePaymentActivity extends MyFragmentActivity {
    
    private ProgressView progressView;
    private WebView webView;
    /**
     * Shared with the JavaScript bridge; pendingUrl is the only part this activity reads.
     */
    protected JavaScriptInterface.JsOutput jsInterfaceState = new JavaScriptInterface.JsOutput();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payment);
        SkinManager.getInstance().register(this);
        String url = getIntent().getStringExtra("EXTERN");
        progressView = (ProgressView) findViewById(R.id.commwebkit_webview_pr);
        Drawable d = getResources().getDrawable(R.drawable.commwebkit_webview_progressbar);
        progressView.setProgressDrawable(d);
        webView = (WebView) findViewById(R.id.webview);
        //关闭 购号页面
        try {
            // The four calls share one try block, so if one instance is null or its finish throws,
            // the calls after it are skipped and the error is ignored.
            CardapproveFront.frontInstance.finish();
            CardapproveBack.backInstance.finish();
            CardapproveHand.handInstance.finish();
            MihaoPurchaseFragment.mihaoPurchaseFragmentInstance.getActivity().finish();
        } catch (Exception e) {
        }
        new WebViewConfigurator(webView, progressView, mContext);
        // 注入JS接口
        webView.addJavascriptInterface(new JavaScriptInterface(mContext, webView, jsInterfaceState), "CtclientJS");
        webView.loadUrl(url);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 在onResume里取出由JS接口传回的地址
        if (!StringUtils.isEmpty(jsInterfaceState.pendingUrl)) {
            // 重新加载页面
            webView.loadUrl(jsInterfaceState.pendingUrl);
            // Clearing it keeps the next resume from reloading the same address.
            jsInterfaceState.pendingUrl = null;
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
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }
}
