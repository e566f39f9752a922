/*
 * Two public strings, value and unit, both starting empty.
 */
package com.evlevio.mihao.communication.response.model;

public class PkgDataFlowInfo {
    // 流量
    public String value = "";
    // 单位
    public String unit = "";
}
