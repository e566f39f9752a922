package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GrChangeHistoryResponse;

/**
 * Title: GrChangeHistoryRequest<br>
 * Description: 保有用户换机申请查询<br>
 */
public class GrChangeHistoryRequest extends Request<GrChangeHistoryResponse> {
    public GrChangeHistoryRequest() {
        super();
        getHeaderInfos().setCode("grChangeHistory");
    }

    /**
     * 用户标识
     *
     * @param userId 用户标识
     */
    public void setUserId(String userId) {
        put("UserId", userId);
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
     * 查询类型 1-已申请 2-未申请
     *
     * @param type 查询类型
     */
    public void setType(String type) {
        // Type is 1 for applied and 2 for not applied. Other values pass through unchecked.
        put("Type", type);
    }

    /**
     * 页索引
     *
     * @param pageIndex 页索引
     */
    public void setPageIndex(String pageIndex) {
        // PageIndex and PageSize page the history, and both go out as strings.
        put("PageIndex", pageIndex);
    }

    /**
     * 每页条数
     *
     * @param pageSize 每页条数
     */
    public void setPageSize(String pageSize) {
        put("PageSize", pageSize);
    }

    /**
     * 起始时间
     *
     * @param startTime 起始时间
     */
    public void setStartTime(String startTime) {
        // StartTime and EndTime are free strings. Their format, and whether the range is
        // inclusive, are not set here.
        put("StartTime", startTime);
    }

    /**
     * 结束时间
     *
     * @param endTime 结束时间
     */
    public void setEndTime(String endTime) {
        put("EndTime", endTime);
    }

    @Override
    public GrChangeHistoryResponse getResponse() {
        GrChangeHistoryResponse response = new GrChangeHistoryResponse();
        response.parseXML(httpPost());
        return response;
    }
}
