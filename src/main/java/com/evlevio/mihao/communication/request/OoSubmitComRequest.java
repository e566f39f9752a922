package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.OoSubmitComResponse;

/**
 * 提交点评 <br>
 * 
 */
public class OoSubmitComRequest extends Request<OoSubmitComResponse> {

    /**
     * 实例化OoSubmitComRequest.
     */
    public OoSubmitComRequest() {
        super();
        // Header code ooSubmitCom identifies this submission to the server.
        getHeaderInfos().setCode("ooSubmitCom");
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
        // UserId holds the user's phone number.
        put("UserId", value);
    }

    /**
     * Set the ComId
     * 
     * @param value
     *            ：编码
     */
    public void setComId(String value) {
        put("ComId", value);
    }

    /**
     * Set the Rank
     * 
     * @param value
     *            ：星星点评级
     */
    public void setRank(String value) {
        // Rank is the star rating, passed as a string.
        put("Rank", value);
    }

    /**
     * Set the Comment
     * 
     * @param value
     *            ：点评内容
     */
    public void setComment(String value) {
        put("Comment", value);
    }

    /**
     * Each call posts again, so calling this twice sends the submission twice.
     */
    @Override
    public OoSubmitComResponse getResponse() {
        OoSubmitComResponse response = new OoSubmitComResponse();
        response.parseXML(httpPost());
        return response;
    }

}
