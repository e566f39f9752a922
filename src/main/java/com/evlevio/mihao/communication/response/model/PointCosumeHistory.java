/*
 * Stores one record of spent points as nine private strings with plain getters and setters. It has
 * a toString that lists all nine fields.
 */
package com.evlevio.mihao.communication.response.model;

public class PointCosumeHistory {
	/**
	 * No field here has an initializer, so each getter returns null until its setter has run.
	 */
	private String point;
	private String giftDes;
	private String giftAmount;
	private String storeID;
	private String storeName;
	private String giftState;
	private String exchangeSource;
	private String pointType;
	private String pointCosumeTime;
	/**
	 * point and giftAmount stay as text and are never parsed here, so any numeric check falls to
	 * the caller.
	 */
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getGiftDes() {
		return giftDes;
	}
	public void setGiftDes(String giftDes) {
		this.giftDes = giftDes;
	}
	public String getGiftAmount() {
		return giftAmount;
	}
	public void setGiftAmount(String giftAmount) {
		this.giftAmount = giftAmount;
	}
	public String getStoreID() {
		return storeID;
	}
	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getGiftState() {
		return giftState;
	}
	public void setGiftState(String giftState) {
		this.giftState = giftState;
	}
	public String getExchangeSource() {
		return exchangeSource;
	}
	public void setExchangeSource(String exchangeSource) {
		this.exchangeSource = exchangeSource;
	}
	public String getPointType() {
		return pointType;
	}
	public void setPointType(String pointType) {
		this.pointType = pointType;
	}
	public String getPointCosumeTime() {
		return pointCosumeTime;
	}
	public void setPointCosumeTime(String pointCosumeTime) {
		this.pointCosumeTime = pointCosumeTime;
	}

	@Override
	public String toString() {
		// A field that is still null prints as the text "null", because string concatenation
		// converts it that way.
		return "PointCosumeHistory [point=" + point + ", giftDes=" + giftDes
				+ ", giftAmount=" + giftAmount + ", storeID=" + storeID
				+ ", storeName=" + storeName + ", giftState=" + giftState
				+ ", exchangeSource=" + exchangeSource + ", pointType="
				+ pointType + ", pointCosumeTime=" + pointCosumeTime + "]";
	}
}
