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

/**
 * Lists flow packages largest first and splits a fixed total height evenly between the rows.
 */
public class LlbPackageAdapter extends BaseAdapter {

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
		// Null is ignored and the previous list is kept. The caller's list is stored and sorted in
		// place, so the caller sees the new order.
		if (items != null) {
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
	public long getItemId(final int paramInt) {
		// The id is just the position, so ids change whenever the list is re-sorted.
		return paramInt;
	}

	@Override
	public View getView(final int paramInt, View convertView,
			final ViewGroup paramViewGroup) {
		Context localContext = paramViewGroup.getContext();
		ViewHolder localViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(localContext).inflate(
					R.layout.adapter_flowpacket_item, null);
			localViewHolder = new ViewHolder(convertView);
			convertView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) convertView.getTag();
		}
		bindView(localContext, localViewHolder, paramInt);
		return convertView;
	}

	private void bindView(Context paramContext, ViewHolder paramViewHolder,
			int paramInt) {
		paramViewHolder.position = paramInt;
		// llbSize must be an integer string here. It is parsed as a long for display and for
		// sorting.
		paramViewHolder.sizeText.setText(DataFlowFormatter
				.formatBytes(Long
						.parseLong(getLlbItem(paramInt).llbSize)));
		// Height is the total dimension divided by the item count, e.g. 300 px over 4 items gives
		// 75 px rows.
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, paramContext.getResources().getDimensionPixelSize(
						R.dimen.flowpacket_listview_height)
						/ this.items.size());
		paramViewHolder.container.setLayoutParams(localLayoutParams1);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
				DataFlowFormatter.dpToPx(paramContext, 4.0F),
				DataFlowFormatter.dpToPx(paramContext, 1.0F));
		// Places the divider under the view with id line.
		localLayoutParams2.addRule(RelativeLayout.BELOW, R.id.line);
		localLayoutParams2.topMargin = DataFlowFormatter.dpToPx(
				paramContext, 6.0F);
		paramViewHolder.divider.setLayoutParams(localLayoutParams2);
	}

	private void sortBySizeDesc(List<Ll4gllbSalesListClassItemItemLlbItem> list) {
		Collections.sort(list,
				new Comparator<Ll4gllbSalesListClassItemItemLlbItem>() {
					@Override
					public int compare(
							Ll4gllbSalesListClassItemItemLlbItem paramT1,
							Ll4gllbSalesListClassItemItemLlbItem paramT2) {
						return  compareBySize(paramT1, paramT2);
					}

					public int compareBySize(
							Ll4gllbSalesListClassItemItemLlbItem paramT1,
							Ll4gllbSalesListClassItemItemLlbItem paramT2) {
						// Descending order: sizes 100, 500, 50 sort to 500, 100, 50.
						return Long.valueOf(paramT2.llbSize).compareTo(Long.valueOf(paramT1.llbSize));
					}

				});
	}

	static class ViewHolder {
		public View divider;
		public RelativeLayout container;
		public TextView sizeText;
		public int position;

		public ViewHolder(View paramView) {
			this.sizeText = ((TextView) paramView
					.findViewById(R.id.flowpacketsize_tv));
			this.divider = paramView.findViewById(R.id.flowpacket_line);
			this.container = ((RelativeLayout) paramView
					.findViewById(R.id.flowpacket_container_rl));
		}
	}
}
