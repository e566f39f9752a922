/*
 * Requests a draw code under the header code getRandom2; setters store PhoneNbr and AwardId, and
 * getResponse parses the httpPost result into a new RecGetRandomResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.RecGetRandomResponse;

/**
 * 请求抽码
 */
public class RecGetRandomRequest extends Request<RecGetRandomResponse> {
    public RecGetRandomRequest(){
        getHeaderInfos().setCode("getRandom2");
    }

    public void setPhoneNbr(String phoneNbr){
        this.put("PhoneNbr",phoneNbr);
    }
    public void setAwardId(String awardId){
        this.put("AwardId",awardId);
    }

    @Override
    public RecGetRandomResponse getResponse() {
        // Each call builds a new response and calls httpPost again.
        RecGetRandomResponse response=new RecGetRandomResponse();
        response.parseXML(httpPost());
        return  response;
    }
}
