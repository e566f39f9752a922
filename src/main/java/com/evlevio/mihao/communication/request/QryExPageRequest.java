/*
 * Builds the qryExPage call from an update time and parses the httpPost result into a
 * QryExPageResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryExPageResponse;

/**
 * 自选页面查询
 * 
 */
public class QryExPageRequest extends Request<QryExPageResponse> {

    /** 实例化QryExPageRequest. */
    public QryExPageRequest() {
        super();
        getHeaderInfos().setCode("qryExPage");
    }

    /** 更新时间. */
    public String modifyDate;

    /**
     * Set the ModifyDate
     * 
     * @param value
     *            ：更新时间
     */
    public void setModifyDate(final String value) {
        // The key is the lowercase modifyDate, unlike the capitalised keys used elsewhere, and put
        // receives the value directly.
        put("modifyDate", value);
    }

    @Override
    public QryExPageResponse getResponse() {
        QryExPageResponse response = new QryExPageResponse();
        response.parseXML(httpPost());
        return response;
    }
}
