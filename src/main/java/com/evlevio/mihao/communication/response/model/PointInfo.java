/*
 * Describes one item from a points catalogue as thirteen private strings with a getter and setter
 * each and no other logic. The fields match PointInfo2's twelve plus CommodityInfo. The two
 * classes are unrelated types, so data moves between them only by copying fields.
 */
package com.evlevio.mihao.communication.response.model;

public class PointInfo {

	/**
	 * Every field starts as "", so a getter returns null only after its setter was given null.
	 */
	private String CommodityID = ""; // 积分兑换所有商品id
	private String CategoryName = "";
	private String SmallCategoryName = "";
	private String PicUrl = "";
	private String IntegralPrice = ""; // 积分价格
	/**
	 * Both prices are kept exactly as set and never parsed or checked, so "" means no value was
	 * supplied.
	 */
	private String MoneyPrice = ""; // 金额
	private String AllowChannel = "";
	/**
	 * This field is the one PointInfo2 lacks, so any copy between the two must leave it out.
	 */
	private String CommodityInfo = "";
	private String CustomAttribute = "";
	private String CommodityName = ""; // 名称
	private String TypeId = ""; // 积分兑换商品分类id
	private String CategoryID = "";
	private String SmallCategoryID = "";  // 积分兑换商品小分类id

	public String getCommodityID() {
		return CommodityID;
	}

	/**
	 * Each setter stores its argument unchanged; there is no trimming, validation or null check.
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

	public String getCommodityInfo() {
		return CommodityInfo;
	}

	public void setCommodityInfo(String value) {
		this.CommodityInfo = value;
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
