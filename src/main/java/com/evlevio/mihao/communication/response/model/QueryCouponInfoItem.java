/*
 * Public-field holder for one coupon's dates, codes, title, price and status. Because it
 * implements Serializable, instances can go through Java serialization as long as the status value
 * is itself serializable.
 */
package com.evlevio.mihao.communication.response.model;

import com.evlevio.mihao.communication.ApiConfig;

import java.io.Serializable;

public class QueryCouponInfoItem implements Serializable
{
	public String getDate = "";//日期，用于标签
	public String useExplain = "";//使用说明
	public String detailId = "";//用户id
	public String detailCode = "";//用户id
	public String couponId = "";//ID
	public String couponBh = "";//编号
	public String couponTitle = "";//标题
	public String couponBdate = "";//开始日期
	public String couponEdate = "";//截止日期
	/**
	 * Unlike the string fields, this one starts as null, so callers must handle a missing status.
	 */
	public ApiConfig.CouponStatus2 couponStauts = null;//券状态
	public String couponPrice = "";//活动期金额
}
