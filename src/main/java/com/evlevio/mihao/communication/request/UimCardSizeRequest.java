/*
 * Sends the "UimCardSize" call for one sales product and parses the reply into a
 * UimCardSizeResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.UimCardSizeResponse;

public class UimCardSizeRequest extends Request<UimCardSizeResponse> {
    public UimCardSizeRequest() {
        getHeaderInfos().setCode("UimCardSize");
    }

    public void setSalesproductId(String salesproductId) {
        // The value goes out under "SalesProdId", a key that differs from the setter name.
        put("SalesProdId", salesproductId);
    }


    @Override
    public UimCardSizeResponse getResponse() {
        UimCardSizeResponse response = new UimCardSizeResponse();
        response.parseXML(httpPost());
        return response;
    }
}
