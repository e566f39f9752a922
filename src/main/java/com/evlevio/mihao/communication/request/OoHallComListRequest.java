/*
 * Builds the ooHallComList call. The constructor sets the header code, and the three setters
 * record HallId, PageIndex and PageSize with put. getResponse calls httpPost and feeds its result
 * to a new OoHallComListResponse through parseXML.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.OoHallComListResponse;

/**
 * 营业厅点评列表查询
 * 
 */
public class OoHallComListRequest extends Request<OoHallComListResponse>
{

    /**
     * 实例化OoHallComListRequest.
     */
    public OoHallComListRequest()
    {
        super();
        getHeaderInfos().setCode("ooHallComList");
    }

    /**
     * Set the HallId
     * 
     * @param value：
     *            分公司ID
     */
    public void setHallId(String value)
    {
        put("HallId", value);
    }

    /**
     * Set the PageIndex
     * 
     * @param value：
     *            当前页
     */
    public void setPageIndex(String value)
    {
        // Page values are passed through as strings without change, and no range check is made
        // here.
        put("PageIndex", value);
    }

    /**
     * Set the PageSize
     * 
     * @param value：
     *            每页展示条数
     */
    public void setPageSize(String value)
    {
        put("PageSize", value);
    }

    @Override
    public OoHallComListResponse getResponse()
    {
        OoHallComListResponse response = new OoHallComListResponse();
        response.parseXML(httpPost());
        return response;
    }

}
