/*
 * Fetches the consignee address for one user: setUserId records UserId, and getResponse posts the
 * request and parses the XML reply into a GetConsigneeAddressResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetConsigneeAddressResponse;

/**
 * Title: GetConsigneeAddressRequest<br/>
 * Description: 购物车-获取地址<br/>
 */
public class GetConsigneeAddressRequest extends Request<GetConsigneeAddressResponse> {

    public GetConsigneeAddressRequest() {
        super();
        getHeaderInfos().setCode("getConsigneeAddress");
    }

    /**
     * 设置用户id
     *
     * @param userId 用户id
     */
    public void setUserId(String userId) {
        put("UserId", userId);
    }

    @Override
    public GetConsigneeAddressResponse getResponse() {
        GetConsigneeAddressResponse response = new GetConsigneeAddressResponse();
        // The raw reply lives only in this local variable; the response object is the sole holder
        // of the parsed result.
        String xml = httpPost();
        response.parseXML(xml);
        return response;
    }
}
