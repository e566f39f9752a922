/*
 * Serializable usage detail line; callName defaults to 未知 rather than empty, while the other
 * fields start empty.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

/**
 * 使用明细items
 */
public class XhUseDetailsItem implements Serializable {

	public String callName = "未知";
	//通话类型
	public String callType = "";
	//手机号码
	public String phoneNum = "";
	//账期
	public String callDate = "";
	//通话时长
	public String callTime = "";
	public String count = "";
	//id
    public String id = "";
    
}
