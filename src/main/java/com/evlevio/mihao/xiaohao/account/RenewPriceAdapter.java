/*
 * List adapter for the renewal price choices. Each row shows the item's description. The selected
 * row is highlighted and writes that description to
 * MyApplication.communicationManager.selectedRenewDescription.
 */
package com.evlevio.mihao.xiaohao.account;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeTcmxKxbItem;
import com.evlevio.mihao.promotion.BasePromotionFragment;

import java.util.ArrayList;
import java.util.List;

public class RenewPriceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	public List<XhProductInfoTctypeTcmxKxbItem> items;

	public RenewPriceAdapter(Context context, List<XhProductInfoTctypeTcmxKxbItem> items) {
		this.context = context;
		// The initial items are copied into a list the adapter owns, so setItems never changes the
		// caller's list. A null argument here throws at addAll.
		this.items = new ArrayList<>();
		this.items.addAll(items);
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * A null argument empties the adapter. Otherwise the own list is replaced with the new items,
	 * and the view is told to redraw.
	 */
	public void setItems(List<XhProductInfoTctypeTcmxKxbItem> items) {
		if(items==null) items= new ArrayList<>();
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public XhProductInfoTctypeTcmxKxbItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PriceViewHolder();
			convertView = inflater.inflate(R.layout.xh_renew_num_one, parent, false);
			viewHolder.priceText = (TextView) BasePromotionFragment.findView(convertView, R.id.tv_renew_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PriceViewHolder) convertView.getTag();
		}

		XhProductInfoTctypeTcmxKxbItem data = getItemAt(position);
		viewHolder.priceText.setText(data.description);

		// Every row bind writes the shared field: a selected row stores its description and an
		// unselected row stores "". After a layout pass the field therefore holds whatever the
		// last row bound wrote.
		if (data.isSelected) {
			convertView.setBackgroundResource(R.drawable.mihao_button_stytle_select);
			viewHolder.priceText.setTextColor(Color.parseColor("#ff3b30"));
			MyApplication.communicationManager.selectedRenewDescription=data.description;
		} else {
			convertView.setBackgroundResource(R.drawable.mihao_button_stytle);
			viewHolder.priceText.setTextColor(Color.parseColor("#333333"));
			MyApplication.communicationManager.selectedRenewDescription="";
		}
		return convertView;
	}

	/**
	 * Caches the row's single text view, so that recycled views skip the lookup.
	 */
	class PriceViewHolder {
		TextView priceText;
	}
}
