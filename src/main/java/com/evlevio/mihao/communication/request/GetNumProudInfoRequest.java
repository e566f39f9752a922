/*
 * Queries getNumProudInfo for one number within one shop; ShopId and PhoneNumber are put by the
 * setters, and getResponse posts them and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetNumProudInfoResponse;

/**
 * Title: GetNumProudInfoRequest<br>
 * Description: 号码预占信息<br>
 */
public class GetNumProudInfoRequest extends Request<GetNumProudInfoResponse> {
    public GetNumProudInfoRequest() {
        super();
        getHeaderInfos().setCode("getNumProudInfo");
    }

    /**
     * 商场id
     *
     * @param shopId 商场id
     */
    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    /**
     * 号码
     *
     * @param phoneNumber 号码
     */
    public void setPhoneNumber(String phoneNumber) {
        // PhoneNumber matches the key FlowValidateRequest uses, while other requests name the
        // phone PhoneNbr or PhoneNum; the key must match what each call expects.
        put("PhoneNumber", phoneNumber);
    }

    @Override
    public GetNumProudInfoResponse getResponse() {
        GetNumProudInfoResponse response = new GetNumProudInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
