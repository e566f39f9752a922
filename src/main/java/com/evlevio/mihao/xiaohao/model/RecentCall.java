package com.evlevio.mihao.xiaohao.model;

/**
 * 最近拨打的一个号码
 */
public class RecentCall
{
	public String number;
	public String name;
	/** 对应的联系人ID，未知时为 null */
	public String contactId;

	public RecentCall(String number, String name, String contactId)
	{
		this.number = number;
		this.name = name;
		this.contactId = contactId;
	}
}
