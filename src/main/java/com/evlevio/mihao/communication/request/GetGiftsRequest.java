/*
 * Wraps the getGifts call, keyed by one sales product id; set SalesProdId before getResponse,
 * which posts and parses the XML reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetGiftsResponse;

/**
 * Title: GetGiftsRequest<br>
 * Description: 获取预存流量包及商城赠送礼品接口<br>
 */
public class GetGiftsRequest extends Request<GetGiftsResponse> {
    public GetGiftsRequest() {
        super();
        getHeaderInfos().setCode("getGifts");
    }

    /**
     * 销售品标识
     *
     * @param salesProdId 销售品标识
     */
    public void setSalesProdId(String salesProdId) {
        // This is the same SalesProdId key that GetPrestoresJKRequest uses for its product id.
        put("SalesProdId", salesProdId);
    }

    @Override
    public GetGiftsResponse getResponse() {
        GetGiftsResponse response = new GetGiftsResponse();
        response.parseXML(httpPost());
        return response;
    }
}
