/*
 * Holds invoice type, content type, title and info type, and renders them in that order as sibling
 * XML elements without an enclosing element.
 */
package com.evlevio.mihao.communication.request.model;

public class InvoiceInfo {
	/**
	 * 发票类型
	 */
	public String InvoiceType;
	/**
	 * 发票内容类型
	 */
	public String InvoiceContentType;
	/**
	 * 发票抬头
	 */
	public String InvoiceInfo; 
	/**
	 * 发票信息类型
	 */
	public String InvoiceInfoType;
	
	
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        // Unset fields are null and append as the literal text null between their tags.
        sb.append("<InvoiceType>").append(InvoiceType).append("</InvoiceType>");
        sb.append("<InvoiceContentType>").append(InvoiceContentType).append("</InvoiceContentType>");
        
        sb.append("<InvoiceInfo>").append(InvoiceInfo).append("</InvoiceInfo>");
        sb.append("<InvoiceInfoType>").append(InvoiceInfoType).append("</InvoiceInfoType>");
        
        return sb.toString();
    }
	

}
