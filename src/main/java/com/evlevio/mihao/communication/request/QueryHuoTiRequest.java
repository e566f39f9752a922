/*
 * Sends the qryHuoTi query for one id stored under the key dqId, which starts lowercase unlike the
 * other keys, and parses the httpPost result into a new response.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryHuoTiResponse;

/**
 * 查询活体信息
 */
public class QueryHuoTiRequest extends Request<QueryHuoTiResponse>{
    public QueryHuoTiRequest(){getHeaderInfos().setCode("qryHuoTi");}

    public void setdqId(String id){this.put("dqId",id);}

    @Override
    public QueryHuoTiResponse getResponse() {
        QueryHuoTiResponse response=new QueryHuoTiResponse();
        response.parseXML(httpPost());
        return response;
    }
}
