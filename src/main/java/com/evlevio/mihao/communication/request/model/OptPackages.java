/*
 * Renders the optional sales product id, then an OptProdId wrapper holding each child's Id element
 * in list order; a null or empty list still writes the wrapper, only with nothing inside it.
 */
package com.evlevio.mihao.communication.request.model;

import java.util.List;

public class OptPackages {

	public String optSalesProdId;
	public List<OptProdId> optProdId;

    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("<OptSalesProdId>").append(optSalesProdId).append("</OptSalesProdId>");
        sb.append("<OptProdId >");
        if(optProdId != null && optProdId.size() > 0)
        {
            for(int i=0; i < optProdId.size(); i++)
            {
                sb.append(optProdId.get(i).toString());
            }
        }
        
        sb.append("</OptProdId>");
        
        return sb.toString();
    }
	    
}
