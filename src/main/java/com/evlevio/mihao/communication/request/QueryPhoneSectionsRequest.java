/*
 * Fetches phone number sections with no parameters: the constructor sets the header code
 * queryPhoneSections, and getResponse parses the httpPost result into a new
 * QueryPhoneSectionsResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryPhoneSectionsResponse;

public class QueryPhoneSectionsRequest extends Request<QueryPhoneSectionsResponse>{
    public QueryPhoneSectionsRequest(){
        getHeaderInfos().setCode("queryPhoneSections");
    }

    @Override
    public QueryPhoneSectionsResponse getResponse() {
        QueryPhoneSectionsResponse response=new QueryPhoneSectionsResponse();
        response.parseXML(httpPost());
        return response;
    }
}
