/*
 * Holds one sub-order: its id and type, lists of sales products and numbers that start empty, and
 * a gift group that stays null until assigned.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderGRSubOrdersItem {
	/**子订单的ID**/
	public String subOrderId = "";
	/**子订单类型**/
	public String subOrderType = "";
	/**子订单商品类型**/
	public List<CreateOrderGRSalesProdsItem> salesProds = new ArrayList<CreateOrderGRSalesProdsItem>();
	/**子订单号码类型**/
	public List<CreateOrderGRNumbersItem> numbers = new ArrayList<CreateOrderGRNumbersItem>();
	/**赠品类型**/
	public CreateOrderGRGift gift = null;
}
