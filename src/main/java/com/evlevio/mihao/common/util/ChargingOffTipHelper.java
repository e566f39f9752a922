/*
 * Applies a tip mode to a charging-off tip. A view that is already the tip gets the mode directly,
 * a ListView gets a newly inflated tip as its footer, and any other view is left unchanged.
 */
package com.evlevio.mihao.common.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.widget.TipForChargingOff;

public class ChargingOffTipHelper {
	public static final String TAG = ChargingOffTipHelper.class.getName();

	public static void attachTip(View view, TipForChargingOff.TipMode tipMode) {
		TipForChargingOff charingOffTip = null;
		if (view instanceof TipForChargingOff){
			charingOffTip = (TipForChargingOff) view; 
		}else if (view instanceof ListView) {
			ListView listView = (ListView) view;
			LayoutInflater layoutInflater = LayoutInflater.from(view
					.getContext());
			// Inflated with no parent, and each call on a ListView adds one more footer.
			charingOffTip = (TipForChargingOff) layoutInflater.inflate(
					R.layout.widget_tip_for_chargingoff, null);
			listView.addFooterView(charingOffTip);
		}
		if (charingOffTip != null) {
			charingOffTip.setTipMode(tipMode);
		}
	}
}
