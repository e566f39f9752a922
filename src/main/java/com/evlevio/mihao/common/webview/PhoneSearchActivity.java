/*
 * Opens a fixed phone-lookup page with a set title and a visible title bar, reading no intent
 * extras, and loads the address unchanged.
 */
package com.evlevio.mihao.common.webview;

import android.os.Bundle;

public class PhoneSearchActivity extends CommWebkitActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void readIntentExtras() {
        title = "电话速查";
        url = "http://cservice.carrier.example:9092/commonTelephone/pages/commontelephone_index.html";
        // Same text as WebViewConfigurator's default back-to-app marker.
        backToAppParam = "type=back_to_app";
        titleBarVisible = true;
    }
    
    @Override
    protected void loadPageUrl() {
        webView.loadUrl(url);
    }
    
}
