package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryDiscountResponse;

/**
 * 折扣查询
 * 
 */
public class QryDiscountRequest extends Request<QryDiscountResponse> {

	/** 实例化QryDiscountRequest. */
	public QryDiscountRequest() {
		super();
		// Header code qryDiscount identifies this query to the server.
		getHeaderInfos().setCode("qryDiscount");
	}

	/**
	 * Set the ShopId
	 * 
	 * @param value
	 *            ：渠道商ID
	 */
	public void setShopId(String value) {
		put("ShopId", value);
	}

	/**
	 * Set the Amount
	 * 
	 * @param value
	 *            ：金额
	 */
	public void setAmount(String value) {
		// Amount is passed as a string and sent unchanged; no unit conversion here.
		put("Amount", value);
	}

	/**
	 * Set the Type
	 * 
	 * @param value
	 *            ：类型
	 */
	public void setType(String value) {
		put("Type", value);
	}

	/**
	 * Set the ProvinceCode
	 * 
	 * @param value
	 *            ：省份编码
	 */
	public void setProvinceCode(String value) {
		put("ProvinceCode", value);
	}

	/**
	 * Set the CityCode
	 * 
	 * @param value
	 *            ：城市编码
	 */
	public void setCityCode(String value) {
		put("CityCode", value);
	}

	/**
	 * Set the PhoneType
	 * 
	 * @param value
	 *            ：手机类型
	 */
	public void setPhoneType(String value) {
		put("PhoneType", value);
	}

	/**
	 * Each call posts whichever of the six fields have been set and parses a new reply.
	 */
	@Override
	public QryDiscountResponse getResponse() {
		QryDiscountResponse response = new QryDiscountResponse();
		response.parseXML(httpPost());
		return response;
	}

}
