package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.AddMarkResponse;

/**
 * Request for "addMark". Price, PrepayMent and MinAmount are taken as strings and passed through
 * unchanged, with no numeric formatting here.
 */
public class AddMarkRequest extends Request<AddMarkResponse> {
	/**
	 * 添加接口参数：1.UserId 用户标识 我需要：1.用户 2.shopid 店铺标识 我需要：1.店铺 3.Type 用户 我需要：1.标识 4.
	 * SalesProdId 商品标识 我需要：1.商品标识 5.SalesProdName 商品名称 我需要：1.商品名称 6.Price 商品价格
	 * 我需要：1.价格 7.Icon 图标名称 我需要：1.图标名称 8.Numbers 编码 我需要：1.编码 9.TitleShort 商品短标题
	 * 我需要：1.商品短标题 10.TitleLong 商品长标题 我需要：1.商品长标题 11.SalesProdType 商品类型 我需要：1.商品类型
	 * 12.PhoneNumber 手机号码 我需要：1.手机号码 13.PrepayMent 储值卡理论值 我需要：1.储值卡理论值
	 * 14.MinAmount 储值卡最小值 我需要：1.储值卡最小值 15.TipText 描述 我需要：1.描述 16.Province 省份
	 * 我需要：1.省份 17.City 城市代码 我需要：1.城市代码 18.ProvinceCode 省份代码 我需要：1.城市代码 19.CityCode
	 * 城市代码 我需要：1.城市代码 20.SpecialOffers 优惠政策 我需要：1.优惠政策 21.TypeId 页面标识
	 * 我需要：1.页面标识
	 *
	 */
	
    public AddMarkRequest(){
    	super();
		getHeaderInfos().setCode("addMark");
    }
    
	public void setUserId(String userId) {
		put("UserId", userId);
	}

	/**
	 * The key is sent as "ShopId", capitalised like the other keys.
	 */
	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setType(String type) {
		put("Type", type);
	}

	public void setSalesProdId(String salesProdId) {
		put("SalesProdId", salesProdId);
	}

	public void setSalesProdName(String salesProdName) {
		put("SalesProdName", salesProdName);
	}

	public void setPrice(String price) {
		put("Price", price);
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

	public void setPhoneNumber(String phoneNumber) {
		put("PhoneNumber", phoneNumber);
	}

	public void setPrepayMent(String prepayMent) {
		put("PrepayMent", prepayMent);
	}

	public void setMinAmount(String minAmount) {
		put("MinAmount", minAmount);
	}

	public void setTipText(String tipText) {
		put("TipText", tipText);
	}

	public void setProvince(String province) {
		put("Province", province);
	}

	public void setCity(String city) {
		put("City", city);
	}

	/**
	 * ProvinceCode and CityCode are separate keys from Province and City. The caller sets each one
	 * it needs.
	 */
	public void setProvinceCode(String provinceCode) {
		put("ProvinceCode", provinceCode);
	}

	public void setCityCode(String cityCode) {
		put("CityCode", cityCode);
	}

	public void setSpecialOffers(String specialOffers) {
		put("SpecialOffers", specialOffers);
	}

	/**
	 * This setter passes the ApiConfig.ChannelType value itself to put, not a string. Its form on
	 * the wire depends on how put writes it.
	 */
	public void setTypeId(ApiConfig.ChannelType typeId){
		put("TypeId", typeId);
	}
	
	
	
	/**
	 * Every call posts again and parses the reply into a new response.
	 */
	@Override
	public AddMarkResponse getResponse() {
		AddMarkResponse response = new AddMarkResponse();
		response.parseXML(httpPost());
		return response;
	}

}
