/*
 * Builds the "4gPackage" call. The constructor sets the header code, each setter files one value
 * under a fixed key, and getResponse() posts the request and parses the reply into a
 * Tc4gPackageResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.Tc4gPackageResponse;

public class Tc4gPackageRequest extends Request<Tc4gPackageResponse> {
    public Tc4gPackageRequest() {
        getHeaderInfos().setCode("4gPackage");
    }

    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    public void setPhoneNum(String phoneNum) {
        put("PhoneNum", phoneNum);
    }

    public void setProvinceCode(String provinceCode) {
        put("ProvinceCode", provinceCode);
    }

    public void setCityCode(String cityCode) {
        put("CityCode", cityCode);
    }

    public void setPhoneType(String phoneType) {
        put("PhoneType", phoneType);
    }


    @Override
    public Tc4gPackageResponse getResponse() {
        Tc4gPackageResponse response = new Tc4gPackageResponse();
        // httpPost() runs on every call, so each getResponse() sends again and returns a new
        // response; nothing is cached here.
        response.parseXML(httpPost());
        return response;
    }
}
