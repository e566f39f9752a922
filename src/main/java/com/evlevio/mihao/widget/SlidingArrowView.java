/*
 * Lets the user drag a TextView vertically. A touch down records the raw Y. Each move shifts the
 * view's top edge by the finger's travel through layout(), keeping the bottom edge fixed. A move
 * is applied only while the new top stays at or above 0.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevio.mihao.common.Logger;

public class SlidingArrowView extends TextView {
	
	private int lastY;
	private int startY;
	
	public SlidingArrowView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initLayout();
	}
	
	public SlidingArrowView(Context context) {
		super(context);
		initLayout();
	}
	
	private void initLayout(){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			onActionDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onActionMove(event);
			break;
		case MotionEvent.ACTION_UP:
			onActionUp(event);
			break;
		}
		
		// Returning true for every event keeps the following move and up events coming to this
		// view.
		return true;
	}
	
	private void onActionUp(MotionEvent event){
		int endY = (int) event.getRawY();
		
	}
	
	private void onActionMove(MotionEvent event){
		int i = (int) event.getRawY();
		
		// Example: top -50, lastY 400, finger at 420 gives itop -30, which is allowed; the bottom
		// stays put, so the view grows by 20.
		int itop = i -lastY + getTop() ;
		int ibot = getBottom();
		if(itop <= 0){
			layout(getLeft(), itop, getRight(), ibot);
			// lastY advances only when a move is applied, so rejected moves add up against the old
			// baseline.
			lastY = (int) event.getRawY();
			Logger.log("ctclient", "event.getRawY():" + event.getRawY());
		}
	}
	
	private void onActionDown(MotionEvent event){
		int temp = (int) event.getRawY();
		startY = temp;
		lastY =  temp;
	}
	

}
