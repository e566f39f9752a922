/*
 * Builds the qryFlowRemindStateInfo call from a phone number and a timestamp and parses the
 * httpPost result into a QryFlowRemindStateInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryFlowRemindStateInfoResponse;

/**
 * 流量提醒状态查询
 * 
 */
public class QryFlowRemindStateInfoRequest extends Request<QryFlowRemindStateInfoResponse> {

	/** 实例化QryFlowRemindStateInfoRequest. */
	public QryFlowRemindStateInfoRequest() {
		super();
		getHeaderInfos().setCode("qryFlowRemindStateInfo");
		// Puts "0" under TimeStamp at construction so the key is given even when setTimeStamp is
		// never called; setTimeStamp later puts under the same key.
		put("TimeStamp", "0");
	}

	/**
	 * Set the PhoneNum
	 * 
	 * @param value
	 *            ：手机号码
	 */
	public void setPhoneNum(String value) {
		put("PhoneNum", value);
	}

	/**
	 * Set the TimeStamp
	 * 
	 * @param value
	 *            ：时间戳，默认为"0"
	 */
	public void setTimeStamp(String value) {
		put("TimeStamp", value);
	}

	@Override
	public QryFlowRemindStateInfoResponse getResponse() {
		QryFlowRemindStateInfoResponse response = new QryFlowRemindStateInfoResponse();
		response.parseXML(httpPost());
		return response;
	}

}
