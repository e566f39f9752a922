/*
 * Queries call duration for one user number under the header code queryCallTime; setUserNo stores
 * UserNo and getResponse parses the httpPost result into a new QueryCallTimeResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryCallTimeResponse;

/**呼叫时长
 *
 */
public class QueryCallTimeRequest extends Request<QueryCallTimeResponse>{

    public QueryCallTimeRequest(){
        getHeaderInfos().setCode("queryCallTime");
    }
    public void setUserNo(String userNo){ this.put("UserNo",userNo);}

    @Override
    public QueryCallTimeResponse getResponse() {
        QueryCallTimeResponse response =new QueryCallTimeResponse();
        response.parseXML(httpPost());
        return response;
    }
}
