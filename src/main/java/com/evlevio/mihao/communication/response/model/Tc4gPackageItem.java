/*
 * Describes one package option; all fields are strings that start empty, price and sizes included.
 */
package com.evlevio.mihao.communication.response.model;

public class Tc4gPackageItem {

	public String id = "";
	public String price = "";// 价格
	public String llSize = "";// 流量大小
	public String yySize = "";// 语音大小
	public String detailDescription = "";
	public String showSort = "";

}
