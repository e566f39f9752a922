/*
 * Looks up a customer id for a given account through the "custIdInfo" call. The shop id, account
 * type and account are put under capitalized keys, and the reply is parsed into a
 * CustIdInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.CustIdInfoResponse;

/**
 * 根据用户标识获取用户id
 */
public class CustIdInfoRequest extends Request<CustIdInfoResponse> {

	public CustIdInfoRequest() {
		getHeaderInfos().setCode("custIdInfo");
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setAccountType(ApiConfig.AccountType accountType) {
		// The ApiConfig.AccountType enum constant is put as is, and it tells which kind of value
		// Account holds.
		put("AccountType", accountType);
	}

	public void setAccount(String account) {
		put("Account", account);
	}

	@Override
	public CustIdInfoResponse getResponse() {
		CustIdInfoResponse response = new CustIdInfoResponse();
		response.parseXML(httpPost());
		return response;
	}
}
