/*
 * Collects a phone number and a shop id for a getAwardConfig call; getResponse posts them, keeps
 * the reply in a local xml string, and lets GetAwardConfigResponse parse it.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetAwardConfigResponse;

/**
 * Title: GetAwardConfigRequest<br/>
 * Description: 查询奖励信息<br/>
 */
public class GetAwardConfigRequest extends Request<GetAwardConfigResponse> {

    public GetAwardConfigRequest() {
        super();
        getHeaderInfos().setCode("getAwardConfig");
    }

    /**
     * 设置手机号
     *
     * @param phoneNbr 手机号
     */
    public void setPhoneNbr(String phoneNbr) {
        put("PhoneNbr", phoneNbr);
    }

    /**
     * 设置营业厅编号
     *
     * @param shopId 营业厅编号
     */
    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    @Override
    public GetAwardConfigResponse getResponse() {
        GetAwardConfigResponse response = new GetAwardConfigResponse();
        // Each getResponse call posts again, so calling it twice sends two requests and yields two
        // separate response objects.
        String xml = httpPost();
        response.parseXML(xml);
        return response;
    }
}
