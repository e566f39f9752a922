/*
 * Builds the "createOrderJK" submit call. Shop, flag, child type, UIM, user, phone, combo, product
 * and optional-package values are each put under a capitalized key. getResponse parses the
 * httpPost result into a new CreateOrderJKResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.model.OptPackages;
import com.evlevio.mihao.communication.response.CreateOrderJKResponse;

/**
 * 提交订单接口
 */
public class CreateOrderJKRequest extends Request<CreateOrderJKResponse> {

	public CreateOrderJKRequest() {
		getHeaderInfos().setCode("createOrderJK");
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	/**
	 * The enum constant is put as is under "GpFlag".
	 */
	public void setGpFlag(ApiConfig.GpFlag gpFlag) {
		put("GpFlag", gpFlag);
	}

	public void setChildType(String childType) {
		put("ChildType", childType);
	}

	public void setUimCode(String uimCode) {
		put("UimCode", uimCode);
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setNewPhoneNumber(String newPhoneNumber) {
		// NewPhoneNumber and PhoneNumber are separate keys, and each setter fills only its own.
		put("NewPhoneNumber", newPhoneNumber);
	}

	public void setPhoneNumber(String phoneNumber) {
		put("PhoneNumber", phoneNumber);
	}

	public void setComboId(String comboId) {
		put("ComboId", comboId);
	}

	public void setCashSalesProdId(String cashSalesProdId) {
		put("CashSalesProdId", cashSalesProdId);
	}

	public void setSalesProdId(String salesProdId) {
		put("SalesProdId", salesProdId);
	}

	/**
	 * Despite "List" in its name, this takes one OptPackages object and puts it under
	 * "OptPackages".
	 */
	public void setOptPackagesList(OptPackages optPackages) {
		put("OptPackages", optPackages);
	}

	@Override
	public CreateOrderJKResponse getResponse() {
		CreateOrderJKResponse response = new CreateOrderJKResponse();
		response.parseXML(httpPost());
		return response;
	}
}
