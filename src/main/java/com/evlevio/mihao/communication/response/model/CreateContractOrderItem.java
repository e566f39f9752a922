/*
 * Holds one sales product line of a contract order. It covers product identity, package and
 * contract text, old and new phone numbers, area codes, several prices and a prepaid amount. All
 * fields are uninitialised Strings, so an unset value is null rather than empty, and nothing here
 * checks formats or ranges.
 */
package com.evlevio.mihao.communication.response.model;

public class CreateContractOrderItem
{
	/**
	 * 产品编码
	 */
	public String salesProCode;

	/**
	 * 套餐描述
	 */
	public String comboDescription;

	/**
	 * 购买数量
	 */
	public String count;

	/**
	 * 备注
	 */
	public String remark;

	/**
	 * 地市编码
	 */
	public String areaCode;

	/**
	 * Kept as a raw String; no numeric parsing happens in this class.
	 */
	public String phoneNumberPrestoreAmount;

	/**
	 * 省份编码
	 */
	public String provinceCode;

	/**
	 * 号码:1-可以带回，0-不可以带回
	 */
	public String exchangeStatusDescription;

	
	/**
	 * Carried alongside salesProCode; the two are stored separately and neither is derived from
	 * the other.
	 */
	public String salesProId;
	
	/**
	 * 旧手机号码
	 */
	public String phoneNumber;

	/**
	 * 新手机号码
	 */
	public String newPhoneNumber;

	/**
	 * 是否可以带号
	 */
	public String exchangeStatusCode;

	/**
	 * 可以带号:1-可以带回，0-不可以带回
	 */
	public String commented;

	/**
	 * 集团描述（组合类型）
	 */
	public String salesProdType;

	/**
	 * 产品名称
	 */
	public String salesProName;

	/**
	 * 优惠价格（购机款/款差）
	 */
	public String price;

	/**
	 * 号码价格
	 */
	public String phoneNumberPrice;

	/**
	 * 合约描述;
	 */
	public String contractDescription;

	/**
	 * 合约价格
	 */
	public String realPrice;

	/**
	 * 产品图标
	 */
	public String salesProIconUrl;
	
	/**
	 * 预存款
	 */
	public String prePaidFee;

	/**
	 * Fields print in a different order from their declarations, and prePaidFee comes last.
	 * CreateShopCartOrderItem prints the same label and fields, but without prePaidFee.
	 */
	@Override
    public String toString()
    {
	    return "CreateContractOrderItem [salesProCode=" + salesProCode
	            + ", comboDescription=" + comboDescription + ", count=" + count
	            + ", remark=" + remark + ", areaCode=" + areaCode
	            + ", phoneNumberPrestoreAmount=" + phoneNumberPrestoreAmount
	            + ", provinceCode=" + provinceCode
	            + ", exchangeStatusDescription=" + exchangeStatusDescription
	            + ", salesProId=" + salesProId + ", commented=" + commented
	            + ", newPhoneNumber=" + newPhoneNumber + ", salesProdType="
	            + salesProdType + ", exchangeStatusCode=" + exchangeStatusCode
	            + ", price=" + price + ", salesProName=" + salesProName
	            + ", phoneNumber=" + phoneNumber + ", phoneNumberPrice="
	            + phoneNumberPrice + ", contractDescription="
	            + contractDescription + ", realPrice=" + realPrice
	            + ", salesProIconUrl=" + salesProIconUrl + ", prePaidFee="
	            + prePaidFee + "]";
    }
	
}
