/*
 * ScrollView that leaves a gesture to its children when the gesture's accumulated horizontal
 * travel outweighs its vertical travel, so inner horizontal scrollers can work.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InnerHorMoveScrollView extends ScrollView {
	private float totalDy;
	private float totalDx;
	private float lastX;
	private float lastY;

	public InnerHorMoveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Totals reset on each new touch, so one gesture's movement never carries into the
			// next.
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX(); 
			float currentY = ev.getY(); 
			float currentDeltaX = Math.abs(currentX - lastX);
			float currentDeltaY = Math.abs(currentY - lastY);
			// Absolute deltas are summed, so movement back and forth counts in full.
			totalDx += currentDeltaX;
			totalDy += currentDeltaY;
			
			lastX = currentX;
			lastY = currentY;
			// 以横向移动为主时不拦截，交给子View处理
			if(totalDx*1.2f > totalDy )
				return false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
