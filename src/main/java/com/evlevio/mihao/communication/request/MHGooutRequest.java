/*
 * Builds the logout call with one lower-case key parameter; getResponse posts it and parses the
 * reply into an MHGooutResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.MHGooutResponse;

public class MHGooutRequest extends Request<MHGooutResponse> {

    public String type;// 请求的链接的类型
    public MHGooutRequest() {
        
        this.getHeaderInfos().setCode("logout");
    }
    /**
     * 设置 key
     * 
     * @param key
     */
    public void setKey(String key) {
        this.put("key", key);
    }


    @Override
    public MHGooutResponse getResponse() {
        MHGooutResponse response = new MHGooutResponse();
        // Each call posts again and returns a new response.
        response.parseXML(this.httpPost());

        return response;
    }

}
