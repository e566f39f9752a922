package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.PrestoresResponse;

/**
 * 用户预存查询<br>
 * 
 */
public class PrestoresRequest extends Request<PrestoresResponse> {

    /**
     * 实例化PrestoresRequest.
     */
    public PrestoresRequest() {
        super();
        // The header code is getPrestores, with a get prefix unlike the class name.
        getHeaderInfos().setCode("getPrestores");
    }

    /**
     * Set the SalesProdId
     * 
     * @param value
     *            ：销售品ID
     */
    public void setSalesProdId(String value) {
        put("SalesProdId", value);
    }

    /**
     * Set the ComboType
     * 
     * @param value
     *            ：套餐类型
     */
    public void setComboType(String value) {
        put("ComboType", value);
    }

    /**
     * Set the ComboId
     * 
     * @param value
     *            ：套餐ID
     */
    public void setComboId(String value) {
        put("ComboId", value);
    }

    /**
     * Set the PhoneNumber
     * 
     * @param value
     *            ：手机号码
     */
    public void setPhoneNumber(String value) {
        put("PhoneNumber", value);
    }

    /**
     * Posts whichever fields have been set and parses a new reply; each call posts again.
     */
    @Override
    public PrestoresResponse getResponse() {
        PrestoresResponse response = new PrestoresResponse();
        response.parseXML(httpPost());
        return response;
    }

}
