/*
 * Registers a hall via hallInfoReg with a phone number, user id, hall code, shop id and device id,
 * each stored by put under the key named like its setter. getResponse posts the values set so far
 * and parses the reply into a HallInfoRegResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.HallInfoRegResponse;

/**
 * Title: HallInfoRegRequest<br>
 * Description: 商城注册<br>
 */
public class HallInfoRegRequest extends Request<HallInfoRegResponse> {
    public HallInfoRegRequest() {
        super();
        getHeaderInfos().setCode("hallInfoReg");
    }

    /**
     * 手机号码<br>
     *
     * @param PhoneNum 手机号码<br>
     */

    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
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
     * 商场编号<br>
     *
     * @param HallCode 商场编号<br>
     */

    public void setHallCode(String HallCode) {
        // HallCode and ShopId go under two separate keys, so setting one leaves the other unset.
        put("HallCode", HallCode);
    }

    /**
     * 商场编号注册类型（0:主动注册,1:交接班注册）<br>
     *
     * @param ShopId 商场编号注册类型（0:主动注册,1:交接班注册）<br>
     */
    public void setShopId(String ShopId) {
        put("ShopId", ShopId);
    }

    /**
     * 设备唯一编号<br>
     *
     * @param DeviceUid 设备唯一编号<br>
     */
    public void setDeviceUid(String DeviceUid) {
        // The device id is passed unchanged; nothing here derives or checks it.
        put("DeviceUid", DeviceUid);
    }

    @Override
    public HallInfoRegResponse getResponse() {
        HallInfoRegResponse response = new HallInfoRegResponse();
        response.parseXML(httpPost());
        return response;
    }
}
