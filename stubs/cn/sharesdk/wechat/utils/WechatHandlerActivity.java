// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils): the screen WeChat
// opens in the app. No WeChat app calls in here, so nothing reaches the two handlers; it closes
// itself once started.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
