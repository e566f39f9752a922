/*
 * Sets up a WebView for the app's pages: it turns on JavaScript, zoom and storage, fixes the
 * scrollbar style, and installs a page client, a chrome client and a download listener. The
 * constructor runs configure at once, so the instance is ready after construction. The
 * page-finished and title listeners may be set later, because the clients read those fields only
 * when an event arrives. The page client also finishes the owning activity when a link carries the
 * back-to-app marker.
 */
package com.evlevio.mihao.common.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.widget.ProgressView;

public class WebViewConfigurator {

  protected WebView webView;
  private ProgressView progressView;
  private Activity activity;
  /**
   * A URL containing this text closes the activity instead of loading; a null value turns the
   * check off.
   */
  protected String backToAppMarker = "type=back_to_app";
  private PageFinishedListener pageFinishedListener;
  private TitleListener titleListener;

  public WebViewConfigurator(WebView webView, ProgressView progressView, Activity activity) {
    this.webView = webView;
    this.progressView = progressView;
    this.activity = activity;
    configure();
  }

  public void configure() {
    WebSettings settings = webView.getSettings();
    // 启用支持javascript
    settings.setJavaScriptEnabled(true);
    settings.setBuiltInZoomControls(true);
    // 启用本地存储
    settings.setDatabaseEnabled(true);
    settings.setDomStorageEnabled(true);
    // 滚动条不自动隐藏
    webView.setScrollbarFadingEnabled(false);
    webView.setHorizontalFadingEdgeEnabled(false);
    // 滚动条覆盖在内容之上
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    // 处理JS确认框、标题和进度
    webView.setWebChromeClient(new JsWebChromeClient());
    // 在本WebView内处理页面跳转
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageFinishedListener != null)
          pageFinishedListener.onPageFinished2(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the link itself; true means the link was handled
        // here and is not loaded.
        boolean overrideUrlLoading = false;
        Logger.log("shouldOverrideUrlLoading, url==" + url);
        Uri uri = Uri.parse(url);
        // weixin://wap 链接交给外部应用处理
        if ("weixin".equals(uri.getScheme()) && "wap".equals(uri.getHost())) {
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            ((Activity) view.getContext()).startActivity(intent);
          } catch (Exception e) {
            // 无法打开时忽略
          }
          overrideUrlLoading = true;
        } else if (backToAppMarker != null && url.contains(backToAppMarker)) {
          // For example, a link ending in ?type=back_to_app closes the activity rather than
          // navigating.
          activity.finish();
          overrideUrlLoading = true;
        }
        return overrideUrlLoading;
      }

    });
    //调起其他程序的浏览器
    webView.setDownloadListener(new DownloadListener() {

      @Override
      public void onDownloadStart(String url, String userAgent,
                                  String contentDisposition, String mimetype,
                                  long contentLength) {
        // Downloads are not done in the WebView; the file address goes to an external viewer
        // through ACTION_VIEW.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
      }
    });

  }

  public void setPageFinishedListener(PageFinishedListener listener) {
    this.pageFinishedListener = listener;
  }
  public void setTitleListener(TitleListener listener) {
	    this.titleListener = listener;
	  }
  final class JsWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
      // Shows a native OK/Cancel dialog for JavaScript confirm(); returning true tells the WebView
      // that the result will arrive through confirm or cancel from the buttons.
      new AlertDialog.Builder(activity).setTitle("App Titler")
          .setMessage(message)
          .setPositiveButton(android.R.string.ok,
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  result.confirm();
                }
              })
          .setNegativeButton(android.R.string.cancel,
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  result.cancel();
                }
              }).create().show();
      return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title listener gets each page title before the default handling.
        if (titleListener != null)
        	titleListener.onTitleReceived(title);
        super.onReceivedTitle(view, title);
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      updateProgress(newProgress);
    }

    /**
     * At 100 the bar is hidden; any lower value, including 0 on a new page, shows it again.
     */
    private void updateProgress(int progress) {
      progressView.setProgress(progress);
      if (progress == 100) {
        progressView.setVisibility(View.GONE);
      } else {
        progressView.setVisibility(View.VISIBLE);
      }
    }

  }
  
  public interface TitleListener {
	    void onTitleReceived(String titleString);
	  }

  public interface PageFinishedListener {
    void onPageFinished2(WebView view, String url);
  }

}
