package com.evlevio.mihao.xiaohao.contact2.util;

/**
 * 拼音字母转九宫格拨号键：abc→2 … wxyz→9；数字原样返回，其他字符返回本身。
 */
public class PinyinDigits
{
	private static final String KEYS = "22233344455566677778889999";

	public static char toDigit(char ch)
	{
		char lower = Character.toLowerCase(ch);
		if (lower >= 'a' && lower <= 'z')
		{
			return KEYS.charAt(lower - 'a');
		}
		return ch;
	}
}
