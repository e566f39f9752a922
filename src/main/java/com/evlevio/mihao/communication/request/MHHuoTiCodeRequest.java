/*
 * Builds the huoTiCode call from a name, an ID number, an old id and a type; each setter stores
 * one field, and getResponse posts them and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.MHHuoTiCodeResponse;

/**
 * 获取伙体机条码接口
 */
public class MHHuoTiCodeRequest extends Request<MHHuoTiCodeResponse> {

    public MHHuoTiCodeRequest() {
        this.getHeaderInfos().setCode("huoTiCode");
    }

    /**
     * 设置姓名
     * 
     * @param name
     */
    public void setName(String name) {
        this.put("name", name);
    }

    /**
     * 设置身份证号码
     * 
     * @param idCard
     */
    public void setIdCard(String idCard) {
        // The key is idCard here, while MHHuoTiAuthRequest sends the same kind of value as
        // certnumber, so each call uses its own key.
        this.put("idCard", idCard);
    }

    /**
     * 设置原 id
     * 
     * @param oldid
     */
    public void setOldid(String oldid) {
        this.put("oldid", oldid);
    }

    /**
     * 设置伙体机类型
     * 
     * @param type
     */
    public void setType(String type) {
        this.put("type", type);
    }

    @Override
    public MHHuoTiCodeResponse getResponse() {
        MHHuoTiCodeResponse response = new MHHuoTiCodeResponse();
        response.parseXML(this.httpPost());

        return response;
    }

}
