/*
 * Renders one sales product id and its count as an Item element with SalesProId and Count
 * children; the count is kept as a string.
 */
package com.evlevio.mihao.communication.request.model;

public class Item {

	public String salesProId;
	public String count;
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("<Item>").append("<SalesProId>").append(salesProId).append("</SalesProId>").append("<Count>").append(count).append("</Count></Item>");
        
        
        
        return sb.toString();
    }
	    
	
}
