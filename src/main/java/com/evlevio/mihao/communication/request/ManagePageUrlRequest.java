/*
 * Builds the managePageUrl call with one type parameter; getResponse posts it and parses the
 * reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.ManagePageUrlResponse;

public class ManagePageUrlRequest extends Request<ManagePageUrlResponse> {

    public String type;// 请求的链接的类型

    public ManagePageUrlRequest() {

	this.getHeaderInfos().setCode("managePageUrl");
    }

    /**
     * 设置类型
     * 
     * @param type
     */
    public void setType(String type) {
	// setType stores the value under the request key "type"; the public type field is a separate
	// member that this method does not touch.
	this.put("type", type);
    }

    @Override
    public ManagePageUrlResponse getResponse() {
	ManagePageUrlResponse response = new ManagePageUrlResponse();
	response.parseXML(this.httpPost());

	return response;
    }

}
