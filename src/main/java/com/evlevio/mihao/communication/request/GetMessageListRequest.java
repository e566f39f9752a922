/*
 * Builds a getMessageList query from a shop, a phone, a timestamp, an InType enum, paging values
 * and a phone type, each stored by put under a key matching its setter; getResponse posts it and
 * parses the XML reply into a GetMessageListResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.GetMessageListResponse;

/**
 * Title: GetMessageListRequest<br>
 * Description:获取消息列表的<br>
 */
public class GetMessageListRequest extends Request<GetMessageListResponse> {
    public GetMessageListRequest() {
        super();
        getHeaderInfos().setCode("getMessageList");
    }

    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    public void setPhoneNum(String phoneNum) {
        put("PhoneNum", phoneNum);
    }

    public void setTimestamp(String timestamp) {
        put("Timestamp", timestamp);
    }

    public void setInType(ApiConfig.MessageInType InType) {
        // The ApiConfig.MessageInType constant is put as is, not as a String, so its text form is
        // decided by put.
        put("InType", InType);
    }

    public void setIndex(String Index) {
        // Index and PageSize are strings, so callers format numbers themselves; for example, the
        // integer 20 is passed as the string 20.
        put("Index", Index);
    }

    public void setPageSize(String PageSize) {
        put("PageSize", PageSize);
    }

    public void setPhoneType(String PhoneType) {
        put("PhoneType", PhoneType);
    }

    @Override
    public GetMessageListResponse getResponse() {
        GetMessageListResponse response = new GetMessageListResponse();
        response.parseXML(httpPost());
        return response;
    }
}
