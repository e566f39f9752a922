/*
 * Holds one sales product line of a 经惠享 order response. It has the product, phone number and price
 * fields of the contract order item, plus subPhoneNumber, SIM card data, per-item gifts and
 * optional block info. Strings default to empty and itemGifts to an empty list, but blockInfo
 * starts null, so it must be checked before use.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 经惠享提交订单响应返回的销售商品条目
 */
public class CreateOrderJGItem {
	public String salesProCode = "";

	public String comboDescription = "";

	public String count = "";

	public String remark = "";

	public String areaCode = "";

	public String phoneNumberPrestoreAmount = "";

	public String provinceCode = "";

	public String exchangeStatusDescription = "";

	public String salesProId = "";

	public String commented = "";

	public String newPhoneNumber = "";

	public String subPhoneNumber = "";

	public String salesProdType = "";

	public String exchangeStatusCode = "";

	public String price = "";

	public String salesProName = "";

	public String phoneNumber = "";

	public String phoneNumberPrice = "";

	public String contractDescription = "";

	public String realPrice = "";
	
	public String salesProIconUrl = "";
	
	public List<CreateOrderJGItemGiftItem> itemGifts = new ArrayList<CreateOrderJGItemGiftItem>();

	/**购机款**/
	public String uimPrice = "";
	/**SIM卡卡号**/
	public String UimCode = "";
	
	public CreateOrderJGItemBlockInfo blockInfo = null;
}
