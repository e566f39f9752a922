/*
 * Builds a getShoppingCart query: user id and name identify the owner, two ApiConfig enums give
 * the action and account type, RecStatus changes cart state, and CurrentPage and PageRowNumber
 * page the result. The setters only store values through put; getResponse posts them in one call
 * and parses the reply XML into a GetShoppingCartResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.GetShoppingCartResponse;

/**
 * Title: GetShoppingCartRequest<br/>
 * Description: 获取购物车<br/>
 */
public class GetShoppingCartRequest extends Request<GetShoppingCartResponse> {

    public GetShoppingCartRequest() {
        super();
        getHeaderInfos().setCode("getShoppingCart");
    }

    /**
     * 设置用户编号
     *
     * @param userId 用户编号
     */
    public void setUserId(String userId) {
        put("UserId", userId);
    }

    /**
     * 设置用户名
     *
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        put("UserName", userName);
    }

    /**
     * 设置动作类型
     * <tip>此字段为商城隐藏字段，用于区分商城类型活缺省类型（mall）</tip>
     *
     * @param actionType 动作类型
     */
    public void setActionType(ApiConfig.ShoppingCartActionType actionType) {
        // The ShoppingCartActionType constant is put as is rather than as a String, so its text
        // form depends on put.
        put("ActionType", actionType);
    }

    /**
     * 设置状态(3 购物车退订)
     * <tip>购物车退订、购物车章程、撤销等接口用来变更购物车状态，查询等接口不需上送</tip>
     *
     * @param recStatus 状态
     */
    public void setRecStatus(String recStatus) {
        put("RecStatus", recStatus);
    }

    /**
     * 设置帐号类型
     *
     * @param accountType 帐号类型
     */
    public void setAccountType(ApiConfig.AccountType accountType) {
        put("AccountType", accountType);
    }

    /**
     * 设置当前页
     *
     * @param currentPage 当前页
     */
    public void setCurrentPage(String currentPage) {
        // CurrentPage and PageRowNumber differ from the PageIndex and PageSize keys that other
        // list requests use; keep these names for this call.
        put("CurrentPage", currentPage);
    }

    /**
     * 设置每页数量
     *
     * @param pageRowNumber 每页数量
     */
    public void setPageRowNumber(String pageRowNumber) {
        put("PageRowNumber", pageRowNumber);
    }

    @Override
    public GetShoppingCartResponse getResponse() {
        GetShoppingCartResponse response = new GetShoppingCartResponse();
        String xml = httpPost();
        response.parseXML(xml);
        return response;
    }
}
