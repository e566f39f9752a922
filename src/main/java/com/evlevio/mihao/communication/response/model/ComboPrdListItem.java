/*
 * Describes one package product by stock, type, icon, name and discount and market prices, plus
 * the gifts that come with it.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class ComboPrdListItem {
	/**类型:0-0元购机，1-合约计划，2-包年优惠**/
	public String abType = "";
	/**库存:0-代表无货，1-有货**/
	public String stock = "";
	public String iconUrl = "";
	/**类型:0-0元购机，1-合约计划，2-包年优惠**/
	public String salesProdType = "";
	public String salesProdId = "";
	public String name = "";
	/**特惠图标**/
	public String disIcoUrl = "";
	/**特惠信息**/
	public String disInfo = "";
	/**特惠价格**/
	public String disPrice = "";
	/**市场价格**/
	public String marketPrice = "";
	/**
	 * Starts as an empty list, so gifts can be added without creating the list first.
	 */
	public List<ComboPrdListGiftItem> giftItemList = new ArrayList<ComboPrdListGiftItem>();
}
