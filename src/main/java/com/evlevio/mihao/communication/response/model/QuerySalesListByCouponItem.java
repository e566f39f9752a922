package com.evlevio.mihao.communication.response.model;

public class QuerySalesListByCouponItem 
{
	public String xspPicture = "";//节目图片链接地址
	/**
	 * This is text, so sorting as strings puts "10" before "9". Parse it to a number to get
	 * numeric order.
	 */
	public String displaySequence = "";//排序字段
	public String xspMoney = "";//节目现价
	public String xspName = "";//节目名称
	public String xspBh = "";//节目编号
	public String xspId = "";//节目id
	public String xspUrl = "";//节目详情页面地址
	public String mainTitle = "";//活动主标题
	public String subHead = "";//活动副标题
	public String marketPrice = "";//市场价
	public String discountInfo = "";//折扣信息
	public String isMarker = "";//是否有营销标签
	public String markId = "";//营销标签
}
