package com.evlevio.mihao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排字母索引条（# A-Z）：按下或滑动到某个字母时回调该字母。
 */
public class MyLetterListView extends View
{
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private LetterChangeListener letterChangeListener;
	private int selectedIndex = -1;
	private boolean touching;
	private final Paint paint = new Paint();

	public MyLetterListView(Context context)
	{
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (touching)
		{
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int width = getWidth();
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++)
		{
			paint.setColor(i == selectedIndex ? Color.parseColor("#3399ff") : Color.GRAY);
			paint.setFakeBoldText(i == selectedIndex);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			touching = true;
			if (index != selectedIndex && index >= 0 && index < LETTERS.length)
			{
				selectedIndex = index;
				if (letterChangeListener != null)
				{
					letterChangeListener.onLetterChanged(LETTERS[index]);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			selectedIndex = -1;
			invalidate();
			break;
		}
		return true;
	}

	public void setOnLetterChangeListener(LetterChangeListener listener)
	{
		letterChangeListener = listener;
	}

	public interface LetterChangeListener
	{
		void onLetterChanged(String letter);
	}
}
