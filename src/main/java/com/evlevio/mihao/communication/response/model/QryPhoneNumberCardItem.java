/*
 * Holds the same phone-number fields as QryPhoneNumberBdItem, with the same logic. getTypeId maps
 * the stored type text to an ApiConfig.ChannelType and defaults to TOP. isFreePrePay treats the
 * number as free unless PrepayMent parses to a non-zero float. toString joins every field except
 * TypeId into one line.
 */
package com.evlevio.mihao.communication.response.model;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;

public class QryPhoneNumberCardItem {
	private String PhoneNumber = "";//电话
	private String PrepayMent = "";//预存
	/**
	 * Status is held only as text, and nothing here checks it against the listed codes.
	 */
	private String Status = "";//状态:0 – 自由号码  | 1 – 一类靓号 | 2- 二类靓号  |  3 - 三类靓号 | 4 - 四类靓号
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
	private String TypeId = "";

	/**
	 * Checks TOP, LOVE, BUSINESS, FREE and OTHER in that order, comparing with equals, which is
	 * case-sensitive. Text equal to FREE.toString() yields FREE. Empty or unmatched text,
	 * including a value that differs only in letter case, yields TOP.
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

	/**
	 * Stores the raw string. Because the only getter returns an enum, the original text cannot be
	 * read back.
	 */
	public void setTypeId(String typeId) {
		this.TypeId = typeId;
	}

	public String getPhoneNumber()
	{
		return PhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber)
	{
		this.PhoneNumber = phoneNumber;
	}
	public String getPrepayMent()
	{
		return PrepayMent;
	}
	public void setPrepayMent(String prepayMent)
	{
		this.PrepayMent = prepayMent;
	}
	public String getStatus()
	{
		return Status;
	}
	public void setStatus(String status)
	{
		this.Status = status;
	}
	public String getMinAmount()
	{
		return MinAmount;
	}
	public void setMinAmount(String minAmount)
	{
		this.MinAmount = minAmount;
	}
	public String getSalesProdId()
	{
		return SalesProdId;
	}
	public void setSalesProdId(String salesProdId)
	{
		this.SalesProdId = salesProdId;
	}
	public String getLevel()
	{
		return Level;
	}
	public void setLevel(String level)
	{
		this.Level = level;
	}
	public String getTipText()
	{
		return TipText;
	}
	public void setTipText(String tipText)
	{
		this.TipText = tipText;
	}
	public String getHlStart()
	{
		return HlStart;
	}

	public void setHlStart(String hlStart)
	{
		this.HlStart = hlStart;
	}

	public String getHlEnd()
	{
		return HlEnd;
	}

	public void setHlEnd(String hlEnd)
	{
		this.HlEnd = hlEnd;
	}

	public String getProvince()
	{
		return Province;
	}

	public void setProvince(String province)
	{
		this.Province = province;
	}

	public String getCity()
	{
		return City;
	}

	public void setCity(String city)
	{
		this.City = city;
	}

	public String getProvinceCode()
	{
		return ProvinceCode;
	}

	public void setProvinceCode(String provinceCode)
	{
		this.ProvinceCode = provinceCode;
	}

	public String getCityCode()
	{
		return CityCode;
	}

	public void setCityCode(String cityCode)
	{
		this.CityCode = cityCode;
	}

	public String getSpecialOffers()
	{
		return SpecialOffers;
	}

	public void setSpecialOffers(String specialOffers)
	{
		this.SpecialOffers = specialOffers;
	}

	//是否是免费话费号码
	public boolean isFreePrePay()
	{
		// Float.valueOf throws on empty or unparseable text and on null. The catch turns each of
		// those cases into true, so "", "abc" and null count as free, as does "0". Only a value
		// like "30" returns false.
		try
		{
			float fPrePay = Float.valueOf(PrepayMent);
			if(fPrePay!=0f)
				return false;
		} catch (Exception e) {}
		return true;
	}

	@Override
	public String toString()
	{
		// PrepayMent and the other fields print as stored, so an empty field shows as nothing
		// after its label.
		String sResult="PhoneNumber:"+PhoneNumber+",PrepayMent:"+PrepayMent+",Status:"+Status+",MinAmount:"+MinAmount
				+",SalesProdId:"+SalesProdId+",Level:"+Level+",TipText:"+TipText+",HlStart:"+HlStart+",HlEnd:"+HlEnd
				+",Province:"+Province+",City:"+City+",ProvinceCode:"+ProvinceCode+",CityCode:"+CityCode
				+",SpecialOffers:"+SpecialOffers;
		return sResult;
	}
}
