/*
 * Prepares a forContractTypeID call keyed by one product id: set Salesproductid, then call
 * getResponse, which posts the request and hands the raw XML to a fresh ForContractTypeIDResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.ForContractTypeIDResponse;

/**
 * Title: ForContractTypeIDRequest<br>
 * Description: 更具商品id获取 协议机流程id<br>
 */
public class ForContractTypeIDRequest extends Request<ForContractTypeIDResponse> {
    public ForContractTypeIDRequest() {
        super();
        getHeaderInfos().setCode("forContractTypeID");
    }

    /**
     * 商品表id
     *
     * @param salesproductid 商品表id
     */
    public void setSalesproductid(String salesproductid) {
        // The key keeps the lowercase spelling Salesproductid, unlike the camel-cased keys of the
        // sibling requests, so keep it spelled exactly as written.
        put("Salesproductid", salesproductid);
    }

    @Override
    public ForContractTypeIDResponse getResponse() {
        ForContractTypeIDResponse response = new ForContractTypeIDResponse();
        response.parseXML(httpPost());
        return response;
    }
}
