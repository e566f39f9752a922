/*
 * Serializable main order record: order, channel, user and shop ids, market and order amounts in
 * yuan as Strings, and a gift group that stays null until set.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

public class CreateOrderGRMainOrder implements Serializable{
	/**订单ID**/
	public String orderId = "";
	/**渠道编码**/
	public String opCode = "";
	/**市场价(元)**/
	public String marketPrice = "";
	/**订购金额(元)**/
	public String realPrice = "";
	/**用户ID**/
	public String userId = "";
	/**商店ID**/
	public String shopId = "";
	/**礼品**/
	public CreateOrderGRGift gift = null;
	
	
}
