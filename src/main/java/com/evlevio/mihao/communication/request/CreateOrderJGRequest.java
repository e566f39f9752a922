/*
 * Builds the submit call whose header code is "CreateOrderJG". Shop, user, product, block, phone,
 * UIM and GpFlag values are each put under a capitalized key. getResponse parses the httpPost
 * result into a new CreateOrderJGResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.request.model.BlockInfo;
import com.evlevio.mihao.communication.response.CreateOrderJGResponse;

/**
 * 提交订单接口
 */
public class CreateOrderJGRequest extends Request<CreateOrderJGResponse> {

	public CreateOrderJGRequest() {
		// This code starts with a capital C, while the other calls here start in lowercase. The
		// string is used exactly as written.
		getHeaderInfos().setCode("CreateOrderJG");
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

	public void setBlockInfo(BlockInfo blockInfo) {

		// The BlockInfo object itself is handed to put under "BlockInfo".
		put("BlockInfo", blockInfo);

	}

	public void setPhoneNumber(String phoneNumber) {
		put("PhoneNumber", phoneNumber);
	}

	public void setNewPhoneNumber(String newPhoneNumber) {
		put("NewPhoneNumber", newPhoneNumber);
	}

	public void setCashSalesProdId(String cashSalesProdId) {
		put("CashSalesProdId", cashSalesProdId);
	}

	public void setUimCode(String uimCode) {
		put("UimCode", uimCode);
	}

	/**
	 * Takes GpFlag as a plain String, whereas the sibling order calls take ApiConfig.GpFlag.
	 */
	public void setGpFlag(String gpFlag) {
		put("GpFlag", gpFlag);
	}

	@Override
	public CreateOrderJGResponse getResponse() {
		CreateOrderJGResponse response = new CreateOrderJGResponse();
		response.parseXML(httpPost());
		return response;
	}
}
