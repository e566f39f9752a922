/*
 * Holds one exchangeable gift as strings for its name, id, count, price, value and a further
 * field. The constructor sets each to "".
 */
package com.evlevio.mihao.communication.response.model;

public class HdExchangeListItem {
	public String giftName;
	public String giftId;
	public String giftCount;
	public String giftPrice;
	public String giftValue;
	public String giftBz;
	
	public HdExchangeListItem() {
		giftName = "";
		giftId = "";
		giftCount = "";
		giftPrice = "";
		giftValue = "";
		giftBz = "";
	}
}
