/*
 * Claims an award under the header code getAward; setters store PhoneNbr, RndCode and AwardId, and
 * getResponse calls httpPost and parses the reply into a new response.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.RecGetAwardResponse;

/**
 * 领取
 */
public class RecGetAwardRequest extends Request<RecGetAwardResponse>{
    public RecGetAwardRequest(){
        getHeaderInfos().setCode("getAward");
    }

    public void setPhoneNbr(String phonen){
        this.put("PhoneNbr",phonen);
    }
    /**
     * RecGetRandomRequest sends the same PhoneNbr and AwardId keys but no RndCode.
     */
    public void setRndCode(String rnd){
        this.put("RndCode",rnd);
    }
    public void setAwardId(String id){
        this.put("AwardId",id);
    }

    @Override
    public RecGetAwardResponse getResponse() {
        RecGetAwardResponse response=new RecGetAwardResponse();
        response.parseXML(httpPost());
        return response;
    }
}
