/*
 * Builds a grComboInfo query from a shop id, an account, a Querycombo mode, a separate QueryType
 * and a SalesType flag. The setters only record values through put, and getResponse posts them and
 * parses the reply into a GrComboInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GrComboInfoResponse;

/**
 * Title: GrComboInfoRequest<br>
 * Description: 保有用户续费套详细查询<br>
 */
public class GrComboInfoRequest extends Request<GrComboInfoResponse> {
    public GrComboInfoRequest() {
        super();
        getHeaderInfos().setCode("grComboInfo");
    }

    /**
     * 商城编号
     *
     * @param shopId 商城编号
     */
    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    /**
     * 用户帐号
     *
     * @param account 用户帐号
     */
    public void setAccount(String account) {
        put("Account", account);
    }

    /**
     * 查找类型：1-查找全部协议机（多个协议机查找） 2-单对单套餐查找
     *
     * @param querycombo 查找类型
     */
    public void setQuerycombo(String querycombo) {
        put("Querycombo", querycombo);
    }

    /**
     * QueryType is a key of its own, distinct from Querycombo above despite the similar name;
     * setting one does not set the other.
     */
    public void setQueryType(String queryType) {
        put("QueryType", queryType);
    }

    /**
     * 保有/离网标记：0-保有 1-离网
     *
     * @param salesType 保有/离网
     */
    public void setSalesType(String salesType) {
        put("SalesType", salesType);
    }

    @Override
    public GrComboInfoResponse getResponse() {
        GrComboInfoResponse response = new GrComboInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
