/*
 * Builds the qryComboType call from a product id and a number and parses the httpPost result into
 * a QryComboTypeResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryComboTypeResponse;

/**
 * 套餐类型查询<br>
 * 
 */
public class QryComboTypeRequest extends Request<QryComboTypeResponse> {

    /**
     * 实例化QryComboTypeRequest.
     */
    public QryComboTypeRequest() {
        super();
        getHeaderInfos().setCode("qryComboType");
    }

    /**
     * Set the SalesProdid
     * 
     * @param value
     *            ：销售品ID
     */
    public void setSalesproductId(String value) {
        // The method is named setSalesproductId, but the key written is SalesProdid; put receives
        // the key, not the method name, so renaming the method leaves the request unchanged.
        put("SalesProdid", value);
    }

    /**
     * Set the Number
     * 
     * @param value
     *            ：号码
     */
    public void setNumber(String value) {
        put("Number", value);
    }

    @Override
    public QryComboTypeResponse getResponse() {
        QryComboTypeResponse response = new QryComboTypeResponse();
        response.parseXML(httpPost());
        return response;
    }

}
