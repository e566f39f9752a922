/*
 * Builds the qryFreightStateInfo call for one OrderId and parses the httpPost result into a
 * QryFreightStateInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryFreightStateInfoResponse;

/**
 * 快递状态查询
 * 
 */
public class QryFreightStateInfoRequest extends Request<QryFreightStateInfoResponse> {

	/**
	 * 实例化QryFreightStateInfoRequest.
	 */
	public QryFreightStateInfoRequest() {
		super();
		getHeaderInfos().setCode("qryFreightStateInfo");
	}

	/**
	 * Set the OrderId
	 * 
	 * @param value
	 *            ：订单ID
	 */
	public void setOrderId(String value) {
		// OrderId is the same key the pay requests use, so the header code set in the constructor
		// is what tells this call apart.
		put("OrderId", value);
	}

	@Override
	public QryFreightStateInfoResponse getResponse() {
		QryFreightStateInfoResponse response = new QryFreightStateInfoResponse();
		response.parseXML(httpPost());
		return response;
	}

}
