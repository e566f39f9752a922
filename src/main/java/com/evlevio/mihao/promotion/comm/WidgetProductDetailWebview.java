/*
 * A four-tab product detail view over one WebView. initTabs binds the tab TextViews, and the
 * shared click listener turns a clicked view's id into an index for selectTab. selectTab
 * highlights that tab and, for a page not yet marked loaded, shows the matching PageEntry in the
 * WebView. It prefers inline data and uses the URL otherwise. initWebView turns on JavaScript,
 * blocks link navigation and shows a toast when a load fails.
 */
package com.evlevio.mihao.promotion.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.widget.CustomToast;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情Webview控件
 */
public class WidgetProductDetailWebview extends FrameLayout{
	
	private Context context;

	private WebView webView;
	
	private TextView[] tabViews;
	
	/**
	 * The position of an id in this array is the tab index; it is used for both tabViews and
	 * pages.
	 */
	private int[] tabIds = new int[]{R.id.tv_title1, R.id.tv_title2, R.id.tv_title3, R.id.tv_title4};
	
	private List<PageEntry> pages = new ArrayList<PageEntry>();
	
	/**
	 * Starts at -1, so the first click on any tab passes the same-index check in selectTab.
	 */
	private int selectedIndex = -1;
	public WidgetProductDetailWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.widget_product_detailwebviews, this);
		initTabs();
	}
	
	private void initTabs(){
		tabViews = new TextView[tabIds.length];
		for(int i=0;i<tabIds.length;i++){
			TextView textView = (TextView) findViewById(tabIds[i]);
			textView.setOnClickListener(tabClickListener);
			tabViews[i] = textView;
		}
		
		initWebView();
	}
	
	private void selectTab(int index){
		// A click on the tab already selected, or with no pages, is ignored; otherwise index must
		// be below pages.size(), or pages.get throws.
		if((pages == null) ||(pages.size() < 1)||(selectedIndex == index)){
			return;
		}
		selectedIndex = index;
		TextView[] tabViewsT = tabViews;
		for(TextView view : tabViewsT){
			view.setBackgroundResource(R.drawable.bg_detailitemtitle);
		}
		tabViews[selectedIndex].setBackgroundResource(R.drawable.bg_detailitemtitle_selected);
		// A page marked loaded keeps the new highlight but does not reload the WebView.
		if(pages.get(index).loaded){
			return;
		}
		// Inline data wins over the URL; the URL then serves as the base for resolving relative
		// links in that data.
		if(!StringUtils.isEmpty(pages.get(selectedIndex).data)){
			webView.loadDataWithBaseURL(pages.get(selectedIndex).url, 
					pages.get(selectedIndex).data, pages.get(selectedIndex).mimeType,
					pages.get(selectedIndex).encoding, null);
		}else if(!StringUtils.isEmpty(pages.get(selectedIndex).url)){
			webView.loadUrl(pages.get(selectedIndex).url);
		}
		
	}
	
	private void initWebView(){
		webView = (WebView) findViewById(R.id.webview_detail);
		webView.setEnabled(true);  
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // GBK is used for content that declares no charset of its own.
        webView.getSettings().setDefaultTextEncodingName("GBK");
        webView.requestFocus();
        webView.getSettings().setLoadsImagesAutomatically(true);  
        webView.setWebChromeClient(new DetailChromeClient(context));
        webView.setWebViewClient(new WebViewClient() {
            // Returning true cancels every link navigation, so the WebView keeps showing the
            // current tab's content.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截所有url跳转
                return true;
                
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.log("", "WidgetProductDetailWebview onPageStarted");
                
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log("", "WidgetProductDetailWebview onPageFinished");
             
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                
                // On a load error, stops loading and clears the page, then tells the user with a
                // long toast.
                view.stopLoading();
                view.clearView();
                view.loadUrl("");
               
                CustomToast.makeText(context, "页面加载失败！", Toast.LENGTH_LONG).show();
                
            }
        });
	}
	
	public class PageEntry{
		/**
		 * Address to load, or base URL when data is set; data, mimeType and encoding feed
		 * loadDataWithBaseURL.
		 */
		String url;
		String data;
		String mimeType;
		String encoding;
		boolean loaded;
	}
	
	/**
	 * Keeps the context, and both overrides only defer to WebChromeClient.
	 */
	public class DetailChromeClient extends WebChromeClient {
        Context context;

        public DetailChromeClient(Context context){
            this.context = context;
        }
        
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        	 super.onShowCustomView(view, callback);
        }
   
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
           
        }
    }
	
	/**
	 * tab点击监听
	 */
	private OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The NBSEventTraceEngine enter and exit calls bracket the handler and must stay
			// paired.
			NBSEventTraceEngine.onClickEventEnter(view, this);

			for(int i=0;i<tabIds.length;i++){
				// Matches the clicked view's id against tabIds to find the tab index.
				if(tabIds[i] == view.getId()){
					selectTab(i);
				}
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};
}
