/*
 * Builds a getPrestoresJK call from four string parameters: sales product id, sales type, combo
 * type and phone number. Each setter passes its value to put, and getResponse posts the collected
 * parameters once and parses the XML into a GetPrestoresJKResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetPrestoresJKResponse;

/**
 * Title: GetPrestoresJKRequest<br>
 * Description: 推荐话费（移动、绑定）<br>
 */
public class GetPrestoresJKRequest extends Request<GetPrestoresJKResponse> {
    public GetPrestoresJKRequest() {
        super();
        getHeaderInfos().setCode("getPrestoresJK");
    }

    /**
     * 设置销售品标识
     *
     * @param salesProdId 销售品标识
     */
    public void setSalesProdId(String salesProdId) {
        put("SalesProdId", salesProdId);
    }

    /**
     * 设置入网类型
     *
     * @param salesType 入网类型 0:新增;1:存量
     */
    public void setSalesType(String salesType) {
        // The string is passed on without any check against the two documented codes, so any other
        // value reaches the call as is.
        put("SalesType", salesType);
    }

    /**
     * 设置套餐类型
     *
     * @param comboType 套餐类型
     */
    public void setComboType(String comboType) {
        put("ComboType", comboType);
    }

    /**
     * 设置号码
     *
     * @param phoneNumber 号码
     */
    public void setPhoneNumber(String phoneNumber) {
        put("PhoneNumber", phoneNumber);
    }

    @Override
    public GetPrestoresJKResponse getResponse() {
        GetPrestoresJKResponse response = new GetPrestoresJKResponse();
        response.parseXML(httpPost());
        return response;
    }
}
