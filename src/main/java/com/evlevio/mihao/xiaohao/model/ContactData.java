package com.evlevio.mihao.xiaohao.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系人同一种类（同一 mimetype）的全部数据项
 */
public class ContactData implements Serializable
{
	public String mimeType;
	public ArrayList<ContactField> fields = new ArrayList<ContactField>();

	public ContactData()
	{
	}

	public ContactData(String mimeType, ArrayList<ContactField> fields)
	{
		this.mimeType = mimeType;
		this.fields = fields;
	}
}
