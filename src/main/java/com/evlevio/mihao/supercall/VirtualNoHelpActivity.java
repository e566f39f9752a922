/*
 * Shows help in a WebView. It loads a remote help URL that carries the current phone number, and
 * falls back to a bundled asset page on the first load error or when a page takes more than 10
 * seconds. A shared Handler and Runnable implement that timeout: onPageStarted arms it, and
 * onPageFinished or the error handler cancels it.
 */
package com.evlevio.mihao.supercall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.widget.TitleBar;

public class VirtualNoHelpActivity extends MyFragmentActivity {

    /**
     * Built during field initialization, so MyApplication.communicationManager must already be set
     * when the activity is constructed. The number is fixed for the life of this instance.
     */
    private final String HELP_URL = "https://wap.example/pages/wapclient/help.html?phonenum=" + MyApplication.communicationManager.phoneNumber;
    protected View progressLayout;
    protected WebView webView;
    protected Button settingButton;
    protected TitleBar titleBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_webkit);
        progressLayout = findViewById(R.id.ll_progress);
        webView = (WebView) findViewById(R.id.webview);
        settingButton = (Button) findViewById(R.id.btn_setting);
        titleBar = (TitleBar) findViewById(R.id.titlebar);

        //setting
        settingButton.setVisibility(View.GONE);
        // The back button and the navigation close button share this listener, which just finishes
        // the activity.
        View.OnClickListener leave = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.back_button).setOnClickListener(leave);
        findViewById(R.id.webviewNavigationClosedBtn).setOnClickListener(leave);
        //title
        titleBar.setTitle("帮助");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollbarFadingEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressLayout.setVisibility(View.GONE);
                timeoutHandler.removeCallbacks(timeoutRunnable);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressLayout.setVisibility(View.VISIBLE);
                // Removing before posting keeps at most one timeout pending. Every new load, the
                // fallback asset included, restarts the 10-second window.
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler.postDelayed(timeoutRunnable, 10000);
            }

            // Counter kept per client. Only the first error switches to the asset page, so any
            // later error, including one on the asset itself, is ignored and cannot start a reload
            // loop.
            private int errorRetryCount = 0;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (errorRetryCount == 0) {
                    errorRetryCount ++;
                    progressLayout.setVisibility(View.GONE);
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    webView.loadUrl("file:///android_asset/virtualno/help.htm");
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                // Download links are handed to whatever app handles ACTION_VIEW for the URL
                // instead of being downloaded inside the WebView.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        Logger.d("Request", HELP_URL);
        webView.loadUrl(HELP_URL);
    }

    private Handler timeoutHandler = new Handler();
    /**
     * Runs when a page has not finished within 10 seconds of starting. It stops that load and
     * switches to the asset page, and it leaves errorRetryCount unchanged, so a later error can
     * still trigger the same fallback.
     */
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            webView.stopLoading();
            webView.loadUrl("file:///android_asset/virtualno/help.htm");
            progressLayout.setVisibility(View.GONE);
        }
    };
}
