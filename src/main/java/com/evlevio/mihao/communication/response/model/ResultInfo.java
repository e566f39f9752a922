/*
 * Carries one subscribed product offer record as public string fields, from the product and
 * provider identifiers through the subscription status and its time window. Nothing is
 * initialised, so unset fields stay null, and toString prints each field as name=value on a single
 * line.
 */
package com.evlevio.mihao.communication.response.model;

public class ResultInfo {
	public String vProductId;
	public String vProductName;
	public String sPID;
	public String sPName;
	public String productOfferId;
	public String productOfferName;
	public String chargingPolicyCN;
	public String productOfferType;
	//订购状态
	public String status;
	public String subscribeTime;
	public String effDate;
	public String expDate;
	@Override
	public String toString() {
		return "ResultInfo [vProductId=" + vProductId + ", vProductName="
				+ vProductName + ", sPID=" + sPID + ", sPName=" + sPName
				+ ", productOfferId=" + productOfferId + ", productOfferName="
				+ productOfferName + ", chargingPolicyCN=" + chargingPolicyCN
				+ ", productOfferType=" + productOfferType + ", status="
				+ status + ", subscribeTime="
				+ subscribeTime + ", effDate=" + effDate + ", expDate="
				+ expDate + "]";
	}

}
