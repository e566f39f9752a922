/*
 * Acknowledges a read mark. data is untyped, so any JSON there becomes Gson's generic values.
 */
package com.evlevio.mihao.communication.json.response;

/**
 * 信息已阅读的应答
 *
 */
public class MHReadedResponse extends MHHearderInfo {
    public MHReadedResponseData responseData;

    public static class MHReadedResponseData extends RetData {
        public Object data;
    }
}
