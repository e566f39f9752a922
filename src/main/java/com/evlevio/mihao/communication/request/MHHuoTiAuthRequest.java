/*
 * Builds the huoTiAuth call from a name, a phone number and an ID number under lower-case keys;
 * getResponse posts them and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.MHHuoTiAuthResponse;

/**
 * 伙体机验证
 */
public class MHHuoTiAuthRequest extends Request<MHHuoTiAuthResponse> {

    public MHHuoTiAuthRequest() {

        this.getHeaderInfos().setCode("huoTiAuth");
    }

    /**
     * @param custname
     *            姓名
     */
    public void setCustname(String custname) {
        this.put("custname", custname);
    }

    /**
     * @param phonenum
     *            手机号
     */
    public void setPhonenum(String phonenum) {
        this.put("phonenum", phonenum);
    }

    /**
     * @param certnumber
     *            身份证号码
     */
    public void setCertnumber(String certnumber) {
        // The number goes as given; nothing here checks its length or digits.
        this.put("certnumber", certnumber);
    }

    @Override
    public MHHuoTiAuthResponse getResponse() {
        MHHuoTiAuthResponse response = new MHHuoTiAuthResponse();
        // Each call posts again with the values stored so far.
        response.parseXML(this.httpPost());

        return response;
    }

}
