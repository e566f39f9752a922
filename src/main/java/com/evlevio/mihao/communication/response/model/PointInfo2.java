/*
 * Describes one item from a points catalogue as twelve private strings, each with a getter and
 * setter and no other logic. It has the same fields as PointInfo minus CommodityInfo. Because it
 * does not share a type with PointInfo, one cannot be passed where the other is expected.
 */
package com.evlevio.mihao.communication.response.model;

public class PointInfo2 {

	/**
	 * Every field starts as "", so the getters return empty text rather than null until a setter
	 * stores something else.
	 */
	private String CommodityID = ""; // 积分兑换所有商品id
	private String CategoryName = "";
	private String SmallCategoryName = "";
	private String PicUrl = "";
	/**
	 * Prices stay as text exactly as set; arithmetic or comparison needs parsing by the caller.
	 */
	private String IntegralPrice = ""; // 积分价格
	private String MoneyPrice = ""; // 金额
	private String AllowChannel = "";
	private String CustomAttribute = "";
	private String CommodityName = ""; // 名称
	private String TypeId = ""; // 积分兑换商品分类id
	private String CategoryID = "";
	private String SmallCategoryID = "";  // 积分兑换商品小分类id

	public String getCommodityID() {
		return CommodityID;
	}

	/**
	 * Setters store the argument unchanged, so passing null replaces the empty default, and the
	 * matching getter then returns null.
	 */
	public void setCommodityID(String value) {
		this.CommodityID = value;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String value) {
		this.CategoryName = value;
	}

	public String getSmallCategoryName() {
		return SmallCategoryName;
	}

	public void setSmallCategoryName(String value) {
		this.SmallCategoryName = value;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String value) {
		this.PicUrl = value;
	}

	public String getIntegralPrice() {
		return IntegralPrice;
	}

	public void setIntegralPrice(String value) {
		this.IntegralPrice = value;
	}

	public String getMoneyPrice() {
		return MoneyPrice;
	}

	public void setMoneyPrice(String value) {
		this.MoneyPrice = value;
	}

	public String getAllowChannel() {
		return AllowChannel;
	}

	public void setAllowChannel(String value) {
		this.AllowChannel = value;
	}

	public String getCustomAttribute() {
		return CustomAttribute;
	}

	public void setCustomAttribute(String value) {
		this.CustomAttribute = value;
	}

	public String getCommodityName() {
		return CommodityName;
	}

	public void setCommodityName(String value) {
		this.CommodityName = value;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String value) {
		this.TypeId = value;
	}

	public String getCategoryID() {
		return CategoryID;
	}

	public void setCategoryID(String value) {
		this.CategoryID = value;
	}

	public String getSmallCategoryID() {
		return SmallCategoryID;
	}

	public void setSmallCategoryID(String value) {
		this.SmallCategoryID = value;
	}
}
