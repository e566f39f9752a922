/*
 * Sends the "wxPay" call for one order, shop and user and parses the reply into a WxPayResponse;
 * each setter is a one-line put under a capitalised key.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.WxPayResponse;

/**
 * Description:微信支付订单Request
 */
public class WxPayRequest extends Request<WxPayResponse> {
    public WxPayRequest(){getHeaderInfos().setCode("wxPay");}

    public void setOrderId(String orderId){put("OrderId",orderId);}

    public void setShopId(String shopId){put("ShopId",shopId);}

    public void setUserId(String userId){put("UserId",userId);}

    @Override
    public WxPayResponse getResponse() {
        WxPayResponse response = new WxPayResponse();
        response.parseXML(httpPost());
        return response;
    }
}
