/*
 * Renders a single product id as one Id element, which OptPackages nests inside its wrapper.
 */
package com.evlevio.mihao.communication.request.model;

public class OptProdId {

	public String id;

    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("<Id>").append(id).append("</Id>");
        
        return sb.toString();
    }
	    
}
