/*
 * Prepares a "bankCardInfo" call from a pay amount, user ID, phone number and a type, then parses
 * the httpPost result into a BanKcardInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.BanKcardInfoResponse;

public class BanKcardInfoRequest extends Request<BanKcardInfoResponse>{
  /**添加接口参数：
          PayAmount 充值金额  我需要：1.充值金额
          2.ShopId 店铺标识 
          3.UserId  用户标识  4.PhoneNumber  精品标识  我需要：1.精品标识
          5.Type  类型 我需要：1.类型
 */
	public  BanKcardInfoRequest(){
		super();
		getHeaderInfos().setCode("bankCardInfo");
	}
	
	/**
	 * PayAmount is kept as a string, and no numeric check is done here.
	 */
	public void setPayAmount(String PayAmount){
	    put("PayAmount",PayAmount);	
	}
	
	public void setShopId(String shopId){
		
	}
	
	public void setUserId(String userId){
		put("UserId",userId);
	}
	
	public void    setPhoneNumber(String phoneNumber){
		put("PhoneNumber",phoneNumber);
	}
	
	/**
	 * Unlike the other setters, Type takes an ApiConfig.BankCardType enum value and puts the enum
	 * itself, not a string.
	 */
	public void setType(ApiConfig.BankCardType type){
		put("Type",type);
	}


	@Override
	public BanKcardInfoResponse getResponse() {
		BanKcardInfoResponse response=new BanKcardInfoResponse();
		response.parseXML(httpPost());
		return response;
	}
}
