/*
 * Queries discounts through the "qryDiscount" call. It puts the amount, shop id and card type,
 * then parses the reply into a new DiscountResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.DiscountResponse;

/**
 * 优惠查询
 */
public class DiscountRequest extends Request<DiscountResponse> {

	public DiscountRequest() {
		getHeaderInfos().setCode("qryDiscount");
	}

	public void setAmount(String amount) {
		// The amount is passed as a String, so no numeric check happens here.
		put("Amount", amount);
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setType(ApiConfig.BankCardType type) {
		// The ApiConfig.BankCardType enum constant is put as is under "Type".
		put("Type", type);
	}

	@Override
	public DiscountResponse getResponse() {
		DiscountResponse response = new DiscountResponse();
		response.parseXML(httpPost());
		return response;
	}

}
