/*
 * Holds four code Strings for an order item's blockInfo, each empty by default.
 */
package com.evlevio.mihao.communication.response.model;

public class CreateOrderJGItemBlockInfo {
	public String optCodes = "";
	public String smsCode = "";
	public String flowCode = "";
	public String voiceCode = "";
}
