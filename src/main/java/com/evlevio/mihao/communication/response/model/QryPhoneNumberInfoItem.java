/*
 * Plain holder for one phone number's region, monthly prestore, level and tariff id. Its fields
 * start null, and toString prints null for any field left unset.
 */
package com.evlevio.mihao.communication.response.model;

public class QryPhoneNumberInfoItem {
	public String phoneNumber;// 电话号码
	public String province;// 归属省
	public String city;// 归属市
	public String prepayMent;// 月预存
	public String level;// 档次
	public String salesProdId;// 资费编号

	@Override
	public String toString() {
		return "QryPhoneNumberInfoItem [phoneNumber=" + phoneNumber
				+ ", province=" + province + ", city=" + city + ", prepayMent="
				+ prepayMent + ", level=" + level + ", salesProdId="
				+ salesProdId + "]";
	}
}
