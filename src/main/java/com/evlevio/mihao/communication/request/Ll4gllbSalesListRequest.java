/*
 * Builds the 4gllbSalesList call from a shop id, a phone number, province and city codes, and a
 * phone type; getResponse posts them and parses the reply into a new response.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.Ll4gllbSalesListResponse;

public class Ll4gllbSalesListRequest extends Request<Ll4gllbSalesListResponse>{

	
	public Ll4gllbSalesListRequest() {
		super();
		getHeaderInfos().setCode("4gllbSalesList");
	}

	public void setShopId(String shopId){
		put("ShopId", shopId);
	}
	
	public void setPhoneNum(String phoneNum){
		put("PhoneNum", phoneNum);
	}
	
	/**
	 * Province and city codes are plain strings, with no check here that they agree.
	 */
	public void setProvinceCode(String provinceCode){
		put("ProvinceCode",provinceCode );
	}
	public void setCityCode(String cityCode){
		put("CityCode", cityCode);
	}
	public void setPhoneType(String phoneType){
		put("PhoneType", phoneType);
	}
	
	@Override
	public Ll4gllbSalesListResponse getResponse() {
		Ll4gllbSalesListResponse response=new Ll4gllbSalesListResponse();
		response.parseXML(httpPost());
		return response;
	}

}
