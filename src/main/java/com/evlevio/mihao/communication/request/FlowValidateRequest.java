/*
 * Builds a FlowValidate call. The constructor fixes the header code, the two setters record
 * PhoneNumber and ShopId through the inherited put, and getResponse posts the request and parses
 * the returned XML into a new FlowValidateResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.FlowValidateResponse;

/**
 * Title: FlowValidateRequest<br>
 * Description: 根据流量罐判断是否是山东的罐型<br>
 */
public class FlowValidateRequest extends Request<FlowValidateResponse> {
    public FlowValidateRequest() {
        super();
        getHeaderInfos().setCode("FlowValidate");
    }

    /**
     * 流量罐子号码, 参数不能为空, 否则返回空
     *
     * @param phoneNumber 流量罐子号码
     */
    public void setPhoneNumber(String phoneNumber) {
        put("PhoneNumber", phoneNumber);
    }

    /**
     * 商场编号, 参数不能为空, 否则返回空
     *
     * @param shopId 商场编号
     */
    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    @Override
    public FlowValidateResponse getResponse() {
        FlowValidateResponse response = new FlowValidateResponse();
        // httpPost runs only here, so every setter must be called before getResponse; values put
        // afterwards are not part of this call.
        response.parseXML(httpPost());
        return response;
    }
}
