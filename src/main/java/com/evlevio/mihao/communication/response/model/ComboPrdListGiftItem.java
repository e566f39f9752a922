/*
 * Holds one gift attached to a package product: sales product id and code, name, icon, count and
 * remark.
 */
package com.evlevio.mihao.communication.response.model;

public class ComboPrdListGiftItem {
	public String giftSalesProdId = "";
	public String giftSalesProdCode = "";
	public String name = "";
	public String iconUrl = "";
	public String count = "";
	public String remark = "";
}
