/*
 * Builds the ooHallDetailList call: setHallIds records one HallIds string with put, and
 * getResponse parses the httpPost result into a new OoHallDetailListResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.OoHallDetailListResponse;

/**
 * 
 * 营业厅详情列表查询
 * 
 */
public class OoHallDetailListRequest extends Request<OoHallDetailListResponse> {

    /**
     * 实例化 OoHallDetailListRequest.
     */
    public OoHallDetailListRequest() {
        super();
        getHeaderInfos().setCode("ooHallDetailList");
    }

    /**
     * Set the HallIds
     * 
     * @param value
     *            ：营业厅编码
     */
    public void setHallIds(String value) {
        put("HallIds", value);
    }

    @Override
    public OoHallDetailListResponse getResponse() {
        OoHallDetailListResponse response = new OoHallDetailListResponse();
        // Each call to getResponse calls httpPost again and returns a separate response object, so
        // nothing is cached.
        response.parseXML(httpPost());
        return response;
    }

}
