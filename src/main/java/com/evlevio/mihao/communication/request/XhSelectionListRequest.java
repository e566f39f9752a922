/*
 * Sends the "xhSelectionList" call with a number, province and area codes and an isOthers flag,
 * and parses the reply into an XhSelectionListResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhSelectionListResponse;

public class XhSelectionListRequest extends Request<XhSelectionListResponse> {
    public XhSelectionListRequest() {
        getHeaderInfos().setCode("xhSelectionList");
    }

    /**
     * 手机号码设置
     *
     * @param inNumber
     */
    public void setInNumber(String inNumber) {
        // The number is sent under "contnumber", not under a key matching the setter name, so
        // anything matching on keys must use "contnumber".
        put("contnumber", inNumber);
    }

    /**
     * 省份代码
      * @param provinceCode
     */
    public void setProvinceCode(String provinceCode) {
        put("ProvinceCode", provinceCode);
    }

    /**
     *地市代码
     * @param areaCode
     */
    public void setAreaCode(String areaCode) {
        put("AreaCode", areaCode);
    }
    public void setIsOthers(String isOthers){
        put("isOthers",isOthers);
    }

    @Override
    public XhSelectionListResponse getResponse() {
        XhSelectionListResponse response = new XhSelectionListResponse();
        response.parseXML(httpPost());
        return response;
    }
}
