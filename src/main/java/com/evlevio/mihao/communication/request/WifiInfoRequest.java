/*
 * Sends the "wifiInfo" query filtered by province, city, county and name, with paging set by page
 * index and size, and parses the reply into a WifiInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.WifiInfoResponse;

public class WifiInfoRequest extends Request<WifiInfoResponse> {
    public WifiInfoRequest() {
        getHeaderInfos().setCode("wifiInfo");
    }

    public void setProvince(String Province) {
        put("Province", Province);
    }

    public void setCity(String City) {
        put("City", City);
    }

    public void setCounty(String County) {
        put("County", County);
    }

    public void setName(String name) {
        put("Name", name);
    }

    public void setPageIndex(String pageIndex) {
        // Page index and size arrive as strings and are sent as given, so the caller does any
        // formatting; this class does no range checks.
        put("PageIndex", pageIndex);
    }

    public void setPageSize(String pageSize) {
        put("PageSize", pageSize);
    }


    @Override
    public WifiInfoResponse getResponse() {
        WifiInfoResponse response = new WifiInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
