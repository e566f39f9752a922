/*
 * Fetches the list of number gift packages for one listing type. sendRequest sends the type with a
 * fixed shop id and an isOthers flag derived from communicationManager.elecMobile. It stores the
 * response and returns its success flag, and deliverResult passes the stored response to onSucc or
 * onFail according to that flag.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhProductInfoRequest;
import com.evlevio.mihao.communication.response.XhProductInfoResponse;

/**
 * 【功能】：查询选号礼包列表
 * 
 *   
 */
public class ProductInfoTask extends BaseTask<String, Integer, Boolean>{

    // 获取产品列表的方式
    private String type = "";
    
    private XhProductInfoResponse response;
    
    public ProductInfoTask(Context c) {
        super(c);
    }
    
    /**
     * An unset type is sent as the empty string.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Alias of setType; both write the single type field, so the last call wins.
     */
    public void setBuyType(String buyType) {
        setType(buyType);
    }

    @Override
    protected Boolean sendRequest(String... params) {
        XhProductInfoRequest request = new XhProductInfoRequest();
        // CreateOrderTask sends this same literal shop id. Below, isOthers is "true" when
        // elecMobile is false, and here it is set without a try.
        request.setShopId("20070");
        request.setType(type);
        // 是否以为查询归属地 参数
        request.setIsOthers(!MyApplication.communicationManager.elecMobile + "");
        
        response = request.getResponse();
        
        return response.isSuccess();
    }
    

    //在主线程中运行
    @Override
    protected void deliverResult(Boolean result){
        super.deliverResult(result);
        if (callback != null) {
            if (result) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }
}
