package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度（px）和标题文字
 */
public class SwipeMenuItem2
{
	private final Context context;
	Drawable background;
	int width;
	String title;
	int titleSize;
	int titleColor;

	public SwipeMenuItem2(Context context)
	{
		this.context = context;
	}

	public void setBackground(Drawable background)
	{
		this.background = background;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTitleSize(int titleSize)
	{
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor)
	{
		this.titleColor = titleColor;
	}
}
