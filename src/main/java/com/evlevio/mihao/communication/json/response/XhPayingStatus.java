/*
 * Status reply whose nested XhPayingStatusData adds nothing to RetData's result fields.
 */
package com.evlevio.mihao.communication.json.response;

public class XhPayingStatus extends MHHearderInfo  {
    public XhPayingStatusData responseData;

    public static  class XhPayingStatusData extends RetData {

    }

}
