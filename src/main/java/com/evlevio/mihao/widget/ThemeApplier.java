package com.evlevio.mihao.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

/**
 * 按主题图片名给界面换图：key（如 "LOGO"、"LOGO_BACKGROUND"）对应小写同名的 drawable 资源。
 * 名字以 _BACKGROUND 结尾的设为背景，其余 ImageView 设为图片；没有对应资源时不改变。
 */
public class ThemeApplier
{
	private final Context context;

	public ThemeApplier(Context context)
	{
		this.context = context;
	}

	public void apply(View view, String key)
	{
		if (view == null || key == null)
		{
			return;
		}
		int resId = context.getResources().getIdentifier(key.toLowerCase(Locale.US), "drawable",
				context.getPackageName());
		if (resId == 0)
		{
			return;
		}
		if (!key.endsWith("_BACKGROUND") && view instanceof ImageView)
		{
			((ImageView) view).setImageResource(resId);
		}
		else
		{
			view.setBackgroundResource(resId);
		}
	}
}
