/*
 * Shows a web page in a WebView with a progress view, taking the URL from the name field of the
 * params passed to setParams. Those params must be set before the view is created, or the URL
 * stays null. The configurator and URL manager are created with the WebView and not kept in
 * fields.
 */
package com.evlevio.mihao.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.webview.DynamicUrlManager;
import com.evlevio.mihao.common.webview.WebViewConfigurator;
import com.evlevio.mihao.widget.ProgressView;

public class WebViewFragment extends BasePromotionFragment {

	protected WebView webView;
	public static final String TAG = WebViewFragment.class.getName();
	private String url;

	private ProgressView progressView;

	public WebViewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_webview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Called first so the base class marks the view as created and applies the skin.
		super.onViewCreated(view, savedInstanceState);
		if (mExtraParams != null) {
			url = mExtraParams.name;
		}
		webView = (WebView) view.findViewById(R.id.webview);
		progressView = (ProgressView) view.findViewById(R.id.commwebkit_webview_pr);
		new WebViewConfigurator(webView, progressView, getActivity());
		new DynamicUrlManager(getActivity(), url, webView);
	}

}
