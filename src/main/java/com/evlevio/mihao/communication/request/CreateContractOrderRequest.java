/*
 * Builds the contract-order call tagged "createContractOrder". Each setter hands one value to put
 * under a capitalized key. getResponse then parses the text returned by httpPost into a new
 * CreateContractOrderResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.model.OptProdId;
import com.evlevio.mihao.communication.response.CreateContractOrderResponse;

import java.util.List;

/**
 * 合约提交订单
 */
public class CreateContractOrderRequest extends Request<CreateContractOrderResponse> {

	public CreateContractOrderRequest() {
		getHeaderInfos().setCode("createContractOrder");
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	/**
	 * The ApiConfig.GpFlag enum constant itself is passed to put, not a string form of it, so its
	 * encoding is left to put.
	 */
	public void setGpFlag(ApiConfig.GpFlag gpFlag) {
		put("GpFlag", gpFlag);
	}

	/**
	 * The whole list goes in under the single key "OptProdId", not one entry per item.
	 */
	public void setOptProdId(List<OptProdId> optProdId) {
		put("OptProdId", optProdId);
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setNewPhoneNumber(String newPhoneNumber) {
		put("NewPhoneNumber", newPhoneNumber);
	}

	public void setPhoneNumber(String phoneNumber) {
		put("PhoneNumber", phoneNumber);
	}

	public void setComboId(String comboId) {
		put("ComboId", comboId);
	}

	public void setOptSalesProdId(String optSalesProdId) {
		put("OptSalesProdId", optSalesProdId);
	}

	public void setCashSalesProdId(String cashSalesProdId) {
		put("CashSalesProdId", cashSalesProdId);
	}

	public void setContractId(String contractId) {
		put("ContractId", contractId);
	}

	public void setSalesProdId(String salesProdId) {
		put("SalesProdId", salesProdId);
	}

	/**
	 * Each call invokes httpPost again and parses the result into a new response object. Nothing
	 * here keeps an earlier result.
	 */
	@Override
	public CreateContractOrderResponse getResponse() {
		CreateContractOrderResponse response = new CreateContractOrderResponse();
		response.parseXML(httpPost());
		return response;
	}

}
