/*
 * Reads a product-detail XML reply into fifteen string fields such as price, name, brand and stock
 * status. Once parsePublicXML returns true, the text is parsed into a DOM, and each field is
 * filled by the inherited getNodeValue from the Data element using its capitalised tag, such as
 * Price for price. An exception in either stage sets code 002 with a parse-failure description.
 * The getters return the stored strings unchanged.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 查询商品综合属性信息response
 * 
 */
public class QrySalesProductCompleteInfoResponse extends Response {

	/**
	 * 终端详情
	 */
	private String price;
	/**
	 * All values stay strings as received, so price, discount and stock arithmetic must convert
	 * and validate on the caller's side.
	 */
	private String abType;
	private String stockStatus;
	private String iconUrl;
	private String name;
	private String code;
	private String purchaseNote;
	private String afterService;
	private String salesProdDetail;
	private String parameterText;
	private String discountRate;
	private String brand;
	private String discount;
	private String marketPrice;
	private String salesProdType;

	@Override
	public boolean parseXML(String xml) {
		boolean b = false;

		try {
			b = parsePublicXML(xml);
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;
		}

		if (b) {
			try {

				Document doc = getDocument(xml);
				Element root = doc.getDocumentElement();

				// With several Data elements, each pass overwrites all fifteen fields, so the last
				// element wins; with none, every field keeps null on a fresh object.
				NodeList list = root.getElementsByTagName("Data");
				for (int i = 0; i < list.getLength(); i++) {
					Element channelNodes = (Element) list.item(i);

					// Each name passed must match the reply's tag exactly, because a mismatch
					// leaves the field with whatever getNodeValue returns for an absent tag.
					price = getNodeValue(channelNodes, "Price");
					abType = getNodeValue(channelNodes, "AbType");
					stockStatus = getNodeValue(channelNodes, "StockStatus");
					iconUrl = getNodeValue(channelNodes, "IconUrl");
					name = getNodeValue(channelNodes, "Name");
					code = getNodeValue(channelNodes, "Code");
					purchaseNote = getNodeValue(channelNodes, "PurchaseNote");
					afterService = getNodeValue(channelNodes, "AfterService");
					salesProdDetail = getNodeValue(channelNodes, "SalesProdDetail");
					parameterText = getNodeValue(channelNodes, "ParameterText");
					discountRate = getNodeValue(channelNodes, "DiscountRate");
					brand = getNodeValue(channelNodes, "Brand");
					discount = getNodeValue(channelNodes, "Discount");
					marketPrice = getNodeValue(channelNodes, "MarketPrice");
					salesProdType = getNodeValue(channelNodes, "SalesProdType");
				}

				// Only code 0000 sets success; for other codes the fields are still filled and the
				// flag is not touched.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}

		// This reports the public parse alone, so it can be true while the body step failed with
		// code 002.
		return b;
	}

	/**
	 * @return 价格
	 */
	public String getPrice() {
		// This and the getters below return null until a parse has read a Data element.
		return price;
	}

	/**
	 * @return AB价
	 */
	public String getAbType() {
		return abType;
	}

	/**
	 * @return 库存
	 */
	public String getStockStatus() {
		return stockStatus;
	}

	/**
	 * @return 图片地址
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * @return 产品名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return 产品ID
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return 购买须知
	 */
	public String getPurchaseNote() {
		return purchaseNote;
	}

	/**
	 * @return 售后说明
	 */
	public String getAfterService() {
		return afterService;
	}

	/**
	 * @return 规格参数
	 */
	public String getSalesProdDetail() {
		return salesProdDetail;
	}

	/**
	 * @return 参数
	 */
	public String getParameterText() {
		return parameterText;
	}

	/**
	 * @return 折扣率
	 */
	public String getDiscountRate() {
		return discountRate;
	}

	/**
	 * @return 品牌名字
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * @return 折扣
	 */
	public String getDiscount() {
		return discount;
	}

	/**
	 * @return 市价
	 */
	public String getMarketPrice() {
		return marketPrice;
	}

	/**
	 * @return 产品类型
	 */
	public String getSalesProdType() {
		return salesProdType;
	}

	/**
	 * Lists every field so a logged reply shows the whole parsed state.
	 */
	@Override
	public String toString() {
		return "QrySalesProductCompleteInfoResponse [price=" + price + ", abType=" + abType + ", stockStatus="
				+ stockStatus + ", iconUrl=" + iconUrl + ", name=" + name + ", code=" + code + ", purchaseNote="
				+ purchaseNote + ", afterService=" + afterService + ", salesProdDetail=" + salesProdDetail
				+ ", parameterText=" + parameterText + ", discountRate=" + discountRate + ", brand=" + brand
				+ ", discount=" + discount + ", marketPrice=" + marketPrice + ", salesProdType=" + salesProdType + "]";
	}

}
