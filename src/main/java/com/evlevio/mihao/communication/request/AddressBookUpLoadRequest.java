/*
 * Collects the parameters for an "addressBookUpLoad" call (user, shop, phone number, device token,
 * data, batch number and a NoMore flag) and turns the httpPost result into an
 * AddressBookUpLoadResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.AddressBookUpLoadResponse;

public class AddressBookUpLoadRequest extends Request<AddressBookUpLoadResponse> {
	/**
	 * 添加接口参数：1.UserId 用户id 我需要：1.用户id 2.ShopId 商店id 我需要：1.商店id 3.PhoneNumber
	 * 客户使用的手机号码 我需要：1.客户使用的手机号码 4.DeviceToken 设备号 我需要：1.设备号 5.Data 数据 我需要：1.数据
	 * 6.BatchNo 上传批次号 我需要：1.上传批次号 7.NoMore 是否还有更多数据 我需要：1.是否还有更多数据
	 */

	public AddressBookUpLoadRequest() {
		super();
		getHeaderInfos().setCode("addressBookUpLoad");
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setPhoneNumber(String phoneNumber) {
		put("PhoneNumber", phoneNumber);
	}

	public void setDeviceToken(String deviceToken) {
		put("DeviceToken", deviceToken);
	}

	/**
	 * Data is passed as one string, so any encoding of the address book into that text is done by
	 * the caller.
	 */
	public void setData(String data) {
		put("Data", data);
	}

	public void setBatchNo(String batchNo) {
		put("BatchNo", batchNo);
	}

	/**
	 * NoMore is stored as a string, not a boolean, so the caller chooses its textual form.
	 */
	public void setNoMore(String noMore) {
		put("NoMore", noMore);
	}

	@Override
	public AddressBookUpLoadResponse getResponse() {
		AddressBookUpLoadResponse response = new AddressBookUpLoadResponse();
		response.parseXML(httpPost());
		return response;
	}
}
