/*
 * Lists halls through hallAreaList, filtered by a HallAreaType enum plus province and city names;
 * the setters record Type, ProvinceName and CityName, and getResponse posts them and parses the
 * XML reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.HallAreaListResponse;

/**
 * Title: HallAreaListRequest<br/>
 * Description: 商城列表查询<br/>
 */
public class HallAreaListRequest extends Request<HallAreaListResponse> {

    public HallAreaListRequest() {
        super();
        getHeaderInfos().setCode("hallAreaList");
    }

    /**
     * 设置类型
     *
     * @param type 类型
     */
    public void setType(ApiConfig.HallAreaType type) {
        // Type is put as the ApiConfig.HallAreaType constant, not a String, so its text form is
        // decided by put.
        put("Type", type);
    }

    /**
     * 设置省份名称
     *
     * @param provinceName 省份名称
     */
    public void setProvinceName(String provinceName) {
        put("ProvinceName", provinceName);
    }

    /**
     * 设置市级名称
     *
     * @param cityName 市级名称
     */
    public void setCityName(String cityName) {
        put("CityName", cityName);
    }

    @Override
    public HallAreaListResponse getResponse() {
        HallAreaListResponse response = new HallAreaListResponse();
        String xml = httpPost();
        response.parseXML(xml);
        return response;
    }
}
