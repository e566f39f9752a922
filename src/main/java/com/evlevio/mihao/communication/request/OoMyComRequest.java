package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.OoMyComResponse;

/**
 * 我的点评查询 <br>
 * 
 */
public class OoMyComRequest extends Request<OoMyComResponse> {

    /**
     * 实例化OoMyComRequest.
     */
    public OoMyComRequest() {
        super();
        // Header code ooMyCom identifies this query to the server.
        getHeaderInfos().setCode("ooMyCom");
    }

    /**
     * Set the HallId
     * 
     * @param value
     *            ：分公司编码
     */
    public void setHallId(String value) {
        put("HallId", value);
    }

    /**
     * Set the UserName
     * 
     * @param value
     *            ：用户名称
     */
    public void setUserName(String value) {
        put("UserName", value);
    }

    /**
     * Set the UserId
     * 
     * @param value
     *            ：用户手机号
     */
    public void setUserId(String value) {
        // UserId carries the user's phone number, not a separate account id.
        put("UserId", value);
    }

    /**
     * Each call posts the fields set so far and parses a new reply.
     */
    @Override
    public OoMyComResponse getResponse() {
        OoMyComResponse response = new OoMyComResponse();
        response.parseXML(httpPost());
        return response;
    }

}
