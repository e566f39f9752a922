package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.ProductOfferInfoResponse;

/**
 * 销售品信息查询
 * 
 */
public class ProductOfferInfoRequest extends Request<ProductOfferInfoResponse> {

	/** 实例化ProductOfferInfoRequest. */
	public ProductOfferInfoRequest() {
		super();
		// Header code productOfferInfo identifies this query to the server.
		getHeaderInfos().setCode("productOfferInfo");
	}

	/**
	 * Set the PhoneNbr
	 * 
	 * @param value
	 *            ：电话号码
	 */
	public void setPhoneNbr(String value) {
		put("PhoneNbr", value);
	}

	/**
	 * Set the ProductOfferID
	 * 
	 * @param value
	 *            ：销售品ID
	 */
	public void setProductOfferId(String value) {
		// The key is ProductOfferID with upper-case ID, unlike the method name.
		put("ProductOfferID", value);
	}

	/**
	 * Set the ActionType
	 * 
	 * @param value
	 *            ：操作类型
	 */
	public void setActionType(ApiConfig.ActionType2 value) {
		// ActionType2 and ProductOfferType enums are passed to put as is, not turned into strings
		// here.
		put("ActionType", value);
	}

	/**
	 * Set the ProductOfferType
	 * 
	 * @param value
	 *            ：业务营销类型
	 */
	public void setProductOfferType(ApiConfig.ProductOfferType value) {
		put("ProductOfferType", value);
	}

	@Override
	public ProductOfferInfoResponse getResponse() {
		ProductOfferInfoResponse response = new ProductOfferInfoResponse();
		response.parseXML(httpPost());
		return response;
	}

}
