/*
 * Web page activity for business pages that require login. It reuses the shared webkit activity
 * but refuses to build its views for a user who is not logged in. It reads the title, address and
 * flags from the intent and hands the address to DynamicUrlManager, so placeholders are filled
 * before the page loads.
 */
package com.evlevio.mihao.common.webview;

import android.os.Bundle;
import android.view.KeyEvent;

import com.evlevio.mihao.common.Logger;

public class OnlineBusinessWebkitActivity extends CommWebkitActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initViews() {
        // Without login the activity finishes before any view setup, so the base views are built
        // only for a logged-in user.
        boolean b = checkLoginState();
        if (!b) {
            finish();
        } else {
            super.initViews();
        }
    }
    
    @Override
    protected void readIntentExtras() {
        title = getIntent().getStringExtra("TITLE");
        url = getIntent().getStringExtra("URL");
        Logger.d("Request", "before:" + url);
        shareEnabled = getIntent().getBooleanExtra("isShare", false);
        titleBarVisible = getIntent().getBooleanExtra("ISTITLEBARVISIBLE", true);
    }
    
    @Override
    protected void loadPageUrl() {
        // The manager is not kept; it drives loading itself through its callbacks.
        new DynamicUrlManager(this, url, webView);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back walks the page history first and falls through to the default handling only when
        // there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
}
