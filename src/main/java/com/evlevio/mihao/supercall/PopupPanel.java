/*
 * Wraps a PopupWindow that shows a given content view as a dropdown under an anchor view, with a
 * width from resources, wrap-content height and offsets that callers may change before show. The
 * context passed in must be an Activity, as it is cast to one.
 */
package com.evlevio.mihao.supercall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.DataFlowFormatter;

public class PopupPanel {
	private Activity activity;
	private View contentView;
	private View anchor;
	private PopupWindow popupWindow;
	private int xOffset = 0;
	/**
	 * Starts at 10 dp in initPopup unless setYOffset replaces it.
	 */
	private int yOffset = 0;
	
	public PopupPanel(Context activity, View contentView, View anchor) {
		super();
		this.activity = (Activity)activity;
		this.contentView = contentView;
		this.anchor = anchor;
		initPopup();
	}

	private void initPopup() {
		popupWindow = new PopupWindow(activity);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
        popupWindow.setWidth(activity.getResources().getDimensionPixelSize(R.dimen.width_contact_group_pw));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // Outside touches together with focus let the window close when the user taps elsewhere or
        // presses back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        yOffset = DataFlowFormatter.dpToPx(activity, 10.0F);
	}
	
	public void show() {
		popupWindow.showAsDropDown(anchor, xOffset, yOffset);
	}
	
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	public void setFuhaoText(String text) {
		// The header row is made visible before its text is filled.
		contentView.findViewById(R.id.showFuHao).setVisibility(View.VISIBLE);
		TextView tv = (TextView) contentView.findViewById(R.id.tvFuhao);
		tv.setText(text);
	}
	
	public void setBackgroundRes(int resId) {
		contentView.setBackgroundResource(resId);
	}
	
	public void setYOffset(int yOffset) {
		this.yOffset = yOffset;
	}

	public void setXOffset(int xOffset) {
		this.xOffset = xOffset;
	}
}
