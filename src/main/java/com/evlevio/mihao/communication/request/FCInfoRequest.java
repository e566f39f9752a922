/*
 * Queries recharge-card information through the "FCInfo" call. The shop id, card password, phone
 * number and card type are put, and the reply is parsed into a new FCInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.FCInfoResponse;

/**
 * 充值卡信息
 */
public class FCInfoRequest extends Request<FCInfoResponse> {

	public FCInfoRequest() {
		getHeaderInfos().setCode("FCInfo");
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setcardPwd(String cardPwd) {
		// The keys "cardPwd" and "phoneNbr" are lowercase, while "ShopId" and "Type" are
		// capitalized.
		put("cardPwd", cardPwd);
	}

	public void setphoneNbr(String phoneNbr) {
		put("phoneNbr", phoneNbr);
	}

	public void setType(ApiConfig.BankCardType type) {
		put("Type", type);
	}

	@Override
	public FCInfoResponse getResponse() {
		FCInfoResponse response = new FCInfoResponse();
		response.parseXML(httpPost());
		return response;
	}
}
