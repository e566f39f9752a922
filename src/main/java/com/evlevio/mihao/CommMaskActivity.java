package com.evlevio.mihao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * 首次使用的引导蒙板：全屏显示 RES_ID 指定的图片，点击后关闭。
 */
public class CommMaskActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView maskView = new ImageView(this);
		maskView.setScaleType(ImageView.ScaleType.FIT_XY);
		maskView.setImageResource(getIntent().getIntExtra("RES_ID", 0));
		maskView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		setContentView(maskView);
	}
}
