/*
 * One row of JfyFlowInfo2Item.details, holding four strings that default to empty.
 */
package com.evlevio.mihao.communication.response.model;

public class JfyFlowInfo2DetailItem
{
    public String name = "";
    public String currentMonthFlow = "";
    public String lastMonthUnusedFlow = "";
    public String currentUsedFlow = "";
}
