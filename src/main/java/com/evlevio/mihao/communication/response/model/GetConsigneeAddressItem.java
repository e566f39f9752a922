/*
 * Holds one consignee address record: contact details, postal code, address text, user id and
 * default flag. Province, City and County each sit beside a separate ...Name field, and the code
 * treats the two as independent strings.
 */
package com.evlevio.mihao.communication.response.model;

public class GetConsigneeAddressItem {
	public String CusMobile;	
	public String CityName;
	public String PostCode;
	public String ProvinceName;
	public String AddressId;
	public String UserType;
	public String City;
	public String CountyName;
	public String CusEmail;
	public String CusTelnum;
	public String County;
	public String Address;
	public String UserId;
	public String IfDefault;
	public String Province;
	public String UserName;
	public String CusName;
	/**
	 * Lists all seventeen fields in declaration order, so a field added later will not appear
	 * unless it is appended here too.
	 */
	@Override
	public String toString() {
		return "GetConsigneeAddressItem [CusMobile=" + CusMobile
				+ ", CityName=" + CityName + ", PostCode=" + PostCode
				+ ", ProvinceName=" + ProvinceName + ", AddressId="
				+ AddressId + ", UserType=" + UserType + ", City=" + City
				+ ", CountyName=" + CountyName + ", CusEmail=" + CusEmail
				+ ", CusTelnum=" + CusTelnum + ", County=" + County
				+ ", Address=" + Address + ", UserId=" + UserId
				+ ", IfDefault=" + IfDefault + ", Province=" + Province
				+ ", UserName=" + UserName + ", CusName=" + CusName + "]";
	}	
	
}
