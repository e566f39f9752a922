/*
 * Builds the packageDetail call, which carries a single SalesId parameter; getResponse hands the
 * httpPost result to parseXML on a new PackageDetailResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.PackageDetailResponse;

/**
 * 套餐详情查询 <br>
 * 
 */
public class PackageDetailRequest extends Request<PackageDetailResponse> {

    /**
     * 实例化PackageDetailRequest.
     */
    public PackageDetailRequest() {
        super();
        // The header code is set once here, and none of this class's setters changes it.
        getHeaderInfos().setCode("packageDetail");
    }

    /**
     * Set the SalesId
     * 
     * @param value
     *            ：套餐编号(SalesId)
     */
    public void setSalesId(String value) {
        put("SalesId", value);
    }

    @Override
    public PackageDetailResponse getResponse() {
        PackageDetailResponse response = new PackageDetailResponse();
        response.parseXML(httpPost());
        return response;
    }

}
