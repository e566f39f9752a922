/*
 * Requests one user's mark list via getMarkList: set UserId, then getResponse posts the request
 * and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetMarkListResponse;

/**
 * Title: GetMarkListRequest<br>
 * Description: 获取关注列表<br>
 */
public class GetMarkListRequest extends Request<GetMarkListResponse> {

    public GetMarkListRequest() {
        super();
        getHeaderInfos().setCode("getMarkList");
    }

    /**
     * 用户编号
     *
     * @param userId 用户编号
     */
    public void setUserId(String userId) {
        put("UserId", userId);
    }

    @Override
    public GetMarkListResponse getResponse() {
        GetMarkListResponse response = new GetMarkListResponse();
        // A new GetMarkListResponse is built on each call, so earlier results are never reused.
        response.parseXML(httpPost());
        return response;
    }
}
