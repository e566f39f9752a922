/*
 * Renders one name/value pair as an Item element holding Name then Value children, both defaulting
 * to empty strings.
 */
package com.evlevio.mihao.communication.request.model;

public class AttributesItem {
	public String name = "";	//名称属性标识 
	public String value = "";

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("<Item>").append("<Name>").append(name).append("</Name>");
		sb.append("<Value>").append(value).append("</Value>").append("</Item>");
		
		return sb.toString();
	}
}
