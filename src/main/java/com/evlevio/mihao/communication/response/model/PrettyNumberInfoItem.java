/*
 * Holds one phone-number listing as six private strings with plain accessors and a toString naming
 * every field.
 */
package com.evlevio.mihao.communication.response.model;

public class PrettyNumberInfoItem {
	/**
	 * No field is initialized, so each getter returns null until its setter runs.
	 */
	private String phoneNumber;
	private String province;
	private String city;
	private String prepayMent;
	private String level;
	private String salesProdId;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPrepayMent() {
		return prepayMent;
	}

	/**
	 * prepayMent stays as text and is never parsed here.
	 */
	public void setPrepayMent(String prepayMent) {
		this.prepayMent = prepayMent;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSalesProdId() {
		return salesProdId;
	}

	public void setSalesProdId(String salesProdId) {
		this.salesProdId = salesProdId;
	}

	@Override
	public String toString() {
		// Fields appear in declaration order, and a null one prints as "null".
		return "PrettyNumberInfoItem [phoneNumber=" + phoneNumber
				+ ", province=" + province + ", city=" + city + ", prepayMent="
				+ prepayMent + ", level=" + level + ", salesProdId="
				+ salesProdId + "]";
	}
}
