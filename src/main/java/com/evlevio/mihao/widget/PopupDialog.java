/*
 * A dialog pinned to the top of the screen, with a close button and a body area that callers fill
 * through addBodyView. Touches outside the dialog cancel it.
 */
package com.evlevio.mihao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evlevio.mihao.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PopupDialog extends Dialog {
	/**
	 * Assigned in setPosition, which setPopupAnimation relies on, so setPosition must run first,
	 * as the constructor does.
	 */
	private Window window = null;
	
	private ScrollView scrollView;
	private LinearLayout bodyLayout;

	public PopupDialog(Context context) {
		super(context, R.style.mydialog_style);
		setContentView(R.layout.dialog_popup_base);
		setPosition(0, 0);
		// Lets a touch outside the dialog cancel it.
		setCanceledOnTouchOutside(true);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		scrollView = (ScrollView)findViewById(R.id.dialog_sv);
		bodyLayout = (LinearLayout)findViewById(R.id.body);
	}

	public void addBodyView(View bv) {
		// Each added view is stacked in the body with match-parent size and centered.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		bodyLayout.addView(bv, layoutParams);
	}

	public void setPopupAnimation() {
		window.setWindowAnimations(R.style.PopupAnimation);
	}

	/**
	 * Re-applies the popup animation on every call, then sets the offsets with top gravity, so y
	 * is measured down from the top edge.
	 */
	public void setPosition(int x, int y) {
		window = this.getWindow();
		this.setPopupAnimation();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = x;
		lp.y = y;
		lp.gravity = Gravity.TOP;
		window.setAttributes(lp);
	}
}
