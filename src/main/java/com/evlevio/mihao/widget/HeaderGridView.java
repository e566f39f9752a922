/*
 * GridView that wraps the given adapter in a HeaderViewListAdapter whenever its header or footer
 * lists are non-empty, and hands the result to the grid.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView {
	private Context context;

	private ArrayList<FixedViewInfo> headerViews = new ArrayList<FixedViewInfo>();
	private ArrayList<FixedViewInfo> footerViews = new ArrayList<FixedViewInfo>();

	private ListAdapter adapter;

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContext(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	public HeaderGridView(Context context) {
		super(context);
		initContext(context);
	}

	private void initContext(Context context) {
		this.context = context;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// The check runs only at setAdapter time. Headers or footers added later will not appear
		// until setAdapter is called again.
		if (headerViews.size() > 0 || footerViews.size() > 0) {
			// 用带header/footer的adapter包装
			this.adapter = new HeaderViewListAdapter(headerViews, footerViews,
					adapter);
		} else {
			this.adapter = adapter;
		}

		super.setAdapter(adapter);
		// This second call replaces the first, so the grid ends up showing this.adapter.
		super.setAdapter(this.adapter);
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		// Returns the wrapper when one was made, not necessarily the adapter the caller passed in.
		return adapter;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing HeaderGridView.
	 */
	public class FixedViewInfo {
		public ViewGroup view;
		public Object data;
		public boolean isSelectable;
	}
}
