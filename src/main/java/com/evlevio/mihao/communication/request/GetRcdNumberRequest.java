/*
 * Queries assignable numbers via getRcdNumber, narrowed by province code, area code and shop id
 * and paged by PageIndex and PageSize. Each setter hands its string to put, and getResponse posts
 * everything once and parses the XML into a GetRcdNumberResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetRcdNumberResponse;

/**
 * Title: GetRcdNumberRequest<br/>
 * Description: 查询商城可分配号码<br/>
 */
public class GetRcdNumberRequest extends Request<GetRcdNumberResponse> {

    public GetRcdNumberRequest() {
        super();
        getHeaderInfos().setCode("getRcdNumber");
    }

    /**
     * 省编号
     *
     * @param provinceCode 省编号
     */
    public void setProvinceCode(String provinceCode) {
        put("ProvinceCode", provinceCode);
    }

    /**
     * 地域编号
     *
     * @param areaCode 地域编号
     */
    public void setAreaCode(String areaCode) {
        put("AreaCode", areaCode);
    }

    /**
     * 商场编号
     *
     * @param shopId 商场编号
     */
    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    /**
     * 请求页数编号
     *
     * @param pageIndex 请求页数编号
     */
    public void setPageIndex(String pageIndex) {
        // Paging values travel as strings, so a caller holding ints converts them first; for
        // example, page 2 with 20 rows becomes the strings 2 and 20.
        put("PageIndex", pageIndex);
    }

    /**
     * 每页记录数目
     *
     * @param pageSize 每页记录数目
     */
    public void setPageSize(String pageSize) {
        put("PageSize", pageSize);
    }

    @Override
    public GetRcdNumberResponse getResponse() {
        GetRcdNumberResponse response = new GetRcdNumberResponse();
        // The raw XML is kept in a local only long enough to parse it.
        String xml = httpPost();
        response.parseXML(xml);
        return response;
    }
}
