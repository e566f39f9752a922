/*
 * Fetches sales-product details for the id passed as SalesProdId and shows their HTML content in a
 * WebView. The request runs when the screen opens. A failure shows a toast and closes the screen.
 * The task is also given a completion callback that finishes the activity, and the "know" button
 * closes the screen as well.
 */
package com.evlevio.mihao.phonenum;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.QryBdSalesComInfoResponse;
import com.evlevio.mihao.communication.response.model.QryBdSalesComInfo;
import com.evlevio.mihao.communication.task.CompletionCallback;
import com.evlevio.mihao.communication.task.QryBdSalesComInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.CustomToast;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Handles its own button clicks, and only the know button reacts.
 */
public class PhoneNumDetialActivity extends MyFragmentActivity implements OnClickListener {

    private Button knowButton;
    private String salesProdId = "";
    private QryBdSalesComInfo salesInfo = null;
    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonenum_detail);
        // Null when the extra is absent, and it is passed to the task as given.
        salesProdId = getIntent().getStringExtra("SalesProdId");
        knowButton = (Button) findViewById(R.id.know);
        webView = (WebView) findViewById(R.id.phone_webview);
        knowButton.setOnClickListener(this);
        loadSalesInfo();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.know:
                finish();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Requests the details with a loading indicator. The screen is rendered only when the response
     * carries a non-null bdSalesComInfo.
     */
    private void loadSalesInfo() {
        QryBdSalesComInfoTask task = new QryBdSalesComInfoTask(context);
        task.setId(salesProdId);
        task.setShowLoading(true);
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object res) {
                QryBdSalesComInfoResponse response = (QryBdSalesComInfoResponse) res;
                salesInfo = response.bdSalesComInfo;
                // A success with no info object renders nothing.
                if (salesInfo != null) {
                    showSalesWeb();
                }
            }

            @Override
            public void onFail(Object res) {
                // 销售品详情请求失败，提示用户
                CustomToast.makeText(context,
                        "请求出错啦，请稍后再试！",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        });
        // Registers FinishCallback, whose onComplete closes the activity.
        task.setCompletionCallback(new FinishCallback());
        task.execute();
    }

    /**
     * Loads the picture-info HTML as a string, with a fixed base URL against which its relative
     * links resolve. It then enables JavaScript, turns off zoom and sets a WebViewClient so that
     * link navigation stays inside this WebView.
     */
    private void showSalesWeb() {
        // An empty picture-info field leaves the WebView blank.
        if (!StringUtils.isEmpty(salesInfo.getSalesProdPicInfo())) {
            webView.loadDataWithBaseURL("http://www.portal.example", salesInfo.getSalesProdPicInfo(),
                    "text/html", "utf-8", null);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(false);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }
    }

    /**
     * Completion hook for the details task that closes this screen.
     */
    class FinishCallback implements CompletionCallback {

        @Override
        public void onComplete() {
            finish();
        }
    }
}
