/*
 * Scroll view that leaves a move to its children instead of intercepting it when the move is
 * within the height of the down drawable, measured from the view's top. Every other event goes
 * through normal ScrollView interception.
 */
package com.evlevio.mihao.widget.wheelmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.evlevio.mihao.R;

public class MyScrollView extends ScrollView {
	private Bitmap downBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.down)).getBitmap();

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ev.getX();
		float y = ev.getY();
		boolean result = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// A move at or below that height falls through to the default case.
				if (y < downBitmap.getHeight()) {
					// 触摸点位于顶部图片高度范围内时不拦截
					result = false;
					break;
				}
			default:
				result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}
}
