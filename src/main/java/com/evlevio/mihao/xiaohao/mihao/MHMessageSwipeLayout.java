package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 会话列表项的侧滑布局：第一个子 View 为内容，第二个子 View 为右侧菜单（如"删除"）。
 * 左滑露出菜单，松手时按滑过一半与否打开或关闭；同一时间只允许一项打开（SwipeLayoutManager）。
 */
public class MHMessageSwipeLayout extends FrameLayout
{
	private final Scroller scroller;
	private final int touchSlop;
	private float downX;
	private float lastX;
	private boolean dragging;

	public MHMessageSwipeLayout(Context context)
	{
		this(context, null);
	}

	public MHMessageSwipeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		View menu = getMenuView();
		if (menu != null)
		{
			// 菜单放在内容右侧
			int width = right - left;
			menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
		}
	}

	private View getMenuView()
	{
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private int getMenuWidth()
	{
		View menu = getMenuView();
		return menu == null ? 0 : menu.getMeasuredWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastX = downX;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop && SwipeLayoutManager.getInstance().isShouldSwipe(this))
			{
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastX = downX;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!SwipeLayoutManager.getInstance().isShouldSwipe(this))
			{
				return false;
			}
			int target = (int) (getScrollX() + lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(getMenuWidth(), target)), 0);
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (getScrollX() > getMenuWidth() / 2)
			{
				open();
			}
			else
			{
				close();
				SwipeLayoutManager.getInstance().clearOpenSwipeLayout();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void open()
	{
		smoothScrollTo(getMenuWidth());
		SwipeLayoutManager.getInstance().setOpenSwipeLayout(this);
	}

	/** 收起菜单（不清除 SwipeLayoutManager 中记录的打开项） */
	public void close()
	{
		smoothScrollTo(0);
	}

	private void smoothScrollTo(int x)
	{
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}
}
