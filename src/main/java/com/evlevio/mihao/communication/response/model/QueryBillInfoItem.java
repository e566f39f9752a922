/*
 * Pairs a charge type name with its charge, both as text. toString prints both.
 */
package com.evlevio.mihao.communication.response.model;

public class QueryBillInfoItem {
	public String chargeTypeName;// 费用类型名称。未出的前三个月月份
	public String charge;

	@Override
	public String toString() {
		return "QueryBillInfoItem [chargeTypeName=" + chargeTypeName
				+ ", charge=" + charge + "]";
	}
}
