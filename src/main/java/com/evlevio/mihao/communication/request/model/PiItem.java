/*
 * Renders one type/id pair as an Item element with Type then Id children, both defaulting to
 * empty.
 */
package com.evlevio.mihao.communication.request.model;

public class PiItem {
	public String type = "";
	public String id = "";	
	 
	public 	String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("<Item>").append("<Type>").append(type).append("</Type>");
		sb.append("<Id>").append(id).append("</Id>").append("</Item>");
		
		return sb.toString();
	}
			 
	 
}
