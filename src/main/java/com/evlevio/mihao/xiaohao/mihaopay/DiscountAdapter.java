/*
 * Backs a list view of recharge discount options. Each row shows a DiscountInfo's face amount and
 * its sale price (fee times discount), and the row marked isSelected gets a highlighted background
 * and text color. The adapter works directly on the list it was given, and setDiscounts replaces
 * that list's contents in place before notifying the view.
 */
package com.evlevio.mihao.xiaohao.mihaopay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.communication.response.model.DiscountInfo;
import com.evlevio.mihao.promotion.BasePromotionFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared with the caller: the constructor stores the reference, and setDiscounts clears and
	 * refills this same list, so the caller's list changes too.
	 */
	public List<DiscountInfo> discounts;

	public DiscountAdapter(Context activityContext,
			List<DiscountInfo> discountInfo) {
		context = activityContext;
		this.discounts = discountInfo;
		inflater = LayoutInflater.from(this.context);
	}

	public void setDiscounts(List<DiscountInfo> discounts) {
		// Null becomes an empty list, so the adapter is cleared. The adapter's own list is copied
		// first, because clear() would otherwise empty the source before addAll reads it.
		if (discounts == null)
			discounts = new ArrayList<DiscountInfo>();
		else if (discounts == this.discounts)
			discounts = new ArrayList<DiscountInfo>(discounts);
		this.discounts.clear();
		this.discounts.addAll(discounts);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return discounts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getDiscount(position);
	}

	public DiscountInfo getDiscount(int position) {
		return discounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class DiscountViewHolder {
		TextView originalPriceView; // 金额
		TextView payMoneyView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		DiscountViewHolder holder = null;
		if (null == convertView) {
			holder = new DiscountViewHolder();
			convertView = inflater.inflate(R.layout.recharge_show, viewGroup,
					false);
			holder.originalPriceView = BasePromotionFragment.findView(
					convertView, R.id.recharge_taocan1_shoulemoney);
			holder.payMoneyView = BasePromotionFragment.findView(convertView,
					R.id.recharge_taocan1_paymoney);
			convertView.setTag(holder);
		} else {
			holder = (DiscountViewHolder) convertView.getTag();
		}

		DiscountInfo discountInfo = getDiscount(position);
		try {
			// An exception while formatting is printed and skipped, and the row keeps whatever
			// text it already had.
			holder.originalPriceView.setText("" + discountInfo.fee + "元");
			holder.payMoneyView.setText("售价:" + discountInfo.fee
					* discountInfo.discount + "元");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both branches set the background and both text colors because a recycled row still
		// carries the previous row's styling.
		if (discountInfo.isSelected) {
			convertView
					.setBackgroundResource(R.drawable.mh_button_biankuang_huafei);
			holder.originalPriceView.setTextColor(Color.parseColor("#ff3b30"));
			holder.payMoneyView.setTextColor(Color.parseColor("#ff3b30"));
		} else {
			convertView
					.setBackgroundResource(R.drawable.mh_button_biankuang_white);
			holder.originalPriceView.setTextColor(Color.parseColor("#333333"));
			holder.payMoneyView.setTextColor(Color.parseColor("#333333"));
		}

		return convertView;
	}
}
