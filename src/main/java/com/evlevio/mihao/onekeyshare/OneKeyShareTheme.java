package com.evlevio.mihao.onekeyshare;

/**
 * 一键分享界面的样式：平台列表和编辑页所用的对话框主题
 */
public enum OneKeyShareTheme
{
	/** 经典样式：应用默认的对话框主题 */
	CLASSIC(0);

	/** 对话框主题资源，0 为所在界面的默认对话框主题 */
	final int dialogTheme;

	OneKeyShareTheme(int dialogTheme)
	{
		this.dialogTheme = dialogTheme;
	}
}
