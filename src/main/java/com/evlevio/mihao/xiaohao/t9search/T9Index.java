package com.evlevio.mihao.xiaohao.t9search;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.List;
import java.util.Locale;

/**
 * 为联系人名字建立拼音检索用的 ContactTag 列表。
 */
public class T9Index
{
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static
	{
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 把 name 拆成 tags：每个汉字一个 tag（去重后的各个读音），每串连续的非汉字字符一个 tag（读音为其小写）。
	 * name 为空或 tags 为 null 时不做任何事。
	 */
	public static void addEntry(String name, List<ContactTag> tags)
	{
		if (name == null || tags == null)
		{
			return;
		}
		int runStart = -1;
		for (int i = 0; i < name.length(); i++)
		{
			String[] pinyins = toPinyins(name.charAt(i));
			if (pinyins == null || pinyins.length == 0)
			{
				if (runStart < 0)
				{
					runStart = i;
				}
				continue;
			}
			if (runStart >= 0)
			{
				addRun(tags, name, runStart, i);
				runStart = -1;
			}
			ContactTag tag = new ContactTag(i, true);
			for (String pinyin : pinyins)
			{
				if (!contains(tag, pinyin))
				{
					tag.getPinyinList().add(new PinyinUnit(pinyin));
				}
			}
			tags.add(tag);
		}
		if (runStart >= 0)
		{
			addRun(tags, name, runStart, name.length());
		}
	}

	private static void addRun(List<ContactTag> tags, String name, int start, int end)
	{
		ContactTag tag = new ContactTag(start, false);
		tag.getPinyinList().add(new PinyinUnit(name.substring(start, end).toLowerCase(Locale.US)));
		tags.add(tag);
	}

	private static boolean contains(ContactTag tag, String pinyin)
	{
		for (PinyinUnit unit : tag.getPinyinList())
		{
			if (unit.getPinyin().equals(pinyin))
			{
				return true;
			}
		}
		return false;
	}

	private static String[] toPinyins(char ch)
	{
		try
		{
			return PinyinHelper.toHanyuPinyinStringArray(ch, FORMAT);
		}
		catch (BadHanyuPinyinOutputFormatCombination e)
		{
			return null;
		}
	}
}
