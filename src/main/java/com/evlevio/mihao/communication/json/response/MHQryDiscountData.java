/*
 * Discount query payload: two discount lists of the same MHQryDiscountInfo type, a supplementary
 * text and a link config, none of which has a default.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.QryDiscountLlbConfig;

import java.io.Serializable;

public class MHQryDiscountData implements Serializable{
	 public MHQryDiscountInfo llList; // 流量折扣信息
	 public MHQryDiscountInfo hfList; // 话费折扣信息
	 public String HfWxts;	//话费补充说明
	 public QryDiscountLlbConfig LlbConfig; // 流量包入口链接
}
