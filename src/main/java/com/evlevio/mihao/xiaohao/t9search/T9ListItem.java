/*
 * Swipe-to-reveal list row: the first XML child, a menu, is laid out to the right of the second
 * child, the content, and a horizontal drag slides both together to uncover the menu.
 * ViewDragHelper receives intercepted and direct touch events, and its callback clamps positions
 * and keeps the two children adjacent. On release the row settles fully open or closed through
 * smoothSlideViewTo, with computeScroll advancing each animation frame. State changes go to an
 * optional SwipeListener, and the static swipedOpen flag records the latest open or close across
 * all rows.
 */
package com.evlevio.mihao.xiaohao.t9search;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evlevio.mihao.common.Logger;

public class T9ListItem extends FrameLayout{

	public enum SwipeState {
		Close, Open, Swiping // 关闭,打开,正在拖拽.
	}

	public interface SwipeListener {
		public void onStartSwipeFromClosed(T9ListItem swipItem);

		public void onStartSwipeFromOpen(T9ListItem swipItem);

		public void onOpened(T9ListItem swipItem);

		public void onClosed(T9ListItem swipItem);
	}

	/**
	 * This flag is shared by every row: it is true after the latest open call on any row and false
	 * after the latest close.
	 */
	public static boolean swipedOpen = false;
	private SwipeListener swipeListener;
	private SwipeState state = SwipeState.Close;// 初始化一个关闭状态.


	ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback(){

		// 帮助判断哪个view被触摸,返回值: true被触摸,false反之.
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return true;
		}

		// 返回view水平拖动的范围,大于0即可,主要判断触摸和释放方式.
		public int getViewHorizontalDragRange(View child) {
			return menuWidth;
		};

		// 修正水平方向上移动的位置,清楚的限制边界
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// 对frontView 的左边界的具体限制.
			if(child == frontView){
				// The content may move left by at most the menu width and never to the right of 0,
				// and the menu stays between itemWidth - menuWidth and itemWidth. With a 720 px
				// row and a 200 px menu, these ranges are -200..0 and 520..720.
				if(left < -menuWidth){
					left = -menuWidth;
				}else if(left > 0){
					left = 0;
				}
			}else if(child == backView){
				if(left < (itemWidth - menuWidth)){
					left = itemWidth - menuWidth;
				}else if(left > itemWidth){
					left = itemWidth;
				}
			}
			return left;
		}	    ;	    



		// 触摸view横向滑动之后.
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy){
			// Moving the other child by the same dx keeps the menu's left edge on the content's
			// right edge, whichever child is dragged. This also runs while ViewDragHelper settles,
			// so the menu follows animated slides.
			if(changedView == frontView){
				backView.offsetLeftAndRight(dx);
			}else if(changedView == backView){
				frontView.offsetLeftAndRight(dx);
			}
			updateState();
			// 等价与重绘.
			invalidate();
		}

		// 释放触摸的时候
		public void onViewReleased(View releasedChild, float xvel, float yvel){
			// xvel 为x方向的速度,如果速度为0,说明松开手指,自己去复位.
			// 大于一半,朝着左边做移动.
			if(xvel == 0 && frontView.getLeft() < - menuWidth *0.5f){
				open();
			}else if(xvel<0){ // 继续向左移动,说明向左走意图明显,所以选择打开.
				open();
			}else{
				close();
			}
		};
	};
	private ViewDragHelper dragHelper;
	private View backView;
	private View frontView;
	private int menuWidth;
	private int itemHeight;
	private int itemWidth;


	public T9ListItem(Context context) {
		this(context, null);

	}

	// attrs xml
	public T9ListItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public T9ListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, dragCallback);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	// 判断当前的状态.
	protected void updateState() {
		SwipeState lastState = state;
		state = computeState();
		// Listener callbacks fire only when the computed state changes, so further movement within
		// Swiping reports nothing.
		if(lastState != state && swipeListener != null){
			if(state == SwipeState.Open){
				swipeListener.onOpened(this);
			}else if(state == SwipeState.Close){
				swipeListener.onClosed(this);
			}else if(state == SwipeState.Swiping){
				if(lastState == SwipeState.Close){
					swipeListener.onStartSwipeFromClosed(this);
				}else if(lastState == SwipeState.Open){
					swipeListener.onStartSwipeFromOpen(this);
				}
			}
		}
	}

	private SwipeState computeState() {
		int frontLeft = frontView.getLeft();
		// Only the two exact end positions count as closed or open; every position between them is
		// Swiping.
		if(frontLeft == 0){
			return SwipeState.Close;
		}else if(frontLeft == -menuWidth){
			return SwipeState.Open;
		}
		return SwipeState.Swiping;
	}

	// 滚动过程中会调用,参与简单的动画处理.
	public void computeScroll() {
		super.computeScroll();
		// 判断是否在移动中
		if(dragHelper.continueSettling(true)){
			ViewCompat.postInvalidateOnAnimation(this);
		}
	};

	// 关闭.
	protected void close() {
		close(true);
	}
	// 关闭并允许平滑过度
	public void close(boolean isSmooth) {
		Logger.log("111111", "111111");
		if(swipeListener != null){
			swipeListener.onClosed(this);
		}
		int finalLeft = 0;
		if(isSmooth){
			if(dragHelper.smoothSlideViewTo(frontView, finalLeft, 0)){
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}else{
			layoutChildren(false);
		}
		swipedOpen = false;
	}

	// 打开.
	protected void open() {
		open(true);
	}

	// 打开并允许平滑过度
	public void open(boolean isSmooth){
		Logger.log("111111", "111111");
		if(swipeListener != null){
			swipeListener.onOpened(this);
		}
		int finalLeft = - menuWidth;
		// 参数1: 谁需要移动
		if(isSmooth){
			if(dragHelper.smoothSlideViewTo(frontView, finalLeft, 0)){
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}else{
			layoutChildren(true);
		}
		swipedOpen = true;
	}

	// 把触摸事件交给ViewDragHelper处理.
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true below keeps the rest of the gesture's move and up events coming to this
		// view.
		try {
			dragHelper.processTouchEvent(event);
		} catch(Exception e) {
			e.printStackTrace();
		}
		// 开始获取点击事件
		return true;
	}

	// 当尺寸改变时
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This relies on onFinishInflate having set backView, so the row must come from XML with
		// the menu as its first child.
		menuWidth = backView.getMeasuredWidth();
		itemWidth = getMeasuredWidth();
		itemHeight = getMeasuredHeight();
	}

	/**
	 * 当加载xml的时候.
	 */
	protected void onFinishInflate(){
		super.onFinishInflate();
		// 获取到的顺序基于子view的xml的前后顺序.
		backView = getChildAt(0);
		frontView = getChildAt(1);
	}
	// 布局的摆放
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every layout pass puts the row back to closed, unless it is open, in which case it stays
		// open when its parent lays it out again.
		layoutChildren(state == SwipeState.Open);
	}
	// 放置布局,到达某种状态.
	private void layoutChildren(boolean isOpen){
		Rect frontRect = getFrontRect(isOpen);
		frontView.layout(frontRect.left, frontRect.top, frontRect.right, frontRect.bottom);
		Rect backRect = getBackRect(frontRect);
		backView.layout(backRect.left, backRect.top, backRect.right, backRect.bottom);
		// 帮助前置part的view
		bringChildToFront(frontView);
	}

	// 根据前置Rect返回背景Rect
	private Rect getBackRect(Rect frontRect) {
		// 返回背景view 的rect
		int left = frontRect.right;
		// The menu sits directly to the right of the content: 520 to 720 when a 720 px row with a
		// 200 px menu is open, and 720 to 920, off-screen, when it is closed.
		return new Rect(left, 0, left + menuWidth, itemHeight + 0);
	}

	// 包含了当前布局的状态
	private Rect getFrontRect(boolean isOpen) {
		int left = 0;
		if(isOpen){
			left = -menuWidth;
		}
		return new Rect(left, 0, itemWidth + left, itemHeight + 0);
	}

}
