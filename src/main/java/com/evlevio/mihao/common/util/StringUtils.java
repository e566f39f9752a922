package com.evlevio.mihao.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils
{
	/** 空字符串或 null */
	public static boolean isEmpty(CharSequence str)
	{
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str)
	{
		return !isEmpty(str);
	}

	public static boolean isNullOrEmpty(CharSequence str)
	{
		return isEmpty(str);
	}

	/** null 或只含空白 */
	public static boolean isBlank(CharSequence str)
	{
		return str == null || str.toString().trim().length() == 0;
	}

	public static String nullToEmpty(String str)
	{
		return str == null ? "" : str;
	}

	public static String toSafeString(Object obj)
	{
		return obj == null ? "" : obj.toString();
	}

	/** 转为 int，无法转换时返回 0 */
	public static int toInt(Object obj)
	{
		if (obj == null)
		{
			return 0;
		}
		try
		{
			return Integer.parseInt(obj.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * 把 str 中的占位符 key（如 "$phonenumber$"）替换为 value，value 为空时用 defaultValue。
	 */
	public static String replacePlaceholder(String str, String key, String value, String defaultValue)
	{
		if (str == null || isEmpty(key))
		{
			return str;
		}
		String replacement = isEmpty(value) ? defaultValue : value;
		return str.replace(key, replacement == null ? "" : replacement);
	}

	public static String replaceParam(String str, String key, String value, String defaultValue)
	{
		return replacePlaceholder(str, key, value, defaultValue);
	}

	/** 去掉首尾空白，没有协议头时补上 http:// */
	public static String normalize(String url)
	{
		if (url == null)
		{
			return null;
		}
		url = url.trim();
		if (url.length() > 0 && !url.contains("://"))
		{
			url = "http://" + url;
		}
		return url;
	}

	public static String formatUrl(String url)
	{
		return normalize(url);
	}

	/** 转义 SQL 字符串字面量中的单引号 */
	public static String escape(String str)
	{
		if (str == null)
		{
			return "";
		}
		return str.replace("'", "''");
	}

	/** 去掉号码中的空格和横线 */
	public static String formatNumber(String number)
	{
		if (number == null)
		{
			return "";
		}
		return number.replaceAll("[\\s\\-]", "");
	}

	/** 只保留号码中的数字，去掉 +86/86 国家码 */
	public static String formatPhoneNumber(String number)
	{
		if (number == null)
		{
			return "";
		}
		String digits = number.replaceAll("[^0-9]", "");
		if (digits.length() == 13 && digits.startsWith("86"))
		{
			digits = digits.substring(2);
		}
		return digits;
	}

	/** 11 位手机号按 3-4-4 分段显示 */
	public static String formatPhoneNum(String phoneNum, int areaCode, int operatorCode)
	{
		String number = formatPhoneNumber(phoneNum);
		if (number.length() != 11)
		{
			return nullToEmpty(phoneNum);
		}
		return number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7);
	}

	/** 数字字符串最多保留两位小数并去掉末尾的 0，如 "9.850001" → "9.85"；不是数字时原样返回 */
	public static String format(String number)
	{
		if (isBlank(number))
		{
			return "";
		}
		try
		{
			BigDecimal value = new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
			return value.stripTrailingZeros().toPlainString();
		}
		catch (NumberFormatException e)
		{
			return number;
		}
	}

	/** 金额（元）保留两位小数；不是数字时原样返回 */
	public static String formatMoney(String money)
	{
		if (isBlank(money))
		{
			return "";
		}
		try
		{
			return String.format(Locale.US, "%.2f", Double.parseDouble(money.trim()));
		}
		catch (NumberFormatException e)
		{
			return money;
		}
	}

	public static String formatPrice(String price)
	{
		return formatMoney(price);
	}

	/** 本机（非同步）联系人账户名 */
	public static boolean isLocalAccountName(String name)
	{
		if (isEmpty(name))
		{
			return false;
		}
		String lower = name.toLowerCase(Locale.US);
		return lower.contains("local") || lower.contains("phone") || lower.contains("device") || name.contains("本地")
				|| name.contains("手机");
	}

	/** 汉字转全拼（小写、无声调），其他字符原样保留 */
	public static String getCNPinYin(String str)
	{
		return toPinyin(str, 1);
	}

	/**
	 * 汉字转拼音。mode 为 1 时返回全拼，为 0 时只取每个汉字拼音的首字母；其他字符原样保留。
	 */
	public static String toPinyin(String str, int mode)
	{
		if (str == null)
		{
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);
			String[] pinyins = null;
			try
			{
				pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			}
			catch (BadHanyuPinyinOutputFormatCombination e)
			{
				e.printStackTrace();
			}
			if (pinyins == null || pinyins.length == 0)
			{
				sb.append(ch);
			}
			else if (mode == 0)
			{
				sb.append(pinyins[0].charAt(0));
			}
			else
			{
				sb.append(pinyins[0]);
			}
		}
		return sb.toString();
	}
}
