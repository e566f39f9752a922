package com.evlevio.mihao.xiaohao.mihaoutils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws a coloured strip behind a translucent status bar: a view as tall as the status bar is put
 * at the top of the activity's decor view and given the tint.
 */
public class SystemBarTintManager
{
	private final View statusBarTintView;

	public SystemBarTintManager(Activity activity)
	{
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		statusBarTintView.setVisibility(View.GONE);
		decorView.addView(statusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled)
	{
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setTintResource(int res)
	{
		statusBarTintView.setBackgroundResource(res);
	}

	public void setTintColor(int color)
	{
		statusBarTintView.setBackgroundColor(color);
	}

	private static int getStatusBarHeight(Resources res)
	{
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
