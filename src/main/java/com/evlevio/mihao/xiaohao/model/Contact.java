package com.evlevio.mihao.xiaohao.model;

import com.evlevio.mihao.xiaohao.message.ContactPH;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表中的一行联系人
 */
public class Contact
{
	/** 联系人在所在库中的ID */
	public String id;
	public String name;
	/** 手机号码 */
	public String mobile;
	public String number;
	public String phoneNumber;
	/** 排序用的姓名拼音，如 "zhang san" */
	public String sortKey;
	/** 小号库中的用户 key */
	public String userId;
	public String orderId;
	/** 头像上显示的文字 */
	public String photoText;
	/** 号码数据 */
	public ContactData data;
	/** 是否为本字母分组的第一行（显示分组字母） */
	public boolean sectionHeader;
	/** 是否显示操作按钮行 */
	public boolean chooseItem;
	public boolean selected;
	public boolean checked;
	/** 系统联系人的全部号码（短信会话页按号码搜索） */
	public List<ContactPH> phoneNumbers;

	public String getName()
	{
		return name;
	}

	public String getMobile()
	{
		return mobile;
	}

	public String getNumber()
	{
		return number;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public String getSortKey()
	{
		return sortKey;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public ContactData getData()
	{
		return data;
	}

	public boolean isSectionHeader()
	{
		return sectionHeader;
	}

	public boolean hasChooseItem()
	{
		return chooseItem;
	}

	/** 各号码去掉分隔符后的形式 */
	public List<String> getPhoneNumber2List()
	{
		List<String> list = new ArrayList<String>();
		for (ContactPH ph : phoneNumbers)
		{
			list.add(ph.number2);
		}
		return list;
	}
}
