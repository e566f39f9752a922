/*
 * List adapter for the package choices. Each row gets an icon background chosen by the numeric
 * price, and the name is split into price and SMS text. The selected row is highlighted, and its
 * name's first word is written to MyApplication.communicationManager.selectedPackageName. Rows are
 * recycled through a view holder stored in each view's tag.
 */
package com.evlevio.mihao.xiaohao.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeTcmxItem;
import com.evlevio.mihao.promotion.BasePromotionFragment;

import java.util.ArrayList;
import java.util.List;

public class PackageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	public List<XhProductInfoTctypeTcmxItem> items;

	public PackageAdapter(Context context, List<XhProductInfoTctypeTcmxItem> items) {
		this.context = context;
		// The caller's list is kept by reference, not copied. setItems clears and refills that
		// same list, so the caller sees the change. A null list makes getCount throw.
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	public void setItems(List<XhProductInfoTctypeTcmxItem> items) {
		// A null argument is treated as an empty list, which empties the adapter.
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

	public XhProductInfoTctypeTcmxItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not a value taken from the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PackageViewHolder viewHolder;
		// A holder is created once for each inflated view and stored in its tag. A recycled view
		// returns the same holder through getTag.
		if (convertView == null) {
			viewHolder = new PackageViewHolder();
			convertView = inflater.inflate(R.layout.mihao_function, parent, false);
			viewHolder.iconView = (ImageView) BasePromotionFragment.findView(convertView, R.id.tv_renew_title);
			// The layout's original background is saved, so that a recycled row whose price
			// matches none of the cases gets it back instead of keeping the last row's icon.
			viewHolder.iconBackground = viewHolder.iconView.getBackground();
			viewHolder.priceText = (TextView) BasePromotionFragment.findView(convertView, R.id.tv_renew_price);
			viewHolder.smsText = (TextView) BasePromotionFragment.findView(convertView, R.id.tv_renew_sms);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PackageViewHolder) convertView.getTag();
		}

		XhProductInfoTctypeTcmxItem data = getItemAt(position);

		// tcMxPrice must parse as a number, or this throws. Prices other than 0, 3, 10, 25 and 45
		// keep the layout's own icon background.
		if(Double.valueOf(data.tcMxPrice)==3){
			viewHolder.iconView.setBackgroundResource(R.drawable.mihao_experience);
		}else if(Double.valueOf(data.tcMxPrice)==10){
			viewHolder.iconView.setBackgroundResource(R.drawable.mihao_month_background);
		}else if(Double.valueOf(data.tcMxPrice)==25){
			viewHolder.iconView.setBackgroundResource(R.drawable.mihao_3month_background);
		}else if(Double.valueOf(data.tcMxPrice)==45){
			viewHolder.iconView.setBackgroundResource(R.drawable.mihao_halfyear_background);
		}else if(Double.valueOf(data.tcMxPrice)==0){
			viewHolder.iconView.setBackgroundResource(R.drawable.mihao_zero_background);
		}else{
			viewHolder.iconView.setBackgroundDrawable(viewHolder.iconBackground);
		}

			// tcMxname is split on spaces: "a b" shows "a" as the price and "b" as the SMS text. A
			// name with no space leaves the SMS text empty, and the exception is caught.
			viewHolder.smsText.setText("");
			try {
				String[] sa =  data.tcMxname.split(" ");
				viewHolder.priceText.setText(sa[0]);
				viewHolder.smsText.setText(sa[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}


		// A selected row overwrites the shared selectedPackageName with the name's first word, for
		// example "a" from "a b". It also switches to the selected icon for prices 45, 25, 10, 3
		// and 0. Any other price keeps the icon chosen above.
		if (data.isSelected) {
			convertView.setBackgroundResource(R.drawable.mihao_button_stytle_select);
			viewHolder.priceText.setTextColor(Color.parseColor("#ff3b30"));
			viewHolder.smsText.setTextColor(Color.parseColor("#ff3b30"));
			String[] sa = data.tcMxname.split(" ");
			MyApplication.communicationManager.selectedPackageName=sa[0];
			if(Double.valueOf(data.tcMxPrice)==45){
				viewHolder.iconView.setBackgroundResource(R.drawable.mihao_halfyear_select);
			}else if(Double.valueOf(data.tcMxPrice)==25){
				viewHolder.iconView.setBackgroundResource(R.drawable.mihao_3month_select);
			}else if(Double.valueOf(data.tcMxPrice)==10){
				viewHolder.iconView.setBackgroundResource(R.drawable.mihao_month_select);
			}else if(Double.valueOf(data.tcMxPrice)==3){
				viewHolder.iconView.setBackgroundResource(R.drawable.mihao_experience_select);
			}else if(Double.valueOf(data.tcMxPrice)==0){
				viewHolder.iconView.setBackgroundResource(R.drawable.mihao_zero_select);
			}

		} else {
			// Unselected rows leave selectedPackageName unchanged.
			convertView.setBackgroundResource(R.drawable.mihao_button_stytle);
			viewHolder.priceText.setTextColor(Color.parseColor("#333333"));
			viewHolder.smsText.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}

	/**
	 * Holds the row's views and the original icon background, so that getView does not look them
	 * up again.
	 */
	class PackageViewHolder {
		TextView priceText;
		ImageView iconView;
		Drawable iconBackground;
		TextView smsText;
	}
}
