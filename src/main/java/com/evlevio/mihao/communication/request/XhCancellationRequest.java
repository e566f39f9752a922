/*
 * Sends the "xhCancellation" call with phone number, XiaoHao, user id and shop id, and parses the
 * reply into an XhCancellationResponse. Set the values before getResponse(), which is the only
 * step that posts them.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhCancellationResponse;

public class XhCancellationRequest extends Request<XhCancellationResponse>{
    public XhCancellationRequest(){
        getHeaderInfos().setCode("xhCancellation");
    }

    public void setPhoneNum(String phoneNum){
        put("PhoneNum",phoneNum);
    }
    public void setXiaoHao(String xiaoHao){
        put("XiaoHao",xiaoHao);
    }
    public void setUserId(String userId){
        put("UserId",userId);
    }
    public void setShopId(String shopId){
        put("ShopId",shopId);
    }

    @Override
    public XhCancellationResponse getResponse() {
        XhCancellationResponse response = new XhCancellationResponse();
        response.parseXML(httpPost());
        return response;
    }
}
