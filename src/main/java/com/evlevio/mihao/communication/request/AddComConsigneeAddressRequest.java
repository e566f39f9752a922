package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.AddComConsigneeAddressResponse;

/**
 * Request for "addComConsigneeAddress". Province, city and county each have a name key and a
 * separate plain key. Setting one of a pair never fills the other.
 */
public class AddComConsigneeAddressRequest extends Request<AddComConsigneeAddressResponse> {
	/**
	 * 添加接口参数：1.CusMobile 用户手机号 2.CityName 城市名称 3.PostCode 收货人邮编 4.ProvinceName 省份名称
	 * 我需要：1.省份名称 5.AddressId 地址主键 我需要：1.地址主键 6.UserType 用户类型 7.City 市 8.CountyName 县
	 * 我需要：1.县 9.CusEmail 收货人邮箱 我需要：1.邮箱 10.CusTelnum 收货人固定电话 我需要：1.固定电话 11.County
	 * 县 12.Address 地址 我需要：1.详细地址 13.UserId 用户标识 我需要：1.用户标识 14.IfDefault 是否为默认地址
	 * 我需要：1.是否是默认地址 15.Province 省份 16.UserName 用户名称 我需要：1.用户名称 17.CusName 收货人姓名
	 * 我需要：1.收件人姓名
	 */

	public AddComConsigneeAddressRequest() {
		super();
		getHeaderInfos().setCode("addComConsigneeAddress");
	}

	/**
	 * The setters store their strings unchanged. No trimming or format check is done here.
	 */
	public void setCusMobile(String cusMobile) {
		put("CusMobile", cusMobile);
	}

	public void setCityName(String cityName) {
		put("CityName", cityName);
	}

	public void setPostCode(String postCode) {
		put("PostCode", postCode);
	}

	public void setProvinceName(String provinceName) {
		put("ProvinceName", provinceName);
	}

	public void setAddressId(String addressId) {
		put("AddressId", addressId);
	}

	public void setUserType(String userType) {
		put("UserType", userType);
	}

	public void setCity(String city) {
		put("City", city);
	}

	public void setCountyName(String countyName) {
		put("CountyName", countyName);
	}

	public void setCusEmail(String cusEmail) {
		put("CusEmail", cusEmail);
	}

	public void setCusTelnum(String cusTelnum) {
		put("CusTelnum", cusTelnum);
	}

	public void setCounty(String county) {
		put("County", county);
	}

	public void setAddress(String address) {
		put("Address", address);
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setIfDefault(String ifDefault) {
		put("IfDefault", ifDefault);
	}

	public void setProvince(String province) {
		put("Province", province);
	}

	public void setUserName(String userName) {
		put("UserName", userName);
	}

	public void setCusName(String cusName) {
		put("CusName", cusName);
	}

	/**
	 * Every call posts again and builds a new response from the reply XML. Earlier responses are
	 * not reused.
	 */
	@Override
	public AddComConsigneeAddressResponse getResponse() {
		AddComConsigneeAddressResponse response = new AddComConsigneeAddressResponse();
		response.parseXML(httpPost());
		return response;
	}
}
