/*
 * Describes one order as flat string fields plus its QryOrderListItem lines. It is Serializable,
 * so it can be passed as a whole, and toString gives a one-line summary for logging.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;
import java.util.List;

public class DataList implements Serializable {
	public static final long serialVersionUID = -7060210544600464482L;
	public String abType;
	public String orderPrice;
	public String orderPayedDate;
	public String offerType;
	public String payConfirmedTime;
	public String exchangeStatus;
	public String consigneeName;
	public String orderType;
	public String payConfirmed;
	public String orderCreatedDate;
	public String orderStatusDescription;
	public String orderStatusCode;
	public String shopId;
	public String gifts;
	public String orderId;
	/**
	 * Order lines; it has no initializer, so it stays null unless assigned, and toString then
	 * prints "items=null".
	 */
	public List<QryOrderListItem> items;
	public String comboDescription;
	public String opDescription;
	/**
	 * phone_Number and phoneNumber are two independent fields; nothing here copies one into the
	 * other.
	 */
	public String phone_Number;
	public String statusCode;
	public String statusName;
	public String phoneNumber;
	
	
	/**
	 * Prints fields from abType through items only; orderPrice appears under the label "price",
	 * and the fields declared after items are left out.
	 */
	@Override
	public String toString() {
		return "DataList [abType=" + abType + ", price=" + orderPrice
				+ ", orderPayedDate=" + orderPayedDate + ", offerType="
				+ offerType + ", payConfirmedTime=" + payConfirmedTime
				+ ", exchangeStatus=" + exchangeStatus + ", consigneeName="
				+ consigneeName + ", orderType=" + orderType
				+ ", payConfirmed=" + payConfirmed + ", orderCreatedDate="
				+ orderCreatedDate + ", orderStatusDescription="
				+ orderStatusDescription + ", orderStatusCode="
				+ orderStatusCode + ", shopId=" + shopId + ", gifts=" + gifts
				+ ", orderId=" + orderId + ", items=" + items + "]";
	}

	
	
	
	
}
