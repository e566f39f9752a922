/*
 * Builds the contract-phone order call tagged "createOrderUni". It carries the same shop, flag,
 * UIM, user, phone, combo and product keys as the other order calls, plus ContractId,
 * SubPhoneNumber, OptPackages and BlockInfo. getResponse parses the httpPost result into a new
 * CreateContractOrderUniResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.model.BlockInfo;
import com.evlevio.mihao.communication.request.model.OptPackages;
import com.evlevio.mihao.communication.response.CreateContractOrderUniResponse;

/**
 * 合约机提交订单
 */
public class CreateOrderUniRequest extends Request<CreateContractOrderUniResponse> {

	public CreateOrderUniRequest() {
		getHeaderInfos().setCode("createOrderUni");
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setGpFlag(ApiConfig.GpFlag gpFlag) {
		// The ApiConfig.GpFlag constant is put directly, not as a string.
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

	public void setContractId(String contractId) {
		// The contract id goes under "ContractId", separate from ComboId and SalesProdId.
		put("ContractId", contractId);
	}

	public void setSalesProdId(String salesProdId) {
		put("SalesProdId", salesProdId);
	}

	public void setSubPhoneNumber(String subPhoneNumber) {
		// SubPhoneNumber is a key of its own, next to PhoneNumber and NewPhoneNumber.
		put("SubPhoneNumber", subPhoneNumber);
	}

	public void setOptPackagesList(OptPackages optPackages) {
		// A single OptPackages object is put under "OptPackages", even though the method name says
		// List.
		put("OptPackages", optPackages);
	}

	public void setBlockInfo(BlockInfo blockInfo) {

		// The BlockInfo object is handed to put under "BlockInfo" as is.
		put("BlockInfo", blockInfo);

	}

	@Override
	public CreateContractOrderUniResponse getResponse() {
		CreateContractOrderUniResponse response = new CreateContractOrderUniResponse();
		response.parseXML(httpPost());
		return response;
	}

}
