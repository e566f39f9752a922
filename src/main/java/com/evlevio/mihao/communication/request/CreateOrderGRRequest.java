/*
 * Builds the "createOrderGR" submit call from shop, user, phone, product, combo, voice, flow, SMS
 * and UIM values, each put under its own key. The reply is parsed as a CreateOrderJKResponse, the
 * same type that CreateOrderJKRequest returns.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.CreateOrderJKResponse;

/**
 * 提交订单接口
 */
public class CreateOrderGRRequest extends Request<CreateOrderJKResponse> {

	public CreateOrderGRRequest() {
		getHeaderInfos().setCode("createOrderGR");
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setPhoneNumber(String phoneNumber) {
		put("PhoneNumber", phoneNumber);
	}

	public void setSalesProdId(String salesProdId) {
		put("SalesProdId", salesProdId);
	}

	public void setAbType(String abType) {
		put("AbType", abType);
	}

	public void setSalesType(String salesType) {
		put("SalesType", salesType);
	}

	public void setComboId(String comboId) {
		put("ComboId", comboId);
	}

	/**
	 * Voice, Flow and Sms are each put as a plain string under its own capitalized key.
	 */
	public void setVoice(String voice) {
		put("Voice", voice);
	}

	public void setFlow(String flow) {
		put("Flow", flow);
	}

	public void setSms(String sms) {
		put("Sms", sms);
	}

	/**
	 * The key here is spelled "Uimcode", while the other order calls use "UimCode". Keys reach put
	 * exactly as written.
	 */
	public void setUimcode(String uimcode) {
		put("Uimcode", uimcode);
	}

	public void setCashSalesProdId(String cashSalesProdId) {
		put("CashSalesProdId", cashSalesProdId);
	}

	@Override
	public CreateOrderJKResponse getResponse() {
		CreateOrderJKResponse response = new CreateOrderJKResponse();
		response.parseXML(httpPost());
		return response;
	}
}
