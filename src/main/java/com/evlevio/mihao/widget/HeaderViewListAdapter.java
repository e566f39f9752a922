package com.evlevio.mihao.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * HeaderGridView 用的包装 adapter：先显示 header 视图，再显示被包装 adapter 的各项，最后显示 footer 视图。
 */
public class HeaderViewListAdapter extends BaseAdapter
{
	private final ArrayList<HeaderGridView.FixedViewInfo> headerViews;
	private final ArrayList<HeaderGridView.FixedViewInfo> footerViews;
	private final ListAdapter adapter;

	public HeaderViewListAdapter(ArrayList<HeaderGridView.FixedViewInfo> headerViews,
			ArrayList<HeaderGridView.FixedViewInfo> footerViews, ListAdapter adapter)
	{
		this.headerViews = headerViews;
		this.footerViews = footerViews;
		this.adapter = adapter;
	}

	private int getAdapterCount()
	{
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public int getCount()
	{
		return headerViews.size() + getAdapterCount() + footerViews.size();
	}

	@Override
	public Object getItem(int position)
	{
		int headers = headerViews.size();
		if (position < headers)
		{
			return headerViews.get(position).data;
		}
		int adjusted = position - headers;
		if (adjusted < getAdapterCount())
		{
			return adapter.getItem(adjusted);
		}
		return footerViews.get(adjusted - getAdapterCount()).data;
	}

	@Override
	public long getItemId(int position)
	{
		int adjusted = position - headerViews.size();
		if (adjusted >= 0 && adjusted < getAdapterCount())
		{
			return adapter.getItemId(adjusted);
		}
		return -1;
	}

	@Override
	public boolean isEnabled(int position)
	{
		int headers = headerViews.size();
		if (position < headers)
		{
			return headerViews.get(position).isSelectable;
		}
		int adjusted = position - headers;
		if (adjusted < getAdapterCount())
		{
			return adapter.isEnabled(adjusted);
		}
		return footerViews.get(adjusted - getAdapterCount()).isSelectable;
	}

	@Override
	public int getViewTypeCount()
	{
		return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
	}

	@Override
	public int getItemViewType(int position)
	{
		int adjusted = position - headerViews.size();
		if (adjusted >= 0 && adjusted < getAdapterCount())
		{
			return adapter.getItemViewType(adjusted);
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int headers = headerViews.size();
		if (position < headers)
		{
			return headerViews.get(position).view;
		}
		int adjusted = position - headers;
		if (adjusted < getAdapterCount())
		{
			return adapter.getView(adjusted, convertView, parent);
		}
		return footerViews.get(adjusted - getAdapterCount()).view;
	}
}
