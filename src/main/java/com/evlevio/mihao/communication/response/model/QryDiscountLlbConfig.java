package com.evlevio.mihao.communication.response.model;

/**
 * 流量包优惠配置: the link the flow recharge screen opens for its offer.
 */
public class QryDiscountLlbConfig {
	/** 链接类型, as CommonLinkItem.linkType */
	public String linkType = "";
	/** 链接 */
	public String link = "";
}
