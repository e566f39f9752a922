/*
 * Builds the qryContractPackage call from a product id and a contract id and parses the httpPost
 * result into a QryContractPackageResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryContractPackageResponse;

/**
 * 合约套餐查询
 * 
 */
public class QryContractPackageRequest extends Request<QryContractPackageResponse> {

	/** 实例化QryContractPackageRequest. */
	public QryContractPackageRequest() {
		super();
		getHeaderInfos().setCode("qryContractPackage");

	}

	/**
	 * Set the SalesproductId
	 * 
	 * @param value
	 *            ：3C商品ID
	 */
	public void setSalesproductId(String value) {
		// Here the key is spelled SalesproductId in full, unlike the SalesProdid key of the combo
		// type request, even though both setters have the same name.
		put("SalesproductId", value);
	}

	/**
	 * Set the ContractId
	 * 
	 * @param value
	 *            ：合约ID
	 */
	public void setContractId(String value) {
		put("ContractId", value);
	}

	@Override
	public QryContractPackageResponse getResponse() {
		QryContractPackageResponse response = new QryContractPackageResponse();
		response.parseXML(httpPost());
		return response;
	}

}
