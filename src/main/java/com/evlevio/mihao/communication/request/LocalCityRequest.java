/*
 * Builds a qryOrganization call that takes a type and a province code; getResponse posts them and
 * parses the reply into a LocalCityResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.LocalCityResponse;

public class LocalCityRequest extends Request<LocalCityResponse> {

    public LocalCityRequest() {
        this.getHeaderInfos().setCode("qryOrganization");
    }

    /**
     * 设置类型
     * 
     * @param type
     */
    public void setType(String type) {
        // Keys here start in lower case, unlike the capitalized keys of many other requests; keep
        // them as written.
        this.put("type", type);
    }

    /**
     * 省编码
     * 
     * @param provinceCode
     */
    public void setProvinceCode(String provinceCode) {
        this.put("provinceCode", provinceCode);
    }

    @Override
    public LocalCityResponse getResponse() {
        LocalCityResponse response = new LocalCityResponse();
        response.parseXML(this.httpPost());

        return response;
    }

}
