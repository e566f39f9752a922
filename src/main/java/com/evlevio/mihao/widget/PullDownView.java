package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新和上拉加载更多的列表容器。
 * 列表滚到顶部后继续下拉会显示头部并回调 onRefresh；开启自动加载时，滚到距末尾 preload 项以内会显示底部并回调 onLoadMore。
 * 数据返回后调用 notifyRefreshComplete / notifyLoadMoreComplete（参数为是否已全部加载）。
 */
public class PullDownView extends LinearLayout
{
	private static final int PULL_DISTANCE = 60;

	private TextView headerView;
	private ListView listView;
	private TextView footerView;
	private PullDownListener pullDownListener;

	private boolean refreshEnabled = true;
	private boolean refreshing;
	private boolean autoLoadMore;
	private int preload;
	private boolean loadingMore;
	private boolean noMoreData;
	private String refreshingText = "正在刷新…";
	private String loadingMoreText = "正在加载…";
	private String loadedMessage = "没有更多了";
	private float downY = -1;

	public PullDownView(Context context)
	{
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setOrientation(VERTICAL);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, padding, 0, padding);
		headerView.setText(refreshingText);
		headerView.setVisibility(GONE);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setText(loadingMoreText);
		listView.addFooterView(footerView, null, false);

		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				if (totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount - preload)
				{
					loadMore();
				}
			}
		});
		listView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				trackPull(event);
				return false;
			}
		});
	}

	private void trackPull(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0)
			{
				downY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean atTop = listView.getFirstVisiblePosition() == 0
					&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
			float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
			if (refreshEnabled && !refreshing && atTop && downY >= 0 && pulled > PULL_DISTANCE)
			{
				refreshing = true;
				headerView.setText(refreshingText);
				headerView.setVisibility(VISIBLE);
				if (pullDownListener != null)
				{
					pullDownListener.onRefresh();
				}
			}
			downY = -1;
			break;
		}
	}

	private void loadMore()
	{
		if (!autoLoadMore || loadingMore || noMoreData || refreshing || pullDownListener == null)
		{
			return;
		}
		loadingMore = true;
		footerView.setText(loadingMoreText);
		pullDownListener.onLoadMore();
	}

	public ListView getListView()
	{
		return listView;
	}

	/** 列表在本容器中的布局参数 */
	public LayoutParams getListLayoutParams()
	{
		return (LayoutParams) listView.getLayoutParams();
	}

	public void setPullDownListener(PullDownListener listener)
	{
		pullDownListener = listener;
	}

	public void setRefreshEnabled(boolean enabled)
	{
		refreshEnabled = enabled;
	}

	public void hideHeader()
	{
		headerView.setVisibility(GONE);
	}

	/**
	 * @param enabled 滚到底部时是否自动加载更多
	 * @param preload 距末尾还有多少项时开始加载
	 */
	public void setAutoLoadMore(boolean enabled, int preload)
	{
		autoLoadMore = enabled;
		this.preload = preload;
	}

	public void setRefreshingText(String text)
	{
		refreshingText = text;
		headerView.setText(text);
	}

	public void setLoadingMoreText(String text)
	{
		loadingMoreText = text;
		if (!noMoreData)
		{
			footerView.setText(text);
		}
	}

	/** 全部加载完后底部显示的文字 */
	public void setLoadedMessage(String message)
	{
		loadedMessage = message;
		if (noMoreData)
		{
			footerView.setText(message);
		}
	}

	/** 是否已没有更多数据；为 true 时不再自动加载 */
	public void setNoMoreData(boolean noMore)
	{
		noMoreData = noMore;
		loadingMore = false;
		footerView.setText(noMore ? loadedMessage : loadingMoreText);
	}

	public void setFooterHidden(boolean hidden)
	{
		footerView.setVisibility(hidden ? GONE : VISIBLE);
	}

	public void notifyRefreshComplete(boolean allLoaded)
	{
		refreshing = false;
		hideHeader();
		setNoMoreData(allLoaded);
	}

	public void notifyLoadMoreComplete(boolean allLoaded)
	{
		setNoMoreData(allLoaded);
	}

	/** 回到初始状态，可以重新加载 */
	public void reset()
	{
		refreshing = false;
		hideHeader();
		setNoMoreData(false);
		setFooterHidden(false);
	}

	public interface PullDownListener
	{
		void onRefresh();

		void onLoadMore();
	}
}
