package com.evlevio.mihao.xiaohao.model;

import java.io.Serializable;

/**
 * 联系人的单位信息：公司、部门、职位
 */
public class OrganizationInfo implements Serializable
{
	public String mimeType;
	public ContactField company;
	public ContactField department;
	public ContactField jobTitle;
}
