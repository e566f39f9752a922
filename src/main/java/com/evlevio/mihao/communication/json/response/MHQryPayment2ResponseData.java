/*
 * Adds a MHQryPayment2Data payload, under the data key, to RetData's result status.
 */
package com.evlevio.mihao.communication.json.response;

public class MHQryPayment2ResponseData extends RetData {

    public MHQryPayment2Data data;
}
