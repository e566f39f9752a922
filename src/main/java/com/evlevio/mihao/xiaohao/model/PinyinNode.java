package com.evlevio.mihao.xiaohao.model;

/**
 * 一个读音：原文、拼音，以及拼音对应的拨号键串。
 */
public class PinyinNode
{
	private String text;
	private String pinyin;
	private String initials;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getPinyin()
	{
		return pinyin;
	}

	public void setPinyin(String pinyin)
	{
		this.pinyin = pinyin;
	}

	public void setInitials(String initials)
	{
		this.initials = initials;
	}
}
