/*
 * Binds a recommender number under the header code regRecomNbr; setPhoneNbr and setRecomNbr store
 * PhoneNbr and RecomNbr, and getResponse calls httpPost and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.RegRecomNbrResponse;

//请求绑定推荐人接口
public class RegRecomNbrRequest extends Request<RegRecomNbrResponse>{
    public RegRecomNbrRequest(){
        getHeaderInfos().setCode("regRecomNbr");
    }

    public void setPhoneNbr(String phoneNbr){
        this.put("PhoneNbr",phoneNbr);
    }
    /**
     * Both numbers use Nbr keys, not the PhoneNum key some other requests use.
     */
    public void setRecomNbr(String  recomNbr){
        this.put("RecomNbr",recomNbr);
    }

    @Override
    public RegRecomNbrResponse getResponse() {
        RegRecomNbrResponse response=new RegRecomNbrResponse();
        response.parseXML(httpPost());
        return response;
    }
}
