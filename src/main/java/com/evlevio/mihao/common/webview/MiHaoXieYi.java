package com.evlevio.mihao.common.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.ManagePageUrlResponse;
import com.evlevio.mihao.communication.task.ManagePageUrlTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.ProgressView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

    public class MiHaoXieYi extends MyFragmentActivity implements View.OnClickListener{

        private WebView webView;
        private ProgressView progressView;
        private ImageView backButton;
        private String loadedUrl;
        protected JavaScriptInterface.JsOutput jsOutput = new JavaScriptInterface.JsOutput();
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.xiaohao_xieyi);
            progressView = (ProgressView)findViewById(R.id.commwebkit_webview_pr);
            progressView.setProgressDrawable(getResources().getDrawable(R.drawable.commwebkit_webview_progressbar));
            webView = (WebView) findViewById(R.id.webview);
            backButton = (ImageView)findViewById(R.id.back);
            backButton.setOnClickListener(this);
            new WebViewConfigurator (webView,progressView,mContext);
            webView.addJavascriptInterface(new JavaScriptInterface(mContext,webView,jsOutput), "CtclientJS");
            loadManagePage("agreement");
            SkinManager.getInstance().register(this);
        }
        @Override
        protected void onResume() {
            super.onResume();
            if(!StringUtils.isEmpty(jsOutput.pendingUrl)) {
                this.webView.loadUrl(jsOutput.pendingUrl);
                jsOutput.pendingUrl = null;
            }
        }
        /**
         * 协议URL
         * @param pageType
         */
        public void loadManagePage(String pageType){

            ManagePageUrlTask task = new ManagePageUrlTask(this);
            task.setShowProgress(false);
            task.type = pageType;
            task.setCallback(new ResultCallback() {

                @Override
                public void onSucc(Object result) {

                    if(result instanceof ManagePageUrlResponse){
                        ManagePageUrlResponse response  = (ManagePageUrlResponse)result;
                        loadedUrl = response.url;
                        if(!TextUtils.isEmpty(loadedUrl)){
                            webView.loadUrl(loadedUrl);
                            Logger.log("网址url4", "" +  loadedUrl);
                        }
                    }
                }

                @Override
                public void onFail(Object result) {

                    if(result instanceof ManagePageUrlResponse){
                        ManagePageUrlResponse response  = (ManagePageUrlResponse)result;
                        showToast("网络异常");

                    }
                }
            });
            task.send();
        }

        //缓存在webview中的时候返回键盘上面的按键处理
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView!=null&&webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (view.getId()) {

                case R.id.back:
                    this.finish();
                    break;

                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
        @Override
        protected void onDestroy() {
            super.onDestroy();
            SkinManager.getInstance().unregister(this);
        }
    }
