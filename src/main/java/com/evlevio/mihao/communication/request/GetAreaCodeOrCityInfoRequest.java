/*
 * Builds a getAreaCodeOrCityInfo call that carries an ActionType plus a city name or an area code;
 * the setters only record values, and getResponse does the round trip and the XML parsing.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.GetAreaCodeOrCityInfoResponse;

/**
 * Title: GetAreaCodeOrCityInfoRequest<br>
 * Description: 查询地域编码、城市名<br>
 */
public class GetAreaCodeOrCityInfoRequest extends Request<GetAreaCodeOrCityInfoResponse> {
    public GetAreaCodeOrCityInfoRequest() {
        super();
        getHeaderInfos().setCode("getAreaCodeOrCityInfo");
    }

    /**
     * 1-根据城市名查询地域编码
     */
    public void setActionType(ApiConfig.ActionType actionType) {
        // The ApiConfig.ActionType constant itself is handed to put rather than a String, so how
        // it becomes text is decided by put.
        put("ActionType", actionType);
    }

    /**
     * 城市名
     */
    public void setCityName(String cityName) {
        put("CityName", cityName);
    }

    /**
     * 地域编码
     */
    public void setAreaCode(String areaCode) {
        put("AreaCode", areaCode);
    }

    @Override
    public GetAreaCodeOrCityInfoResponse getResponse() {
        GetAreaCodeOrCityInfoResponse response = new GetAreaCodeOrCityInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
