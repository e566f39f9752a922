package com.evlevio.mihao.promotion.comm;

import java.io.Serializable;

/**
 * 营销活动中Fragment之间共享参数
 */
public class PromotionData implements Serializable {

	/**
	 * 参数name
	 */
	public String name;
	/**
	 * 参数的内容
	 */
	public Object value;
	
}
