/*
 * Public-field holder for one sales product's price, name, code, icon and tariff data. toString
 * lists every field, printing null for unset ones.
 */
package com.evlevio.mihao.communication.response.model;

public class QrySalesProductList {
	public String price;// 价格
	public String abType;// 商品相似品的搜索条件
	/**
	 * Holds the text true or false rather than a boolean, so callers must compare or parse the
	 * string.
	 */
	public String stockStatus;// true/false
	public String iconUrl;// 地址
	public String name;// 名称
	public String code;// 编号
	public String salesProdType;// 资费类别
	public String salesProdId;// 资费编号

	@Override
	public String toString() {
		return "QrySalesProductList [price=" + price + ", abType=" + abType
				+ ", stockStatus=" + stockStatus + ", iconUrl=" + iconUrl
				+ ", name=" + name + ", code=" + code + ", salesProdType="
				+ salesProdType + ", salesProdId=" + salesProdId + "]";
	}
}
