/*
 * Plain holder of six string fields for one flow-card record, each defaulting to an empty string
 * rather than null.
 */
package com.evlevio.mihao.communication.response.model;

public class JfyFlowCardInfoItem
{
    public String flowName = "";
    public String flowType = "";
    public String flowChargeAmount = "";
    public String flowBalanceAmount = "";
    public String flowChargeTime = "";
    public String flowEndTime = "";
}
