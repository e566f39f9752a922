package com.evlevio.mihao.communication.response.model;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;

/**
 * 按频道查询号码的号码项
 */
public class QryNumByCnlItem {
	private String PhoneNumber = "";//电话
	private String PrepayMent = "";//预存
	private String Status = "";//状态
	private String MinAmount = "";//低消
	private String SalesProdId = "";//资费id
	private String Level = "";//级别
	private String TipText = "";//提示信息
	private String HlStart = "";//号码开始
	private String HlEnd = "";//号码结束
	private String Province = "";//省名
	private String City = "";//市名
	private String ProvinceCode = "";//省代码
	private String CityCode = "";//市代码
	private String SpecialOffers = "";//特惠
	private String TypeId = "";//频道
	private String MarkId = "";//收藏id

	/**
	 * Matches the text against each channel's toString(); empty or unknown text gives TOP.
	 */
	public ApiConfig.ChannelType getTypeId() {
		ApiConfig.ChannelType result = ApiConfig.ChannelType.TOP;
		if(!StringUtils.isEmpty(TypeId)){
			if(TypeId.equals(ApiConfig.ChannelType.TOP.toString())){
				result = ApiConfig.ChannelType.TOP;
			} else if(TypeId.equals(ApiConfig.ChannelType.LOVE.toString())){
				result = ApiConfig.ChannelType.LOVE;
			} else if(TypeId.equals(ApiConfig.ChannelType.BUSINESS.toString())){
				result = ApiConfig.ChannelType.BUSINESS;
			} else if(TypeId.equals(ApiConfig.ChannelType.FREE.toString())){
				result = ApiConfig.ChannelType.FREE;
			} else if(TypeId.equals(ApiConfig.ChannelType.OTHER.toString())){
				result = ApiConfig.ChannelType.OTHER;
			}
		}
		return result;
	}

	public void setTypeId(String typeId) {
		this.TypeId = typeId;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.PhoneNumber = phoneNumber;
	}

	public String getPrepayMent() {
		return PrepayMent;
	}

	public void setPrepayMent(String prepayMent) {
		this.PrepayMent = prepayMent;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	public String getMinAmount() {
		return MinAmount;
	}

	public void setMinAmount(String minAmount) {
		this.MinAmount = minAmount;
	}

	public String getSalesProdId() {
		return SalesProdId;
	}

	public void setSalesProdId(String salesProdId) {
		this.SalesProdId = salesProdId;
	}

	public void setLevel(String level) {
		this.Level = level;
	}

	public String getTipText() {
		return TipText;
	}

	public void setTipText(String tipText) {
		this.TipText = tipText;
	}

	public String getHlStart() {
		return HlStart;
	}

	public void setHlStart(String hlStart) {
		this.HlStart = hlStart;
	}

	public String getHlEnd() {
		return HlEnd;
	}

	public void setHlEnd(String hlEnd) {
		this.HlEnd = hlEnd;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		this.Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		this.City = city;
	}

	public String getProvinceCode() {
		return ProvinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.ProvinceCode = provinceCode;
	}

	public void setCityCode(String cityCode) {
		this.CityCode = cityCode;
	}

	public void setSpecialOffers(String specialOffers) {
		this.SpecialOffers = specialOffers;
	}

	public void setMarkId(String markId) {
		this.MarkId = markId;
	}

	@Override
	public String toString() {
		return "PhoneNumber:" + PhoneNumber + ",PrepayMent:" + PrepayMent + ",Status:" + Status + ",MinAmount:" + MinAmount
				+ ",SalesProdId:" + SalesProdId + ",Level:" + Level + ",TipText:" + TipText + ",HlStart:" + HlStart
				+ ",HlEnd:" + HlEnd + ",Province:" + Province + ",City:" + City + ",ProvinceCode:" + ProvinceCode
				+ ",CityCode:" + CityCode + ",SpecialOffers:" + SpecialOffers + ",TypeId:" + TypeId + ",MarkId:" + MarkId;
	}
}
