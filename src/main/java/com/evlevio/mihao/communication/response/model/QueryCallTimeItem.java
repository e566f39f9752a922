package com.evlevio.mihao.communication.response.model;

public class QueryCallTimeItem 
{
	public String timeId = "";//标识
	/**
	 * The codes are strings, so compare "1" and "2" with equals.
	 */
	public String limitType = "";//1 解锁  2  锁定
	public String startTime = "";//开始时间
	public String endTime = "";//结束时间
	public String createTime = "";//创建时间
}
