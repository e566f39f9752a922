/*
 * Callers get RetData's status fields; data is private and has no accessor here.
 */
package com.evlevio.mihao.communication.json.response;

/**
 *短信验证码下发应答
 *
 */
public class MHYwSmsSendResponse extends MHHearderInfo {
    public MHYwSmsSendResponseData responseData;

    public static class MHYwSmsSendResponseData extends RetData{
        private Object data;
    }

}
