/*
 * Builds the call-record query sent with header code callRecords, which is not derived from the
 * class name; a phone number, a virtual number and a last-pull time are put, then getResponse
 * posts and parses.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetCalllogResponse;

/**
 * Title: GetCalllogRequest<br/>
 * Description: 通话记录<br/>
 */
public class GetCalllogRequest extends Request<GetCalllogResponse> {

    public GetCalllogRequest() {
        super();
        getHeaderInfos().setCode("callRecords");
    }

    /**
     * 设置电话号码
     */
    public void setPhoneNo(String phoneNo) {
        // These keys start with a lowercase letter, unlike most sibling requests; keep phoneNo,
        // virtualNo and lastTime spelled exactly as they are.
        put("phoneNo", phoneNo);
    }

    /**
     * 设置虚拟号码
     */
    public void setVirtualNo(String virtualNo) {
        put("virtualNo", virtualNo);
    }

    /**
     * 设置拉取最后一条记录时间
     */
    public void setLastTime(String lastTime) {
        put("lastTime", lastTime);
    }

    @Override
    public GetCalllogResponse getResponse() {
        GetCalllogResponse response = new GetCalllogResponse();
        response.parseXML(httpPost());
        return response;
    }
}
