/*
 * Builds the "createOrderCLD" submit call. The shop, user, product, phone, UIM and GpFlag values
 * are each put under a capitalized key. getResponse parses the text returned by httpPost into a
 * new CreateOrderCLDResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.CreateOrderCLDResponse;

/**
 * 提交订单接口
 */
public class CreateOrderCLDRequest extends Request<CreateOrderCLDResponse> {

	public CreateOrderCLDRequest() {
		getHeaderInfos().setCode("createOrderCLD");
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setSalesProdId(String salesProdId) {
		put("SalesProdId", salesProdId);
	}

	public void setPhoneNumber(String phoneNumber) {
		put("PhoneNumber", phoneNumber);
	}

	public void setCashSalesProdId(String cashSalesProdId) {
		put("CashSalesProdId", cashSalesProdId);
	}

	public void setUimCode(String uimCode) {
		// The key is spelled "UimCode", with a capital C.
		put("UimCode", uimCode);
	}

	/**
	 * Takes the ApiConfig.GpFlag enum rather than a string and puts the constant itself under
	 * "GpFlag".
	 */
	public void setGpFlag(ApiConfig.GpFlag gpFlag) {
		put("GpFlag", gpFlag);
	}

	@Override
	public CreateOrderCLDResponse getResponse() {
		CreateOrderCLDResponse response = new CreateOrderCLDResponse();
		response.parseXML(httpPost());
		return response;
	}
}
