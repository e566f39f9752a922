/*
 * Hosts a web page whose URL, title, title-bar visibility and share flag come from intent extras.
 * The page loads once the views, the WebViewConfigurator listeners and the CtclientJS bridge are
 * set up. The first finished page decides whether the share bar or the setting button shows.
 * Bridge callbacks either fill the share bar's event or cancel the delayed fallback share posted
 * by onShare. jsResult is shared with the bridge, which may leave a pendingUrl for onResume to
 * load, and images returned to onActivityResult go back through the bridge.
 */
package com.evlevio.mihao.common.webview;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.model.HdEventListFirstItem;
import com.evlevio.mihao.share.ShareController;
import com.evlevio.mihao.share.selfecomshare.UserIconShareTitlebar;
import com.evlevio.mihao.widget.ProgressView;
import com.evlevio.mihao.widget.TitleBar;

import java.io.File;

public class CommWebkitActivity extends MyFragmentActivity implements View.OnClickListener {

	private final String defaultTitle = "标题";
	protected RelativeLayout titleLayout;
	protected TitleBar titleBar;
	protected Button settingButton;
	/**
	 * Defaults to true; readIntentExtras overwrites it before initViews reads it.
	 */
	protected boolean titleBarVisible = true;

	protected String url;
	protected String title;
	protected String backToAppParam = null;

	/**
	 * Only decides whether the setting button may appear in place of a hidden share bar; see
	 * updateShareVisibility.
	 */
	protected boolean shareEnabled = false;
	private UserIconShareTitlebar shareTitlebar;

	/**
	 * 分享控制
	 */
	private ShareController shareHelper;

	private Context activityContext;

	/**
	 * Webview组件对象声明
	 */
	protected WebView webView;
	private ProgressView progressView;
	private JavaScriptInterface jsInterface;
	private ImageView backButton;
	private ImageView closeButton;

	/**
	 * Shared with the JavaScriptInterface; onResume reads and clears its pendingUrl.
	 */
	protected JavaScriptInterface.JsOutput jsResult = new JavaScriptInterface.JsOutput();

	public String pageTitle = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_webkit);
		activityContext = this;

		initViews();
	};

	private WebViewConfigurator.PageFinishedListener pageListener = new WebViewConfigurator.PageFinishedListener() {

		@Override
		public void onPageFinished2(WebView view, String url) {
			// 分享栏尚未初始化时才更新分享显示
			if(shareTitlebar == null){
				updateShareVisibility(view, url);
			}
			// The close button is visible only while the WebView has history to go back through.
			closeButton.setVisibility(view.canGoBack()?View.VISIBLE:View.INVISIBLE);
		}
	};

	private WebViewConfigurator.TitleListener titleListener = new WebViewConfigurator.TitleListener() {
		@Override
		public void onTitleReceived(String title) {
			setTitleText(title);
		}
	};
	private Handler handler = new Handler();
	/**
	 * Fallback share posted by onShare; it is removed if the bridge reaches onCalled within the
	 * delay.
	 */
	private Runnable shareRunnable = new Runnable() {

		@Override
		public void run() {
			showDownloadShare();
		}
	};
	protected void initViews() {
		shareHelper = new ShareController(mContext);
		backToAppParam = "type=back_to_app";
		// Must run before the title is set and the page is loaded, since both read fields it
		// fills.
		readIntentExtras();
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		webView = (WebView) findViewById(R.id.webview);
		settingButton = (Button) findViewById(R.id.btn_setting);
		backButton = (ImageView) findViewById(R.id.back_button);
		closeButton = (ImageView) findViewById(R.id.webviewNavigationClosedBtn);
		progressView = (ProgressView) findViewById(R.id.commwebkit_webview_pr);
		progressView.setProgressDrawable(getResources().getDrawable(R.drawable.commwebkit_webview_progressbar));
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// Each button carries its action as a tag, and onClick runs whatever Runnable it finds
		// there.
		backButton.setTag(goBackRunnable);
		closeButton.setTag(closeRunnable);
		titleBar.setTitle(title);
		if (!titleBarVisible) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}

		// init webview
		WebViewConfigurator webViewConfigurator = new WebViewConfigurator(webView, progressView, mContext);
		webViewConfigurator.setPageFinishedListener(pageListener);
		webViewConfigurator.setTitleListener(titleListener);
		/**
		 * 新建JavaScriptInterface对象，传参：Context、WebView组件对象及JS结果对象
		 */
		jsInterface = new JavaScriptInterface(this.mContext, webView, jsResult);
		jsInterface.setOnJsCalled(jsCallback);
		// Registered before loadPageUrl so the first loaded page can reach the bridge under this
		// name.
		webView.addJavascriptInterface(jsInterface, "CtclientJS");
		loadPageUrl();
	}

	private void setTitleText(String title) {
		// Empty titles from the page are ignored, so the title from the intent stays.
		if (!StringUtils.isEmpty(title)) {
			this.title = title;
			titleBar.setTitle(this.title);

		}
	}
	
	private JavaScriptInterface.JsCallback jsCallback = new JavaScriptInterface.JsCallback() {
		@Override
		public void onCalledWithArgs(String title, String desc, String thumUrl,
				String shareUrl, String shareTitle) {
			HdEventListFirstItem event = new HdEventListFirstItem();
			event.linkType = "5";
			event.link = url;
			event.shareTitle = title;
			event.shareIntro = desc;
			event.shareImage = thumUrl;
			event.shareLink = shareUrl;
			event.shareRichText = shareTitle;
			// shareTitlebar is assigned in updateShareVisibility, on the first finished page.
			shareTitlebar.setEventItem(event);
			Logger.log("share::  onEComShareCalled");
		}
		
		@Override
		public void onCalled() {
			handler.removeCallbacks(shareRunnable);
		}
	};

	private void updateShareVisibility(WebView view, String url) {
		shareTitlebar = (UserIconShareTitlebar) findViewById(R.id.hpsi_share);
		// The check uses the activity's initial url field, not the URL of the page that just
		// finished.
		boolean result = shareTitlebar.updateShareVisibility(this.url);
		shareTitlebar.setShareType(title);
		// With sharing enabled, the setting button replaces a hidden share bar; otherwise the
		// setting button is always hidden.
		if (shareEnabled) {
			if(result){
				webView.loadUrl("javascript:onShare()");
				shareTitlebar.setVisibility(View.VISIBLE);
				settingButton.setVisibility(View.GONE);
			}else{
				shareTitlebar.setVisibility(View.GONE);
				settingButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (result) {
				webView.loadUrl("javascript:onShare()");
				shareTitlebar.setVisibility(View.VISIBLE);
			} else {
				shareTitlebar.setVisibility(View.GONE);
			}
			settingButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 6666:
				// Reads the image from a fixed external-storage path, inserts it into the
				// MediaStore and hands the resulting content Uri to the bridge. Any exception is
				// logged and nothing is passed on.
				File file = new File(Environment.getExternalStorageDirectory() + "/localTempImgDir/pickImg.jpg");
				try {
					// 将拍摄的照片存入图库并传给网页
					ContentResolver cr = this.getContentResolver();
					String url = MediaStore.Images.Media.insertImage(cr, file.getAbsolutePath(), null, null);
					Uri originalUri = Uri.parse(url);
					if (originalUri != null) {
						jsInterface.setPicFromCommWebkit(originalUri);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6667:
				// For this request the image Uri comes from the returned intent's data.
				Uri originalUri = data.getData();
				
				Logger.logWithTag("Dev1", "uri:" + originalUri);
				if (originalUri != null) {
					jsInterface.setPicFromCommWebkit(originalUri);
				}
				break;
			default:
				break;
			}

		}
	}

	private void showDownloadShare() {
		shareHelper.setText("下载电信营业厅，享优惠活动，便宜不止于“想”！");
		shareHelper.setUrl("http://wapzt.example/xiazai");
		shareHelper.setDirectShare(true);
		shareHelper.prepareShare();
		shareHelper.share();
	}

	/**
	 * 返回页面时加载JS设置的待加载地址
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (!StringUtils.isEmpty(jsResult.pendingUrl)) {
			// Cleared after loading so the same URL is not reloaded on the next resume.
			webView.loadUrl(jsResult.pendingUrl);
			jsResult.pendingUrl = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void readIntentExtras() {
		url = getIntent().getStringExtra("URL");
		shareEnabled = getIntent().getBooleanExtra("isShare", false);
		titleBarVisible = getIntent().getBooleanExtra("ISTITLEBARVISIBLE", true);
		title = getIntent().getStringExtra("TITLE");
	}

	protected void loadPageUrl() {
		webView.loadUrl(url);
		Logger.log("loadurl:" + url);
	}	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through WebView history first, and only when none remains does the
            // default handling run.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

	public void onShare(View v) {
		// Posted before the script runs so that onCalled can cancel it; if nothing cancels it
		// within 200 ms, showDownloadShare runs.
		handler.postDelayed(shareRunnable, 200);
		webView.loadUrl("javascript:onShare()");
	}

	@Override
	public void onClick(View v) {
		// Views without a Runnable tag are ignored.
		if(v.getTag() instanceof Runnable){
			((Runnable)v.getTag()).run();
		}
	}
	
	private Runnable goBackRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (webView.canGoBack()) {
				webView.goBack();
			}	
		}
	};
	
	private Runnable closeRunnable = new Runnable() {
		
		@Override
		public void run() {
			// The keyboard is hidden first, while the window still exists, and then finish closes
			// the activity.
			hideKeyboard();
			finish();
		}
	};
	
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
	}
}
