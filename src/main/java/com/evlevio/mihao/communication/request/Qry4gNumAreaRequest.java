/*
 * Builds the qry4gNumArea call, which takes only a ShopId, and parses the httpPost result into a
 * Qry4gNumAreaResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.Qry4gNumAreaResponse;

/**
 * 4G号码区域查询
 * 
 */
public class Qry4gNumAreaRequest extends Request<Qry4gNumAreaResponse>
{

    /** 实例化Qry4gNumAreaRequest. */
    public Qry4gNumAreaRequest()
    {
        super();
        getHeaderInfos().setCode("qry4gNumArea");
    }
    
    /**
     * Set the ShopId
     * @param value：渠道商ID
     */
    public void setShopId(String value)
    {
        put("ShopId", value);
    }

    @Override
    public Qry4gNumAreaResponse getResponse()
    {
        Qry4gNumAreaResponse response = new Qry4gNumAreaResponse();
        // If setShopId is never called, getResponse still runs, and this class puts no ShopId.
        response.parseXML(httpPost());
        return response;
    }

}
