/*
 * Panel that, on show3, copies its own title into the activity's title view and shifts that view's
 * popup left by 50 dp converted to pixels. It also switches the dial panel out of number search
 * mode. It starts out checked.
 */
package com.evlevio.mihao.supercall;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.DataFlowFormatter;

public class ToggleEditAction extends Panel {

	private CallLogActivity activity;

	private DialPanel editController;

	public ToggleEditAction(CallLogActivity activity, DialPanel editController) {
		setIconId(R.drawable.marker_phone);
		setTitle("");
		this.activity = activity;
		this.editController = editController;
		
		setChecked(true);
	}

	@Override
	public void show3() {
		toggleEditMode();
	}

	private void toggleEditMode() {
		activity.getTitleView().setText(this.getTitle());
		PopupManager.getPopup(activity.getTitleView()).setXOffset(-DataFlowFormatter.dpToPx(activity, 50.0F));
		editController.setNumberSearchMode(false);
	}

}
