/*
 * Handles what WeChat passes back through the ShareSDK handler activity. A get-message request
 * relaunches this app from its own launch intent. A show-message request shows the extra info of
 * an app-extend payload as a short toast.
 */
package com.evlevio.mihao.wxapi;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.evlevio.mihao.widget.CustomToast;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extend payloads are shown; null messages and other media types are ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Log.d("微信", "onPayFinish, errCode = " + obj);
            CustomToast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
