package com.evlevio.mihao.xiaohao.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 联系人
 */
public class Contact2 extends CallContact implements Serializable
{
	/** 联系人在所在库中的ID（系统通讯录 contact id，小号库 user _id） */
	public String id;
	/** 系统联系人ID，或小号库中的用户 key */
	public String personId;
	/** 2 系统通讯录，13 小号通讯录 */
	public int type;
	public String number;
	public String phone = "";
	public String phoneNumber;
	/** 姓名拼音首字母 */
	public String pinyin;
	/** 小号库中的用户 key */
	public String userId;
	public String orderId;
	/** 所在分组路径，如 "> 同事" */
	public String path;
	public String organization;
	public String csName;
	public String dept;
	public String job;
	public String email;
	public String officeNum;
	public String pageUrl;
	/** 用于检索的其他文本（如号码备注） */
	public String content = "";
	/** 检索命中的文本 */
	public String matchText;
	/** 检索命中类型：3 号码，5 姓名 */
	public int matchType;

	private int labelType;
	private String sortOrMem;
	private String note;
	private ContactNameInfo nameInfo;
	private ContactData phones;
	private ContactData emails;
	private ContactData addresses;
	private ContactData ims;
	private ContactData websites;
	private ContactData events;
	private OrganizationInfo orgData;
	private List<GroupInfo> groups;

	{
		name = "";
	}

	/**
	 * Without a number list, the contact's single number is the one offered for calling.
	 */
	@Override
	public List<String> getNumbers()
	{
		List<String> numbers = super.getNumbers();
		if (numbers == null && number != null)
			return Collections.singletonList(number);
		return numbers;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setContactId(String contactId)
	{
		this.id = contactId;
	}

	public String getDisplayName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLookupKey()
	{
		return personId;
	}

	public void setLabelType(int labelType)
	{
		this.labelType = labelType;
	}

	public void setSortOrMem(String sortOrMem)
	{
		this.sortOrMem = sortOrMem;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setNameInfo(ContactNameInfo nameInfo)
	{
		this.nameInfo = nameInfo;
	}

	/** 号码数据 */
	public ContactData getData()
	{
		return phones;
	}

	public void setData(ContactData data)
	{
		this.phones = data;
	}

	public ContactData getPhoneData()
	{
		return phones;
	}

	public void setPhoneData(ContactData data)
	{
		this.phones = data;
	}

	public void setPhones(ContactData phones)
	{
		this.phones = phones;
	}

	public void setEmails(ContactData emails)
	{
		this.emails = emails;
	}

	public void setAddresses(ContactData addresses)
	{
		this.addresses = addresses;
	}

	public void setIms(ContactData ims)
	{
		this.ims = ims;
	}

	public void setWebsites(ContactData websites)
	{
		this.websites = websites;
	}

	public void setEvents(ContactData events)
	{
		this.events = events;
	}

	public OrganizationInfo getOrgData()
	{
		return orgData;
	}

	public void setOrganization(OrganizationInfo organizationInfo)
	{
		this.orgData = organizationInfo;
	}

	public void setGroups(List<GroupInfo> groups)
	{
		this.groups = groups;
	}
}
