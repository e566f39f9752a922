package com.evlevio.mihao.xiaohao.model;

import java.io.Serializable;

/**
 * 联系人的一项数据（一个号码、邮箱、姓名的某一部分等）
 */
public class ContactField implements Serializable
{
	/** 数据行的ID（系统通讯录 Data._id 或小号库 userdata._id） */
	public String dataId;
	/** 类型，如 Phone.TYPE_MOBILE */
	public int type;
	/** 类型的显示文字 */
	public String label;
	public String subLabel;
	/** 内容，号码类数据即为号码 */
	public String value;
	public String mimetype;
	/** 内容所在的列名，如 "data1" */
	public String column;

	public ContactField()
	{
	}

	public ContactField(String mimetype, String value)
	{
		this.mimetype = mimetype;
		this.value = value;
	}

	public ContactField(String mimetype, String value, String column)
	{
		this.mimetype = mimetype;
		this.value = value;
		this.column = column;
	}

	public ContactField(int type, String label, String value)
	{
		this.type = type;
		this.label = label;
		this.value = value;
	}

	public ContactField(int type, String label, String value, String mimetype)
	{
		this(type, label, value);
		this.mimetype = mimetype;
	}
}
