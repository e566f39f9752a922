/*
 * Holds a list of data-package items, reorders it by numeric size from largest to smallest
 * whenever a new list is set, and renders each item as a row showing its size formatted as bytes.
 * getView reuses recycled rows through a ViewHolder stored as the view's tag, and bindView fills
 * that holder. Each row's container gets an equal share of a fixed dimension as its height, so the
 * rows together fill that height whatever the item count.
 */
package com.evlevio.mihao.recharge.ltepackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItemItemLlbItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LlbPackageAdapter extends BaseAdapter {

	/**
	 * Never null: it starts as an empty list, and setItems ignores null.
	 */
	private List<Ll4gllbSalesListClassItemItemLlbItem> items;

	public LlbPackageAdapter() {
		items = new ArrayList<Ll4gllbSalesListClassItemItemLlbItem>();
	}

	@Override
	public Object getItem(final int position) {
		return getLlbItem(position);
	}

	public void setItems(
			final List<Ll4gllbSalesListClassItemItemLlbItem> items) {
		// A null list is ignored, and the previous items stay shown.
		if (items != null) {
			// The caller's list is kept by reference and sorted in place, so the caller sees its
			// order change too.
			this.items = items;
			sortBySizeDesc(this.items);// 按照流量数值降序排序
			this.notifyDataSetInvalidated();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Ll4gllbSalesListClassItemItemLlbItem getLlbItem(final int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the position itself, so an item's id changes whenever the list is resorted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		Context context = parent.getContext();
		ViewHolder holder;
		// A row is inflated only when there is no recycled view. Later calls find the holder in
		// the tag instead of looking the child views up again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_flowpacket_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(context, holder, position);
		return convertView;
	}

	private void bindView(Context context, ViewHolder holder,
			int position) {
		holder.position = position;
		// llbSize must be an integer string here. It is parsed as a long for display and for
		// sorting.
		holder.sizeText.setText(DataFlowFormatter
				.formatBytes(Long
						.parseLong(getLlbItem(position).llbSize)));
		// Height is the total dimension divided by the item count, e.g. 300 px over 4 items gives
		// 75 px rows.
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(
						R.dimen.flowpacket_listview_height)
						/ this.items.size());
		holder.container.setLayoutParams(containerParams);
		// The divider is fixed at 4 dp by 1 dp with a 6 dp top margin. It is set on every bind, so
		// recycled rows get the same layout.
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
				DataFlowFormatter.dpToPx(context, 4.0F),
				DataFlowFormatter.dpToPx(context, 1.0F));
		// Places the divider under the view with id line.
		dividerParams.addRule(RelativeLayout.BELOW, R.id.line);
		dividerParams.topMargin = DataFlowFormatter.dpToPx(
				context, 6.0F);
		holder.divider.setLayoutParams(dividerParams);
	}

	private void sortBySizeDesc(List<Ll4gllbSalesListClassItemItemLlbItem> list) {
		Collections.sort(list,
				new Comparator<Ll4gllbSalesListClassItemItemLlbItem>() {
					@Override
					public int compare(
							Ll4gllbSalesListClassItemItemLlbItem first,
							Ll4gllbSalesListClassItemItemLlbItem second) {
						return  compareBySize(first, second);
					}

					public int compareBySize(
							Ll4gllbSalesListClassItemItemLlbItem first,
							Ll4gllbSalesListClassItemItemLlbItem second) {
						// Comparing second against first gives descending order: sizes "100" and
						// "500" put the 500 item first. Long.valueOf throws NumberFormatException
						// for a non-numeric size, and that exception propagates out of setItems.
						return Long.valueOf(second.llbSize).compareTo(Long.valueOf(first.llbSize));
					}

				});
	}

	/**
	 * Caches the size label, divider and container that are found once in each inflated row.
	 */
	static class ViewHolder {
		public View divider;
		public RelativeLayout container;
		public TextView sizeText;
		public int position;

		public ViewHolder(View itemView) {
			this.sizeText = ((TextView) itemView
					.findViewById(R.id.flowpacketsize_tv));
			this.divider = itemView.findViewById(R.id.flowpacket_line);
			this.container = ((RelativeLayout) itemView
					.findViewById(R.id.flowpacket_container_rl));
		}
	}
}
