/*
 * Holds one service entry; every field starts empty rather than null.
 */
package com.evlevio.mihao.communication.response.model;

/**
 * 用于接收ServiceList节点内容的Bean
 */
public class ServiceListItem {

	public String productName = "";
	public String productNbr = "";
	public String status = "";

}
