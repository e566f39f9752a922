package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.AddShoppingCartResponse;

/**
 * Request for "addShoppingCart". Product fields such as name, icon and titles are sent by the
 * client as strings, not looked up from the product id.
 */
public class AddShoppingCartRequest extends Request<AddShoppingCartResponse> {
	/**
	 * 添加接口参数：1.UserId 用户标识 我需要：1.用户标识 2.UserName 用户名称 我需要：1.用户名称 3.ShopId 店铺标识
	 * 我需要：1.店铺 4.SalesProdId 商品标识 我需要：1.商品标识 5.SalesProdName 商品名称 我需要：1.商品名称
	 * 6.Icon 图标名称 我需要：1.图标名称 7.Numbers 编码 我需要：1.编码 8.TitleShort 商品短标题 9.TitleLong
	 * 商品长标题 我需要：1.商品长标题 10.SalesProdType 商品类型 我需要：1.商品类型
	 */

	public AddShoppingCartRequest() {
		super();
		getHeaderInfos().setCode("addShoppingCart");
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setUserName(String userName) {
		put("UserName", userName);
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setSalesProdId(String salesProdId) {
		put("SalesProdId", salesProdId);
	}

	public void setSalesProdName(String salesProdName) {
		put("SalesProdName", salesProdName);
	}

	public void setIcon(String icon) {
		put("Icon", icon);
	}

	public void setNumbers(String numbers) {
		put("Numbers", numbers);
	}

	public void setTitleShort(String titleShort) {
		put("TitleShort", titleShort);
	}

	public void setTitleLong(String titleLong) {
		put("TitleLong", titleLong);
	}

	public void setSalesProdType(String salesProdType) {
		put("SalesProdType", salesProdType);
	}

	/**
	 * Every call posts again and parses the reply into a new response object.
	 */
	@Override
	public AddShoppingCartResponse getResponse() {
		AddShoppingCartResponse response = new AddShoppingCartResponse();
		response.parseXML(httpPost());
		return response;
	}
}
