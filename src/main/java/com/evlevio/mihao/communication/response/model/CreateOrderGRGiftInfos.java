/*
 * Serializable gift line of a GR order, the element type of every list in CreateOrderGRGift. It
 * holds ids, type codes, names, codes, an icon and market and real prices as Strings defaulting to
 * empty.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

public class CreateOrderGRGiftInfos implements Serializable{
	/**产品ID**/
	public String id = "";
	/**产品数量**/
	public String count = "";
	/**产品类型：2-销售品，5-业务号码**/
	public String idType = "";
	/**产品名称**/
	public String name = "";
	/**产品编码**/
	public String code = "";
	/**销售品类型：3-合约;4-优惠**/
	public String offerType = "";
	/**icon图标的地址**/
	public String iconUrl = "";
	/**市场价格**/
	public String marketPrice = "";
	/**是否主题：0-是，1-否**/
	public String isMain = "";
	/**产品编码**/
	public String opCode = "";
	/**真实价格**/
	public String realPrice = "";
}
