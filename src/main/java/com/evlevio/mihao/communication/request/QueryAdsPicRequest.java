/*
 * Fetches ad pictures with no parameters: the constructor sets the header code qryAdsPic and
 * getResponse parses the httpPost result into a new QueryAdsPicResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryAdsPicResponse;

/**
 * 查询广告图片
 */
public class QueryAdsPicRequest extends Request<QueryAdsPicResponse>{
    public QueryAdsPicRequest(){
        getHeaderInfos().setCode("qryAdsPic");
    }

    @Override
    public QueryAdsPicResponse getResponse() {
        QueryAdsPicResponse response=new QueryAdsPicResponse();
        response.parseXML(httpPost());
        return response;
    }
}
