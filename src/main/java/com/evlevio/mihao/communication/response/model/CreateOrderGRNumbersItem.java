package com.evlevio.mihao.communication.response.model;

/**
 * String fields default to empty, but gift starts null and needs a check before use. minExpense
 * and prestoreAmount are text.
 */
public class CreateOrderGRNumbersItem {
	/**客户类型：1-A类，2-B类**/
	public String generalType = "";
	/**销售品号码<subNumber>**/
	public String subNumber = "";
	/**给定号码<oldNumber>**/
	public String oldNumber = "";
	/**uimType**/
	public String uimType = "";
	/**号码**/
	public String number = "";
	/**预存金**/
	public String prestoreAmount = "";
	/**省份编码**/
	public String provinceCode = "";
	/**城市编码**/
	public String cityCode = "";
	/**省份名称**/
	public String provinceName = "";
	/**城市名称**/
	public String cityName = "";
	/**运营商编号**/
	public String opCode = "";
	/**最低消费(元)**/
	public String minExpense = "";
	/**礼品**/
	public CreateOrderGRGift gift = null;
}
