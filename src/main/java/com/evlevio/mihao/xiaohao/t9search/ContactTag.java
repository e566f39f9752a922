package com.evlevio.mihao.xiaohao.t9search;

import java.util.ArrayList;
import java.util.List;

/**
 * 名字的一段：一个汉字（可有多个读音）或一串连续的非汉字字符，index 为它在名字中的起始位置。
 */
public class ContactTag
{
	private final int index;
	private final boolean chinese;
	private final List<PinyinUnit> pinyinList = new ArrayList<PinyinUnit>();

	public ContactTag(int index, boolean chinese)
	{
		this.index = index;
		this.chinese = chinese;
	}

	public int getIndex()
	{
		return index;
	}

	public boolean isChinese()
	{
		return chinese;
	}

	public List<PinyinUnit> getPinyinList()
	{
		return pinyinList;
	}
}
