/*
 * Fetches one page of ads, 36 per page, for a given ad position. onPreExecute builds the request.
 * When a cacheListener is set, it first hands that listener any cached QueryAdListResponse stored
 * for an equal request. runQuery then sends the prebuilt request, and onResult reports the fresh
 * response through callback. Because the request is built in onPreExecute, setPageIndex must be
 * called before the task starts.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.ResponseCache;
import com.evlevio.mihao.communication.ApiConfig.AdPosition;
import com.evlevio.mihao.communication.request.QueryAdListRequest;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.Response;

/**
 * 获取广告列表数据
 */
public class QueryAdListTask extends BaseTask {
    private String pageIndex = "1";
    private QueryAdListResponse response = null;
    private AdPosition adType;
    /**
     * Used only for the ResponseCache lookup in onPreExecute.
     */
    private Context context;
    private QueryAdListRequest adListRequest;

    public QueryAdListTask(Context context, AdPosition adType) {
        super(context);
        this.context = context;
        this.adType = adType;
    }

    /**
     * Turns a count of items already loaded into a 1-based page number by integer division: 0 and
     * 35 give "1", 36 gives "2" and 72 gives "3".
     */
    public void setPageIndex(int lastIndex) {
        pageIndex = "" + (lastIndex / 36 + 1);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        adListRequest = new QueryAdListRequest();
        adListRequest.setShopId("20070");
        adListRequest.setPhoneNbr(MyApplication.communicationManager.phoneNumber);

        adListRequest.setType(adType);
        adListRequest.setIndex(pageIndex);
        adListRequest.setPageSize("36");
        adListRequest.setPhoneType(MyApplication.communicationManager.phoneType);
        if (cacheListener != null) {
            // 回调缓存中的数据，没有缓存时回调null
            Response cacheResponse = ResponseCache.getInstance(context).getResponse(adListRequest);
            if (null != cacheResponse && cacheResponse instanceof QueryAdListResponse) {
                cacheListener.onCacheLoaded((QueryAdListResponse) cacheResponse);
            } else {
                cacheListener.onCacheLoaded(null);
            }
        }
    }

    @Override
    protected Boolean runQuery(String... params) {
        response = adListRequest.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (callback != null) {
            if (result) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }
}
