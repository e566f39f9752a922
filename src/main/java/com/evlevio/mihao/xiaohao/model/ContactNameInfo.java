package com.evlevio.mihao.xiaohao.model;

import java.io.Serializable;

/**
 * 联系人姓名（StructuredName、Nickname）的各个部分
 */
public class ContactNameInfo implements Serializable
{
	public String mimeType;
	public ContactField displayName;
	public ContactField familyName;
	public ContactField middleName;
	public ContactField givenName;
	public ContactField prefix;
	public ContactField suffix;
	public ContactField phoneticName;
	public ContactField phoneticFamilyName;
	public ContactField phoneticMiddleName;
	public ContactField phoneticGivenName;
	/** 由显示名转成的拼音 */
	public ContactField pinyin;
	public ContactField nickname;
}
