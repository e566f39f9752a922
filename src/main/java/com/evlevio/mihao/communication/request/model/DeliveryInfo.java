/*
 * Holds a delivery address with contact details and renders it as sibling XML elements with no
 * enclosing element. toString writes mobile, postcode, city, email, county, address, province and
 * then name, which is not the order the fields are declared in.
 */
package com.evlevio.mihao.communication.request.model;

public class DeliveryInfo {
	/**
	 * 邮政编码
	 */
	public String PostCode; 
	/**
	 * 省份
	 */
	public String Province; 
	/**
	 * 城市
	 */
	public String City; 
	/**
	 * 地市
	 */
	public String County; 
	/**
	 * 用户姓名
	 */
	public String UserName;
	/**
	 * 客户手机号
	 */
	public String CusMobile; 
	/**
	 * 邮箱
	 */
	public String CusEmail; 
	/**
	 * 地址 
	 */
	public String Address; 
    
	public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        // The fields have no defaults, so an unset field is appended by StringBuffer as the
        // literal text null inside its element, for example <City>null</City>.
        sb.append("<CusMobile>").append(CusMobile).append("</CusMobile>");
        sb.append("<PostCode>").append(PostCode).append("</PostCode>");
        sb.append("<City>").append(City).append("</City>");
        sb.append("<CusEmail>").append(CusEmail).append("</CusEmail>");
        sb.append("<County>").append(County).append("</County>");
        sb.append("<Address>").append(Address).append("</Address>");
        sb.append("<Province>").append(Province).append("</Province>");
        sb.append("<UserName>").append(UserName).append("</UserName>");
        
        return sb.toString();
    }
}
