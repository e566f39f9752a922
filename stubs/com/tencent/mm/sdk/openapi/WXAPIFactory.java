// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). No WeChat app is
// reached: it counts as installed and new enough for payment (API level 0x22000001), and every
// request is accepted as sent. WeChat never answers, so a payment is never reported as made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    static final int SUPPORTED_API = 0x22000001;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return SUPPORTED_API;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return true;
            }
        };
    }
}
