/*
 * Binds a referee code under the header code relationRefereeCode; one-line setters store PhoneNum,
 * ShopId, UserId, RefereeCode and IMEI, and getResponse calls httpPost and parses the XML into a
 * new response.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.RelationRefereeCodeResponse;

/**
 * 请求绑定推荐码接口
 */
public class RelationRefereeCodeRequest extends Request<RelationRefereeCodeResponse>{
    public RelationRefereeCodeRequest(){
        getHeaderInfos().setCode("relationRefereeCode");
    }

    public void setPhoneNum(String phoneNum){this.put("PhoneNum",phoneNum);}
    public void setShopId(String shopId){this.put("ShopId",shopId);}
    public void setUserId(String userId){this.put("UserId",userId);}
    public void setRefereeCode(String refereeCode){this.put("RefereeCode",refereeCode);}
    /**
     * The IMEI key is stored all in capitals, unlike the other mixed-case keys.
     */
    public void setIMEI(String imei){this.put("IMEI",imei);}

    @Override
    public RelationRefereeCodeResponse getResponse() {
        RelationRefereeCodeResponse response=new RelationRefereeCodeResponse();
        response.parseXML(httpPost());
        return response;
    }
}
