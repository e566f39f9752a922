/*
 * Shows a web page in a WebView with JavaScript on. It uses the "URL" extra, such as the one
 * FlowNotifier attaches, or a fixed default when that extra is missing or empty. A progress bar
 * stays visible until a page finishes loading. Each time the screen resumes, it clears the flow
 * reminder notification through FlowService's static notifier. The back key goes back through the
 * WebView's history before leaving the activity.
 */
package com.evlevio.mihao.selfservice.flowservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;

public class FlowShopActivity extends MyFragmentActivity {

	private WebView webView;
	private ProgressBar loadingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_shop);
		Intent intent = getIntent();
		String URL = intent.getStringExtra("URL");
		if (URL == null || URL.equals("")) {
			URL = "http://dev.example:8000/market/ent/http://portal.example/appdiy/default/index";
		}
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		webView = (WebView) findViewById(R.id.wv_link);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setScrollbarFadingEnabled(false);
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.loadUrl(URL);
		// onPageFinished hides the progress bar after any page finishes, including later pages the
		// user navigates to.
		webView.setWebViewClient(new WebViewClient() {
	            @Override  
	            public void onPageFinished(WebView view, String url)
	            {  
	                super.onPageFinished(view, url);
	                loadingBar.setVisibility(View.GONE);
	            }  
	        }); 
	}

	/**
	 * Runs on every return to this screen, so a reminder posted while the page was in the
	 * background is cleared too.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 取消流量通知
		cancelFlowNotice();
	}

	/**
	 * notifier is null until FlowService has been created, which the null check covers.
	 */
	private void cancelFlowNotice() {
		if (FlowService.notifier != null)
			FlowService.notifier.cancelNotification();
	}

	/**
	 * Back steps through WebView history while there is any; other keys, and back on the first
	 * page, go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode && webView != null
				&& webView.canGoBack()) {
			webView.goBack();
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
