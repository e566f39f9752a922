package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.evlevio.mihao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 短信会话列表：下拉刷新（头部 message_header，同 MHMessageRefreshListView）加上列表项左滑菜单
 * （SwipeMenuCreator2 生成）。头部占第 0 行，所以点击位置比适配器位置大 1；菜单点击回调给出的是适配器位置。
 */
public class SwipeMenuListView2 extends ListView
{
	public interface OnMenuItemClickListener
	{
		/** 返回 true 时菜单保持打开 */
		boolean onMenuItemClick(int position, SwipeMenu2 menu, int index);
	}

	public interface OnRefreshListener
	{
		void onRefreshing();
	}

	public interface OnChangeHeaderTextListener
	{
		void onChangeText();
	}

	private static final int PULL_REFRESH = 1;
	private static final int RELEASE_REFRESH = 2;
	private static final int RELEASEING = 3;

	private final int touchSlop;
	private final View headerView;
	private final TextView tv_state;
	private final TextView tv_time;
	private final int headerHeight;
	private int mState = PULL_REFRESH;
	private boolean refreshable = true;
	private boolean pulling;
	private OnRefreshListener refreshListener;
	private OnChangeHeaderTextListener headerTextListener;

	private SwipeMenuCreator2 menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private RowLayout touchedRow;
	private RowLayout openRow;
	private float downX;
	private float downY;
	private int startScroll;
	private boolean swiping;

	public SwipeMenuListView2(Context context)
	{
		this(context, null);
	}

	public SwipeMenuListView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = View.inflate(context, R.layout.message_header, null);
		tv_state = (TextView) headerView.findViewById(R.id.tv_state);
		tv_time = (TextView) headerView.findViewById(R.id.tv_time);
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		setHeaderPadding(-headerHeight);
		addHeaderView(headerView);
	}

	public void setMenuCreator(SwipeMenuCreator2 menuCreator)
	{
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener)
	{
		this.menuItemClickListener = listener;
	}

	public void serOnRefreshListener(OnRefreshListener listener)
	{
		this.refreshListener = listener;
	}

	public void setOnChangeHeaderTextListener(OnChangeHeaderTextListener listener)
	{
		this.headerTextListener = listener;
	}

	public void setIsRefreshable(boolean refreshable)
	{
		this.refreshable = refreshable;
	}

	public void setHeaderText(String text)
	{
		tv_time.setText(text);
	}

	/** 刷新结束：收起头部，回到"下拉刷新" */
	public void completeRefresh()
	{
		setHeaderPadding(-headerHeight);
		mState = PULL_REFRESH;
		tv_state.setText("下拉刷新");
		tv_time.setText("最后刷新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	private void setHeaderPadding(int top)
	{
		headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			beginTouch(ev);
		}
		else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev))
		{
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// 正在刷新时吞掉所有触摸，直到 completeRefresh
		if (mState == RELEASEING)
		{
			return true;
		}
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				beginTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (swiping || startsSwipe(ev))
				{
					int scroll = (int) (startScroll + downX - ev.getX());
					touchedRow.scrollTo(Math.max(0, Math.min(scroll, touchedRow.menuWidth())), 0);
					return true;
				}
				float deltaY = ev.getY() - downY;
				if (refreshable && deltaY > 0 && getFirstVisiblePosition() == 0)
				{
					if (!pulling)
					{
						pulling = true;
						if (headerTextListener != null)
						{
							headerTextListener.onChangeText();
						}
					}
					int newPadding = (int) (deltaY / 2 - headerHeight);
					setHeaderPadding(newPadding);
					if (newPadding > 0 && mState == PULL_REFRESH)
					{
						mState = RELEASE_REFRESH;
						tv_state.setText("松开刷新");
					}
					else if (newPadding <= 0 && mState == RELEASE_REFRESH)
					{
						mState = PULL_REFRESH;
						tv_state.setText("下拉刷新");
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping)
				{
					swiping = false;
					if (touchedRow.getScrollX() > touchedRow.menuWidth() / 2)
					{
						touchedRow.open();
						openRow = touchedRow;
					}
					else
					{
						touchedRow.close();
					}
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				if (pulling)
				{
					pulling = false;
					if (mState == RELEASE_REFRESH)
					{
						mState = RELEASEING;
						setHeaderPadding(0);
						tv_state.setText("正在刷新...");
						if (refreshListener != null)
						{
							refreshListener.onRefreshing();
						}
					}
					else
					{
						setHeaderPadding(-headerHeight);
					}
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void beginTouch(MotionEvent ev)
	{
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		pulling = false;
		int position = pointToPosition((int) downX, (int) downY);
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		touchedRow = child instanceof RowLayout ? (RowLayout) child : null;
		if (openRow != null && openRow != touchedRow)
		{
			openRow.close();
			openRow = null;
		}
		startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
	}

	private boolean startsSwipe(MotionEvent ev)
	{
		if (touchedRow == null || touchedRow.menuWidth() == 0 || pulling)
		{
			return false;
		}
		float dx = Math.abs(ev.getX() - downX);
		if (!swiping && dx > touchSlop && dx > Math.abs(ev.getY() - downY))
		{
			swiping = true;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return swiping;
	}

	/** 一行：适配器给出的内容占满宽度，菜单排在它右边，左滑露出 */
	private class RowLayout extends ViewGroup
	{
		final SwipeMenu2 menu = new SwipeMenu2();
		final LinearLayout menuView;
		View contentView;
		int position;

		RowLayout(Context context)
		{
			super(context);
			if (menuCreator != null)
			{
				menuCreator.create(menu);
			}
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < menu.getMenuItems().size(); i++)
			{
				menuView.addView(buttonFor(menu.getMenuItems().get(i), i));
			}
			addView(menuView);
		}

		private View buttonFor(SwipeMenuItem2 item, final int index)
		{
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.title);
			if (item.titleSize > 0)
			{
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			}
			button.setTextColor(item.titleColor);
			button.setBackground(item.background);
			button.setLayoutParams(new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
			button.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					boolean keepOpen = menuItemClickListener != null
							&& menuItemClickListener.onMenuItemClick(position, menu, index);
					if (!keepOpen)
					{
						close();
					}
				}
			});
			return button;
		}

		void setContent(View view)
		{
			if (contentView != view)
			{
				if (contentView != null)
				{
					removeView(contentView);
				}
				contentView = view;
				addView(view, 0);
			}
		}

		int menuWidth()
		{
			return menuView.getMeasuredWidth();
		}

		void open()
		{
			scrollTo(menuWidth(), 0);
		}

		void close()
		{
			scrollTo(0, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = 0;
			if (contentView != null)
			{
				contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = contentView.getMeasuredHeight();
			}
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b)
		{
			int width = r - l;
			if (contentView != null)
			{
				contentView.layout(0, 0, width, contentView.getMeasuredHeight());
			}
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
		}
	}

	/** 把调用者的适配器包一层，每行放进 RowLayout */
	private class MenuAdapter implements WrapperListAdapter
	{
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter)
		{
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			RowLayout row;
			View content;
			if (convertView instanceof RowLayout)
			{
				row = (RowLayout) convertView;
				content = adapter.getView(position, row.contentView, row);
				if (row == openRow && row.position != position)
				{
					openRow = null;
				}
				if (row != openRow)
				{
					row.close();
				}
			}
			else
			{
				row = new RowLayout(parent.getContext());
				content = adapter.getView(position, null, row);
			}
			row.setContent(content);
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter()
		{
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position)
		{
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer)
		{
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer)
		{
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount()
		{
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position)
		{
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position)
		{
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds()
		{
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position)
		{
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount()
		{
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty()
		{
			return adapter.isEmpty();
		}
	}
}
