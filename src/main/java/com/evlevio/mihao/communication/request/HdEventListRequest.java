package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.HdEventListResponse;

/**
 * Title: HdEventListRequest<br>
 * Description: 获取营销活动接口<br>
 */
public class HdEventListRequest extends Request<HdEventListResponse> {
    public HdEventListRequest() {
        super();
        getHeaderInfos().setCode("hdEventList");
    }

    /**
     * 手机号<br>
     *
     * @param PhoneNum 手机号<br>
     */
    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
    }

    /**
     * 商场编号<br>
     *
     * @param ShopId 商场编号<br>
     */
    public void setShopId(String ShopId) {
        put("ShopId", ShopId);
    }

    /**
     * 用户ID<br>
     *
     * @param UserId 用户ID<br>
     */
    public void setUserId(String UserId) {
        put("UserId", UserId);
    }

    /**
     * 营销活动类型<br>
     *
     * @param Type 营销活动类型<br>
     */
    public void setType(String Type) {
        // Type selects the kind of marketing activity. It is a free string here, unlike the
        // enum-typed Type in HallAreaListRequest.
        put("Type", Type);
    }

    /**
     * 查询商场可以办理的营销活动
     *
     * @return 查询商场可以办理的营销活动
     */
    @Override
    public HdEventListResponse getResponse() {
        // Each call posts again and parses into a new response. Set PhoneNum, ShopId, UserId and
        // Type before calling.
        HdEventListResponse response = new HdEventListResponse();
        response.parseXML(httpPost());
        return response;
    }
}
