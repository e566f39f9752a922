package com.evlevio.mihao.xiaohao.model;

import java.io.Serializable;

/**
 * 联系人
 */
public class Contact2 implements Serializable
{
	public String name = "";
	public String phone = "";
	/** 用于检索的其他文本（如号码备注） */
	public String content = "";
	/** 检索命中的文本 */
	public String matchText;
	/** 检索命中类型：3 号码，5 姓名 */
	public int matchType;
}
