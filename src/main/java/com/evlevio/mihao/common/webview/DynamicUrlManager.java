/*
 * Fills the $...$ placeholders of a page address and then loads it into a WebView, in a chain that
 * starts in the constructor. applyPlaceholders substitutes the phone number, user id and version
 * at once, then either asks the server for a ticket or goes straight to loadPage. loadPage in turn
 * either waits for a location fix or loads the page immediately. The url field is the state each
 * step rewrites, so each async callback sees the substitutions made before it.
 */
package com.evlevio.mihao.common.webview;

import android.content.Context;
import android.webkit.WebView;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.evlevio.mihao.common.util.LocationHelper;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.GetSingleResponse;
import com.evlevio.mihao.communication.task.GetSingleTask;
import com.evlevio.mihao.communication.task.ResultCallback;

public class DynamicUrlManager {
    
    private Context context;
    private WebView webView;
    private String tag = "DymaticUrlManager";
    /**
     * Starts empty and is rewritten in place by each substitution step; it stays empty when the
     * constructor receives an empty address.
     */
    private String url = "";
    private LocationHelper locationHelper;
    
    /**
     * 构造函数
     */
    public DynamicUrlManager(Context context, String urlString, WebView webView) {
        this.context = context;
        // An empty address stops here: webView is never stored and no page is loaded.
        if (StringUtils.isEmpty(urlString)) {
            return;
        }
        this.url = StringUtils.normalize(urlString);
        this.webView = webView;
        applyPlaceholders();
    }
    
    /**
     * URL参数替换
     */
    private void applyPlaceholders() {
        Logger.d(tag, "old=" + url);
        // 替换手机号
        if (MyApplication.communicationManager.phoneNumber != null) {
            url = url.replace("$phonenumber$", MyApplication.communicationManager.phoneNumber);
        }
        // 替换用户id
        if (MyApplication.communicationManager.userId != null) {
            url = url.replace("$userid$", MyApplication.communicationManager.userId);
        }
        // 替换渠道版本
        if (ChannelUtils.getVersion(context) != null) {
            url = url.replace("$version$", ChannelUtils.getVersion(context));
        }
        // 替换ticket
        if (url.contains("$ticket$")) {
            fetchTicket();
        } else {
            loadPage();
        }
    }
    
    /**
     * 获取ticket
     */
    private void fetchTicket() {
        GetSingleTask getSingleTask = new GetSingleTask(context);
        getSingleTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object responseObject) {
                GetSingleResponse getSingleResponse = (GetSingleResponse) responseObject;
                String ticket = getSingleResponse.ticket;
                Logger.e(tag, "ticket before decode");
                // If decoding throws, ticket keeps the raw server value, which is then substituted
                // as is; a null ticket leaves $ticket$ in the address.
                try {
                    ticket = Base64Utils.decode(ticket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.e(tag, "ticket after decode");
                if (ticket != null) {
                    url = url.replace("$ticket$", ticket);
                }
                Logger.e(tag, "URL: ticket replaced");
                loadPage();
            }
            
            @Override
            public void onFail(Object resultObject) {
                Logger.e(tag, "ticket request failed");
                // A failed request still loads the page, with $ticket$ left in place.
                loadPage();
            }
        });
        getSingleTask.execute();
    }
    
    
    /**
     * 加载网页
     */
    private void loadPage() {
        // 替换经纬度
        if (url.contains("$longitude$") && url.contains("$latitude$")) {
            // Location is requested only when both markers are present; with just one, the page
            // loads with that marker unreplaced. The helper is kept in a field so the callback
            // reads the coordinates from the same instance.
            locationHelper = new LocationHelper(context);
            locationHelper.setCallback(new LocationHelper.LocationCallback() {
                @Override
                public void onLocationReady() {
                    applyLocation(locationHelper.getLongitude(), locationHelper.getLatitude());
                }
            });
            locationHelper.requestLocation();
        } else {
            Logger.d("Request", "after:" + url);
            webView.loadUrl(url);
        }
    }
    
    /**
     * 应用经纬度
     */
    private void applyLocation(String longitude, String latitude) {
        Logger.d("Request", "longitude:" + longitude + "  latitude:" + latitude);
        // An empty coordinate leaves its marker in place rather than inserting an empty value.
        if (!StringUtils.isEmpty(longitude)) {
            url = url.replace("$longitude$", longitude);
        }
        if (!StringUtils.isEmpty(latitude)) {
            url = url.replace("$latitude$", latitude);
        }
        Logger.d("Request", "after:" + url);
        webView.loadUrl(url);
    }
    
}
