/*
 * Wrapper whose responseData carries only RetData's status and attach fields.
 */
package com.evlevio.mihao.communication.json.response;

/**
 *证件绑定接口的应答
 *
 */
public class MHcertificateRebindResponse extends MHHearderInfo {
    public MHcertificateRebindResponseData responseData;

}
