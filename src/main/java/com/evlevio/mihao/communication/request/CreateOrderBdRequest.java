/*
 * Builds the "createOrderBd" call from shop, user, phone number, sales product, AbType and
 * SalesType values. Each value is put under a key matching its setter, and getResponse parses the
 * httpPost result into a new CreateOrderBdResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.CreateOrderBdResponse;

public class CreateOrderBdRequest extends Request<CreateOrderBdResponse> {
	public CreateOrderBdRequest() {
		getHeaderInfos().setCode("createOrderBd");
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setPhoneNumber(String PhoneNumber) {
		put("PhoneNumber", PhoneNumber);
	}

	public void setSalesProdId(String SalesProdId) {
		put("SalesProdId", SalesProdId);
	}

	/**
	 * AbType and SalesType are taken as plain strings, and nothing here checks their values.
	 */
	public void setAbType(String AbType) {
		put("AbType", AbType);
	}

	public void setSalesType(String SalesType) {
		put("SalesType", SalesType);
	}

	@Override
	public CreateOrderBdResponse getResponse() {
		CreateOrderBdResponse response = new CreateOrderBdResponse();
		response.parseXML(httpPost());
		return response;
	}
}
