/*
 * Sends the "xhProductInfo" call for a shop, an isOthers flag and a type, and parses the reply
 * into an XhProductInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhProductInfoResponse;

public class XhProductInfoRequest extends Request<XhProductInfoResponse> {
    public XhProductInfoRequest() {
        getHeaderInfos().setCode("xhProductInfo");
    }

    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    public void setIsOthers(String isOthers) {
        // This key is lower-case "isOthers", while XhCreateOrderRequest sends "IsOthers".
        put("isOthers", isOthers);
    }

    public void setType(String type) {
        put("Type", type);
    }


    @Override
    public XhProductInfoResponse getResponse() {
        XhProductInfoResponse response = new XhProductInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
