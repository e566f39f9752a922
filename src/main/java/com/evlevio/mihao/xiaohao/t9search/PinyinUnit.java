package com.evlevio.mihao.xiaohao.t9search;

/**
 * 一个读音（小写全拼）；非汉字片段的读音就是片段本身的小写。
 */
public class PinyinUnit
{
	private final String pinyin;

	public PinyinUnit(String pinyin)
	{
		this.pinyin = pinyin;
	}

	public String getPinyin()
	{
		return pinyin;
	}
}
