/*
 * Holds six gift fields for one order response entry, each an empty String by default, so unset
 * values never read as null.
 */
package com.evlevio.mihao.communication.response.model;

/**
 * 经惠享提交订单响应返回的礼品条目
 */
public class CreateOrderJGGiftItem {
	public String giftSalesProdId = "";

	public String giftSalesProdCode = "";

	public String name = "";

	public String iconUrl = "";

	public String count = "";

	public String remark = "";
}
