package com.evlevio.mihao.xiaohao.mihaoutils;

/**
 * 通话时长（秒）转为显示文字，如 45 为 "45秒"，125 为 "2分5秒"，3725 为 "1时2分5秒"。
 */
public class DurationFormatter
{
	public static String format(int seconds)
	{
		StringBuilder text = new StringBuilder();
		if (seconds >= 3600)
			text.append(seconds / 3600).append("时");
		if (seconds % 3600 >= 60)
			text.append(seconds % 3600 / 60).append("分");
		return text.append(seconds % 60).append("秒").toString();
	}
}
