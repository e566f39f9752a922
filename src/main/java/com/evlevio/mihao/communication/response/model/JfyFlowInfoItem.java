/*
 * Plain holder of two amount strings, both defaulting to empty.
 */
package com.evlevio.mihao.communication.response.model;

public class JfyFlowInfoItem {
    public String accAmount = "";
    public String balanceAmount = "";
}
