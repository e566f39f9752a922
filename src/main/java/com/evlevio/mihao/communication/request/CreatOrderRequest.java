/*
 * Builds the order-submit call: the constructor tags the header with "submitOrder", each setter
 * hands one value to put under a lowercase key, and getResponse passes the text from httpPost to
 * the parseXML method of a new CreatOrderResonse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.response.CreatOrderResonse;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

/**
 * 提交订单
 */

public class CreatOrderRequest extends Request<CreatOrderResonse> {

	public String userId; // 用户id
	public String orderId; // 订单id
	public String remark; // 备注
	public CustomerInfo customerInfo; // 客户信息
	public String byType; // 以 isOthers 字段提交

	public CreatOrderRequest() {
		getHeaderInfos().setCode("submitOrder");
	}

	public void setRemark(String remark) {
		put("remark", remark);
	}

	/**
	 * The value goes under the key "userId", whatever the method's spelling.
	 */
	public void setuSerId(String userId) {
		put("userId", userId);
	}

	public void setOrderId(String orderId) {
		put("orderId", orderId);
	}

	public void setDqId(String DqId) {
		put("dqId", DqId);
	}

	public void setByType(String byType) {
		// The value is stored under "isOthers", not under the setter's own name.
		put("isOthers", byType);
	}

	/**
	 * Parses customerInfo.toString() into a JSON object before calling put. On a JSONException the
	 * stack trace is printed and nothing is put. A null argument fails at toString with a
	 * NullPointerException, which this catch does not handle.
	 */
	public void setCustomerInfo(CustomerInfo customerInfo) {
		try {
			put("customerInfo", NBSJSONObjectInstrumentation.init(customerInfo.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public CreatOrderResonse getResponse() {
		CreatOrderResonse response = new CreatOrderResonse();
		response.parseXML(httpPost());
		return response;
	}
}
