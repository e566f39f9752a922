/*
 * Header plus the call-log payload; the entries live at responseData.data.callInfo.
 */
package com.evlevio.mihao.communication.json.response;

public class MHGetCalllogResponse extends MHHearderInfo {

    public  MHGetCalllogResponseData  responseData;
}
