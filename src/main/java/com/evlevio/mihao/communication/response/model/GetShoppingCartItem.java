/*
 * Describes one shopping cart line: its ids, product name, icon, titles and type. Each is a plain
 * string, numbers included, so a caller needs to parse it before doing arithmetic.
 */
package com.evlevio.mihao.communication.response.model;

public class GetShoppingCartItem {
	public String id;
	public String userId;
	public String phoneNumber;
	public String shopId;
	public String salesProdId;
	public String salesProdName;
	public String icon;
	public String numbers;
	public String titleShort;
	public String titleLong;
	public String salesProdType;
	
	/**
	 * Prints every field in declaration order.
	 */
	@Override
	public String toString() {
		return "GetShoppingCartItem [id=" + id + ", userId=" + userId
				+ ", phoneNumber=" + phoneNumber + ", shopId=" + shopId
				+ ", salesProdId=" + salesProdId + ", salesProdName="
				+ salesProdName + ", icon=" + icon + ", numbers=" + numbers
				+ ", titleShort=" + titleShort + ", titleLong=" + titleLong
				+ ", salesProdType=" + salesProdType + "]";
	}
	
	
}
