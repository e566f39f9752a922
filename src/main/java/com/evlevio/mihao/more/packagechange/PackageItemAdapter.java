/*
 * Turns package items into list rows showing the price, data amount and voice amount, and reuses
 * recycled row views through a holder stored in each view's tag. The rows come from the base
 * adapter's items, which the package screen fills through setItems.
 */
package com.evlevio.mihao.more.packagechange;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.adapter.ListBaseAdapter;
import com.evlevio.mihao.communication.response.model.Tc4gPackageItem;

public class PackageItemAdapter extends ListBaseAdapter<Tc4gPackageItem>{

	@Override
	public View getView(int position, View convertView, ViewGroup paret) {
		ItemViewHolder holder;
		// A row is inflated only when no recycled view is passed in; the holder is stored as the
		// tag so that reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(paret.getContext())
					.inflate(R.layout.adapter_packagechange_item, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Each call rebinds all three texts, so a reused view never keeps the values of its
		// previous row.
		holder.bind(items.get(position));
		return convertView;
	}
	
	
	static class ItemViewHolder{
		
		TextView priceText;
		TextView flowText;
		TextView talkTimeText;
		
		public ItemViewHolder(View itemView){
	
			priceText = (TextView) itemView
					.findViewById(R.id.packagechange_price_tv);
			flowText = (TextView) itemView
					.findViewById(R.id.packagechange_flow_tv);
			talkTimeText = (TextView) itemView
					.findViewById(R.id.packagechange_talktime_tv);
			
		}
		
		/**
		 * Values are set as given: llSize goes to the flow view and yySize to the talk-time view.
		 */
		private void bind(Tc4gPackageItem item){
			
			priceText.setText(item.price);
			flowText.setText(item.llSize);
			talkTimeText.setText(item.yySize);
			
		}
		
	}
	
}
