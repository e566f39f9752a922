/*
 * Builds a "bankTelePayment" request from pay amount, shop, user, account, type and city code, all
 * as string parameters, and converts the httpPost result into a BankTelePaymentResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.BankTelePaymentResponse;

public class BankTelePaymentRequest extends Request<BankTelePaymentResponse>{
    /**添加接口参数：
         1.PayAmount  充值金额 我需要：1.充值金额 2.ShopId 店铺标识 
         3.UserId 用户标识   4.Account 账号  我需要：1.账号
         5.Type 类型  我需要：1.类型
         6.CityCode 城市代码  我需要：1.城市代码
     */
	
	public BankTelePaymentRequest(){
		super();
		getHeaderInfos().setCode("bankTelePayment");
	}
	
	/**
	 * The amount is passed through unchanged as text, so its format and any range check are
	 * handled outside this class.
	 */
	public void setPayAmount(String payAmount){
		put("PayAmount",payAmount);
	}
	
	public void setShopId(String shopId){
		put("ShopId",shopId);
	}
	
	public void setUserId(String userId){
		put("UserId",userId);
	}
	
	public void setAccount(String account){
		put("Account",account);
	}
	
	public void setType(String type){
		put("Type",type);
	}
	
	public void setCityCode(String cityCode){
		put("CityCode",cityCode);
	}

	@Override
	public BankTelePaymentResponse getResponse() {
		BankTelePaymentResponse response=new BankTelePaymentResponse();
		response.parseXML(httpPost());
		return response;
	}
}
