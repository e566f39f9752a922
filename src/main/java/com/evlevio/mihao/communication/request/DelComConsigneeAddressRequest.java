/*
 * Deletes a delivery address through the "delComConsigneeAddress" call. The owning user id and the
 * address id go under capitalized keys, and the reply is parsed into a new
 * DelComConsigneeAddressResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.DelComConsigneeAddressResponse;

/**
 * 地址删除
 */
public class DelComConsigneeAddressRequest extends Request<DelComConsigneeAddressResponse> {

	public DelComConsigneeAddressRequest() {
		getHeaderInfos().setCode("delComConsigneeAddress");
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setAddressId(String addressId) {
		// AddressId names the entry to delete, and UserId names its owner.
		put("AddressId", addressId);
	}

	@Override
	public DelComConsigneeAddressResponse getResponse() {
		DelComConsigneeAddressResponse response = new DelComConsigneeAddressResponse();
		response.parseXML(httpPost());
		return response;
	}

}
