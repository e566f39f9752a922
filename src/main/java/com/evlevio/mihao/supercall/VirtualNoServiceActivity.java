/*
 * Shows the service agreement for the current user in a WebView and returns a service result when
 * the user confirms. Loading starts in onCreate, and each page start arms a 10 second timeout that
 * is cancelled when the page finishes. If the timeout fires, the bundled asset copy is loaded
 * instead. The first load error also switches to that copy, and the Chrome client drives the
 * progress bar.
 */
package com.evlevio.mihao.supercall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.widget.ProgressView;
import com.evlevio.mihao.widget.TitleBar;

/**
 * 虚拟号协议页面
 */
public class VirtualNoServiceActivity extends MyFragmentActivity {

	/** 协议内容地址 */
	private final String serviceAgreementUrl = "https://service.example/pages/wapclient/serviceAgreement.html?phonenum="
			+ MyApplication.communicationManager.userId;

	/** 进度条 */
	private ProgressView progressView;

	/** 用于显示协议 */
	protected WebView webView;

	/** 设置按钮 */
	protected Button settingButton;

	/** 标题栏组件 */
	protected TitleBar titleBar;

	/** 加载失败重试次数 */
	private int retryCount = 0;

	/**
	 * Created while the activity is built on the main thread, so the timeout runs on the same
	 * thread as the WebView calls.
	 */
	private Handler handler = new Handler();

	/**
	 * 超时处理接口
	 */
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// Stops the remote load before showing the packaged copy; loading the asset starts a
			// new page, which arms the timeout again.
			webView.stopLoading();
			webView.loadUrl("file:///android_asset/virtualno/service.htm");
		}
	};

	/**
	 * 初始化界面设置webview
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置界面
		setContentView(R.layout.activity_virtualno_service);

		// 初始化进度条
		progressView = (ProgressView) findViewById(R.id.commwebkit_webview_pr);
		progressView.setProgressDrawable(getResources().getDrawable(R.drawable.commwebkit_webview_progressbar));

		// 获取组件实例
		webView = (WebView) findViewById(R.id.webview);
		settingButton = (Button) findViewById(R.id.btn_setting);
		titleBar = (TitleBar) findViewById(R.id.titlebar);

		// 设置组件
		settingButton.setVisibility(View.GONE);
		titleBar.setTitle("");

		// 设置WebView参数
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.setScrollbarFadingEnabled(false);
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebChromeClient(new ProgressChromeClient());

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				handler.removeCallbacks(timeoutRunnable);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// 开始设置超时Handler
				handler.removeCallbacks(timeoutRunnable);
				handler.postDelayed(timeoutRunnable, 10000L);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// retryCount allows the fallback only once, so an error while loading the asset
				// itself does not reload it again and again.
				if (retryCount == 0) {
					retryCount++;
					handler.removeCallbacks(timeoutRunnable);
					webView.loadUrl("file:///android_asset/virtualno/service.htm");
				}
			}
		});

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Only http or https download links are handed to an external viewer; links with
				// any other scheme are ignored.
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// 初始化WebView
		webView.loadUrl(serviceAgreementUrl);
	}

	/**
	 * 点击确认同意
	 */
	public void onServiceOk(View view) {
		// Returns RESULT_OK with type set to service so the caller can recognise this
		// confirmation; the View parameter matches the signature of a layout onClick handler.
		Intent intent = new Intent();
		intent.putExtra("type", "service");
		setResult(RESULT_OK, intent);
		finish();
	};

	/**
	 * 更新水平进度条<br>
	 * 
	 * @param progress
	 *            新的进度值
	 */
	private void updateProgress(int progress) {
		progressView.setProgress(progress);
		// Once progress reaches 100, the bar is hidden and nothing here shows it again, so later
		// loads such as the fallback show no progress.
		if (progress == 100) {
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * 自定义浏览器工具
	 */
	final class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			updateProgress(newProgress);
		}
	}

}
