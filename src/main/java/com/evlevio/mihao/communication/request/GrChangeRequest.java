package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GrChangeResponse;

/**
 * Title: GrChangeRequest<br/>
 * Description: 保有用户换机申请<br/>
 */
public class GrChangeRequest extends Request<GrChangeResponse> {

    public GrChangeRequest() {
        super();
        getHeaderInfos().setCode("grChange");
    }

    /**
     * 设置商城编号
     *
     * @param shopId 商城编号
     */
    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    /**
     * 设置用户id(用户三户)
     *
     * @param userId 用户id(用户三户)
     */
    public void setUserId(String userId) {
        // UserId is the three-part customer id and Account is the user account. Both are sent,
        // under separate keys.
        put("UserId", userId);
    }

    /**
     * 设置用户帐号
     *
     * @param account 用户帐号
     */
    public void setAccount(String account) {
        put("Account", account);
    }

    /**
     * 设置是否优质话音用户（0：非优质，1：优质）
     *
     * @param voice 是否优质话音用户
     */
    public void setVoice(String voice) {
        // Voice, Sms and Flow are each a 0 or 1 flag, and 1 means premium for all three, even
        // though the Flow Javadoc lists 1 first.
        put("Voice", voice);
    }

    /**
     * 设置是否优质短信用户 （0：非优质，1：优质）
     *
     * @param sms 是否优质短信用户
     */
    public void setSms(String sms) {
        put("Sms", sms);
    }

    /**
     * 设置是否优质流量用户（1：优质，0：非优质）
     *
     * @param flow 是否优质流量用户
     */
    public void setFlow(String flow) {
        put("Flow", flow);
    }

    @Override
    public GrChangeResponse getResponse() {
        GrChangeResponse response = new GrChangeResponse();
        response.parseXML(httpPost());
        return response;
    }
}
