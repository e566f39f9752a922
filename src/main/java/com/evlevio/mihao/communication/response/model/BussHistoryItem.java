/*
 * Holds one business order history row. Its fields use snake_case names, and each String defaults
 * to empty, so a value never set reads as "" rather than null.
 */
package com.evlevio.mihao.communication.response.model;

public class BussHistoryItem {
	public String order_id = "";
	/**
	 * 用户ID
	 */
	public String user_id = "";
	/**
	 * 手机号码
	 */
	public String phone_number = "";
	/**
	 * 地市代码
	 */
	public String city_code = "";
	/**
	 * 客户名称
	 */
	public String cust_name = "";
	/**
	 * 产品名称
	 */
	public String product_name = "";
	/**
	 * 号码
	 */
	public String product_nbr = "";
	/**
	 * 业务订购编码
	 */
	public String ts_gs_code = "";
	/**
	 * 产品子类型
	 */
	public String typeString = "";
	public String state = "";
	/**
	 * 创建时间
	 */
	public String create_time = "";

}
