package com.evlevio.mihao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evlevio.mihao.common.AsyncBitmapLoader;

/**
 * 圆形 ImageView：只绘制以较短边为直径的居中圆内的图像。
 */
public class RoundImageView extends ImageView
{
	private final Path clipPath = new Path();

	public RoundImageView(Context context)
	{
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** 加载网络图片 */
	public void execute(String url)
	{
		new AsyncBitmapLoader().loadImage(url, this, AsyncBitmapLoader.buildDefaultOptions().build(), null);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		clipPath.reset();
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
