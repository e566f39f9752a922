/*
 * Gift attached to a single 经惠享 order item, with the same six String fields as
 * CreateOrderJGGiftItem.
 */
package com.evlevio.mihao.communication.response.model;

public class CreateOrderJGItemGiftItem {
	public String giftSalesProdId = "";
	public String giftSalesProdCode = "";
	public String name = "";
	public String iconUrl = "";
	public String count = "";
	public String remark = "";
}
