package com.evlevio.mihao.communication.response.model;

/**
 * 订单详情，申请号码的历史状态
 */
public class StatusHistoryItem {
	//State code of number apply process
	public String statusCode;
	/**
	 * Time stamp of number apply process
	 */
	public String statusTime;
	/**
	 * Both fields start as null, which toString prints as "null".
	 */
	@Override
	public String toString() {
		return "StatusHistoryItem [statusCode=" + statusCode + ", statusTime="
				+ statusTime + "]";
	}
	

}
