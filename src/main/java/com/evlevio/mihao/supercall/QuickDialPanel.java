/*
 * Panel that, when shown, sets the activity title, shifts its popup entry 20 dp to the left and
 * switches the dial panel into number-search mode, so the call log lists only numbers matching the
 * prefix pattern.
 */
package com.evlevio.mihao.supercall;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.DataFlowFormatter;

public class QuickDialPanel extends Panel {

	private CallLogActivity activity;

	private DialPanel dialPanel;

	public QuickDialPanel(CallLogActivity activity, DialPanel dialPanel) {
		setIconId(R.drawable.marker_double);
		setTitle("小号拨出通话");
		this.activity = activity;
		this.dialPanel = dialPanel;
		setChecked(true);
	}

	@Override
	public void show3() {
		showAndSlide();
	}

	private void showAndSlide() {
		activity.getTitleView().setText(getTitle());
		PopupManager popupmManager =PopupManager.getInstance(activity);
		PopupPanel item = popupmManager.findPopup(this);
		item.setXOffset(-DataFlowFormatter.dpToPx(activity, 20.0F));
		dialPanel.setNumberSearchMode(true);
	}

}
