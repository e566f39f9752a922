/*
 * Builds a getSingle call from a ticket and a URL; getResponse posts it and parses the XML reply
 * into a GetSingleResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetSingleResponse;

/**
 * Title: GetSingleRequest<br>
 * Description: 根据票据获取用户id和用户账号<br>
 */
public class GetSingleRequest extends Request<GetSingleResponse> {
    public GetSingleRequest() {
        super();
        getHeaderInfos().setCode("getSingle");
    }

    /**
     * 请求参数票据
     *
     * @param userId 请求参数票据
     */
    public void setUserId(String userId) {
        // The value from setUserId is stored under TargetId and the URL under Url, so the keys do
        // not follow the setter names; keep them as written.
        put("TargetId",userId);
    }

    /**
     * 目标url
     *
     * @param targetUrl 目标url
     */
    public void setTargetUrl(String targetUrl) {
        put("Url",targetUrl);
    }

    @Override
    public GetSingleResponse getResponse() {
        GetSingleResponse response = new GetSingleResponse();
        response.parseXML(httpPost());
        return response;
    }
}
