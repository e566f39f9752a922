/*
 * Builds the olServiceConfig call from a phone number and a shop id; getResponse posts them and
 * parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.OlServiceConfigResponse;

public class OlServiceConfigRequest extends Request<OlServiceConfigResponse> {

    public OlServiceConfigRequest() {
	super();

	getHeaderInfos().setCode("olServiceConfig");
    }

    public void setPhoneNumber(String phoneNumber) {
	// The key here is PhoneNumber, not the PhoneNum used by many other requests.
	put("PhoneNumber", phoneNumber);
    }

    public void setShopId(String shopId) {
	put("ShopId", shopId);
    }

    @Override
    public OlServiceConfigResponse getResponse() {
	OlServiceConfigResponse response = new OlServiceConfigResponse();
	response.parseXML(httpPost());

	return response;
    }

}
