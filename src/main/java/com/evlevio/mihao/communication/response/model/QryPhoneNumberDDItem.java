package com.evlevio.mihao.communication.response.model;

public class QryPhoneNumberDDItem 
{
	public String phoneNumber="";//电话
	public String prepayMent="";//预存
	public String status="";//状态 
	public String minAmount="";//低消
	public String salesProdId="";//资费id
	public String level="";//星级 	
	public String tipText="";//提示信息
	public String province="";//省名
	public String city="";//市名
	public String provinceCode="";//省代码
	public String cityCode="";//市代码
	public String isPromotion="";//是否卫视
	public String position="";//号码价格级别
		
	//是否是免费话费号码
	public boolean isFreePrePay()
	{
		// Returns true for zero, empty, null or unparsable prepayMent. Only a nonzero number, for
		// example "30", gives false.
		try 
		{
			float fPrePay = Float.valueOf(prepayMent);
			if(fPrePay!=0f)
				return false;
		} catch (Exception e) {}
		return true;
	}
}
