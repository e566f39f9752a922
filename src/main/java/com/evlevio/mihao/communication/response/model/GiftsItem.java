/*
 * Lists one gift's name, icon, count, remark and product identifiers, all as strings.
 */
package com.evlevio.mihao.communication.response.model;

public class GiftsItem {
	public String name;
	public String iconUrl;
	public String count;
	public String remark;
	public String giftSalesProdCode;
	public String giftSalesProdId;
	
}
