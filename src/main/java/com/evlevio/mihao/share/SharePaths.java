package com.evlevio.mihao.share;

import android.os.Environment;

import java.io.File;

/**
 * 分享用文件的保存位置
 */
public class SharePaths
{
	/**
	 * 截图保存目录（以 / 结尾），不存在时创建；没有 SD 卡时返回 null。
	 */
	public static String getSaveDir()
	{
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "ctclient/share");
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}
}
