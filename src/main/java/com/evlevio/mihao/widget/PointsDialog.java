/*
 * A full-screen yes/no dialog whose setters store title, content, button texts and listeners.
 * onCreate reads them once, on the first show. The given listeners are attached to the buttons as
 * they are.
 */
package com.evlevio.mihao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PointsDialog extends Dialog implements View.OnClickListener{
	private String noText;
	private String yesText;
	private String contentText;
	private String titleText;
	private TextView contentView;
	private TextView titleView;
	private Button noButton;
	private Button yesButton;
	private CheckBox checkBox;
	
	private View.OnClickListener noListener;
	private View.OnClickListener yesListener;
	
	private CancelListener backListener;
	private Context context;
	
	private boolean hasTitleDrawable = true;
	private boolean toggleFlag = true;
	
	public PointsDialog(Context context){
		super(context, R.style.mydialog_style);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_points_dialog2);
		Window window = getWindow();
		// Stretches the dialog window to fill both screen dimensions.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		titleView = (TextView)findViewById(R.id.tv_title);
		contentView = (TextView)findViewById(R.id.tv_content);
		yesButton = (Button)findViewById(R.id.bt_yes);
		// A text left unset is null here, which TextView shows as empty.
		yesButton.setText(yesText);
		noButton = (Button)findViewById(R.id.bt_no);
		noButton.setText(noText);
		titleView.setText(titleText);
		contentView.setText(contentText);
		// The listeners are attached unchanged and nothing here dismisses the dialog on a button
		// press. A button without a listener set before the first show does nothing when pressed.
		if (null != yesListener) {
			yesButton.setOnClickListener(yesListener);
		}
		if (null != noListener) {
			noButton.setOnClickListener(noListener);
		}
		// Clears the compound drawables that the layout gives the title.
		if (!hasTitleDrawable) {
			titleView.setCompoundDrawables(null, null, null, null);
		}
	}
	
	/**
	 * Overloads Dialog.setTitle, so a String only sets the in-layout title, and only if called
	 * before the first show.
	 */
	public void setTitle(String title) {
		titleText = title;
	}
	
	public void setContent(String content) {
		contentText = content;
	}
	
	/**
	 * Must be called before the first show, since only onCreate reads this flag.
	 */
	public void setHasTitleDrawable(boolean flag) {
		hasTitleDrawable = flag;
	}
	
	public void setYesListener(View.OnClickListener listener) {
		yesListener = listener;
	}
	
	public void setNoListener(View.OnClickListener listener) {
		noListener = listener;
	}
	
	public void setYesText(String text) {
		yesText = text;
	}
	
	public void setNoText(String text) {
		noText = text;
	}
	
	public interface CancelListener {
		void onCancel();
	}
	
	@Override 
	public void onBackPressed() {
		super.onBackPressed();
		if (backListener != null) {
			backListener.onCancel();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ll_notice:
			checkBox.setChecked(!checkBox.isChecked());
			break;
		default: break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
