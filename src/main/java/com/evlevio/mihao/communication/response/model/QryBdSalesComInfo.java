/*
 * Holds one sales product's details as nineteen strings, two nested objects and three lists, with
 * a getter and setter for each and no other logic. The strings start empty, the package and
 * share-config objects start null, and the lists start as empty ArrayLists. Callers therefore need
 * null checks only on the two objects, unless a setter was given null.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field makes previously serialized instances fail with
 * InvalidClassException. Writing also needs the two nested types and the list elements to be
 * serializable.
 */
@SuppressWarnings("serial")
public class QryBdSalesComInfo implements Serializable{
	private String name = "";
	private String iconUrl = "";
	private String disIcoUrl = "";
	private String disInfo = "";
	private String disPrice = "";
	private String detail = "";
	private String withNumber = "";
	/**
	 * stock, the prices and hyCount are held as text and never parsed here, so numeric checks
	 * belong to the caller.
	 */
	private String stock = "";
	private String comboInfoUrl = "";
	private String marketPrice = "";
	private String salesProdType = "";
	private String salesProdId = "";
	private String abType = "";
	private String salesProdPicInfo = "";
	private String ggcs = "";
	private String gwts = "";
	private String packageUrl = "";
	private String salesProdZt = "";
	private String hyCount = "";
	/**
	 * Stays null until its setter is called, unlike the strings and lists, which start with
	 * non-null values.
	 */
	private QryBdSalesComInfoPackage comInfoPackage = null;
	private QryBdSalesComInfoShareConfig comInfoShareConfig = null;
	private List<SlsPrdListGiftItem> giftList = new ArrayList<>();
	private List<QryBdSalesComInfoAlbumItem> photoAlbumList = new ArrayList<>();
	private List<QryBdSalesComInfoYckItem> yckList = new ArrayList<>();

	public String getSalesProdZt() {
		return salesProdZt;
	}

	public void setSalesProdZt(String salesProdZt) {
		this.salesProdZt = salesProdZt;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public String getSalesProdPicInfo() {
		return salesProdPicInfo;
	}

	public void setSalesProdPicInfo(String salesProdPicInfo) {
		this.salesProdPicInfo = salesProdPicInfo;
	}

	public String getGgcs() {
		return ggcs;
	}

	public void setGgcs(String ggcs) {
		this.ggcs = ggcs;
	}

	public String getGwts() {
		return gwts;
	}

	public void setGwts(String gwts) {
		this.gwts = gwts;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDisIcoUrl() {
		return disIcoUrl;
	}

	public void setDisIcoUrl(String disIcoUrl) {
		this.disIcoUrl = disIcoUrl;
	}

	public String getDisInfo() {
		return disInfo;
	}

	public void setDisInfo(String disInfo) {
		this.disInfo = disInfo;
	}

	public String getDisPrice() {
		return disPrice;
	}

	public void setDisPrice(String disPrice) {
		this.disPrice = disPrice;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getWithNumber() {
		return withNumber;
	}

	public void setWithNumber(String withNumber) {
		this.withNumber = withNumber;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getComboInfoUrl() {
		return comboInfoUrl;
	}

	public void setComboInfoUrl(String comboInfoUrl) {
		this.comboInfoUrl = comboInfoUrl;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getSalesProdType() {
		return salesProdType;
	}

	public void setSalesProdType(String salesProdType) {
		this.salesProdType = salesProdType;
	}

	public String getSalesProdId() {
		return salesProdId;
	}

	public void setSalesProdId(String salesProdId) {
		this.salesProdId = salesProdId;
	}

	public String getAbType() {
		return abType;
	}

	public void setAbType(String abType) {
		this.abType = abType;
	}

	public QryBdSalesComInfoPackage getComInfoPackage() {
		return comInfoPackage;
	}

	public void setComInfoPackage(QryBdSalesComInfoPackage comInfoPackage) {
		this.comInfoPackage = comInfoPackage;
	}

	public QryBdSalesComInfoShareConfig getComInfoShareConfig() {
		return comInfoShareConfig;
	}

	public void setComInfoShareConfig(QryBdSalesComInfoShareConfig comInfoShareConfig) {
		this.comInfoShareConfig = comInfoShareConfig;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing items through it changes this
	 * object.
	 */
	public List<SlsPrdListGiftItem> getGiftList() {
		return giftList;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show here, and passing
	 * null makes getGiftList return null.
	 */
	public void setGiftList(List<SlsPrdListGiftItem> giftList) {
		this.giftList = giftList;
	}

	/**
	 * Same sharing as giftList: the stored list is the one callers hold.
	 */
	public List<QryBdSalesComInfoAlbumItem> getPhotoAlbumList() {
		return photoAlbumList;
	}

	public void setPhotoAlbumList(List<QryBdSalesComInfoAlbumItem> photoAlbumList) {
		this.photoAlbumList = photoAlbumList;
	}

	public List<QryBdSalesComInfoYckItem> getYckList() {
		return yckList;
	}

	/**
	 * The reference is kept as given, including null.
	 */
	public void setYckList(List<QryBdSalesComInfoYckItem> yckList) {
		this.yckList = yckList;
	}

	public String getHyCount() {
		return hyCount;
	}

	public void setHyCount(String hyCount) {
		this.hyCount = hyCount;
	}
}
