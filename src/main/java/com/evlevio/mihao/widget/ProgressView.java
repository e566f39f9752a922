package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 网页加载进度条（水平进度条，进度 0-100）
 */
public class ProgressView extends ProgressBar
{
	public ProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}
}
