/*
 * Sends a call-in setting for one user. Code setCallIn, plus the UserNo and OperType fields, go
 * through httpPost, and getResponse parses whatever comes back, which is null after a failed post.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.SetCallInResponse;

public class SetCallInRequest extends Request<SetCallInResponse> {
    public SetCallInRequest() {
        getHeaderInfos().setCode("setCallIn");
    }
    
    /**
     * 用户号码
     * @param userNo
     */
    public void setUserNo(String userNo){
    	put("UserNo", userNo);
    }
    
    
    /**
     * 业务类型
     * @param operType
     */
    public void setOperType(String operType){
    	put("OperType", operType);
    }
            
    /**
     * This call blocks until httpPost finishes or times out, after up to 10 s to connect and 30 s
     * to read.
     */
    @Override
    public SetCallInResponse getResponse() {
    	SetCallInResponse response  = new SetCallInResponse();
        response.parseXML(httpPost());
        return response;
    }
}
