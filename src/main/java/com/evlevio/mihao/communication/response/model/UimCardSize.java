/*
 * One card size level as a code and name pair, both empty by default.
 */
package com.evlevio.mihao.communication.response.model;

public class UimCardSize {
	//尺寸等级代码
	public String code = "";
	//尺寸等级名称
	public String name = "";

}
