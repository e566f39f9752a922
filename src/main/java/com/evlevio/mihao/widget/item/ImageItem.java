package com.evlevio.mihao.widget.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evlevio.mihao.common.navigation.NavigationAction;

/**
 * 宫格菜单项：本地图片加标题，点击时打开目标页面或执行跳转动作。
 */
public class ImageItem
{
	public String title;
	public boolean isNew;
	public boolean isNewPlus;
	private Context context;
	private int drawableId;
	private Class<?> target;
	private NavigationAction action;

	public ImageItem(Context context, int drawableId, String title, Class<?> target)
	{
		this.context = context;
		this.drawableId = drawableId;
		this.title = title;
		this.target = target;
	}

	public ImageItem(Context context, int drawableId, String title, NavigationAction action)
	{
		this.context = context;
		this.drawableId = drawableId;
		this.title = title;
		this.action = action;
	}

	public Bitmap getBitmap()
	{
		return BitmapFactory.decodeResource(context.getResources(), drawableId);
	}

	public void perform(Context context)
	{
		if (action != null)
		{
			action.perform(context);
		}
		else if (target != null)
		{
			context.startActivity(new Intent(context, target));
		}
	}
}
