/*
 * A two-button message dialog whose setters only store texts and callbacks until the dialog is
 * first shown. onCreate then inflates the layout, looks up the views, applies the stored texts
 * through updateViews and wires the buttons. Either button dismisses the dialog and then runs its
 * callback. A back press runs the default handling and then the optional CancelListener.
 */
package com.evlevio.mihao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PermissionDialog extends Dialog{
	private Context context;
	private String skipText;
	private String sureText;
	private String contentText;
	private String titleText;
	private TextView contentView;
	private TextView titleView;
	private TextView noticeView;
	private TextView dividerView;
	private Button skipButton;
	private Button sureButton;
	
	private DialogCallback skipCallback;
	private DialogCallback sureCallback;
	
	/**
	 * Set through setBackListener and called only from onBackPressed.
	 */
	private CancelListener backPressedListener;
	
	/**
	 * Views are inflated only in onCreate, so updateViews returns early before the first show.
	 */
	public PermissionDialog(Context context) {
		super(context, R.style.mydialog_style);
		setContext(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_permission_dialog);
		titleView = (TextView)findViewById(R.id.tv_title);
		contentView = (TextView)findViewById(R.id.tv_content);
		noticeView = (TextView)findViewById(R.id.tv_notice_msg);
		dividerView = (TextView)findViewById(R.id.view_line);
		skipButton = (Button)findViewById(R.id.bt_skip);
		sureButton = (Button)findViewById(R.id.bt_sure);
		// Must come after the lookups, because updateViews does nothing while any checked view is
		// still null.
		updateViews();
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Dismisses before the callback, so the callback runs with the dialog already
				// closing.
				dismiss();
				if (skipCallback != null) {
					skipCallback.onCallback();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dismiss();
				if (sureCallback != null) {
					sureCallback.onCallback();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setSureText(String sureText) {
		this.sureText = sureText;
	}
	
	public void setSkipText(String skipText) {
		this.skipText = skipText;
	}
	
	public void setContentText(String contentText) {
		this.contentText = contentText;
	}
	
	/**
	 * An overload of Dialog.setTitle: a String argument only stores the text for updateViews.
	 */
	public void setTitle(String title) {
		this.titleText = title;
	}
	
	public void setSkipCallback(DialogCallback callback) {
		this.skipCallback = callback;	
	}
	
	public void setSureCallback(DialogCallback callback) {
		this.sureCallback = callback;
	}
	
	public void setBackListener(CancelListener callback) {
		this.backPressedListener = callback;
	}
	
	public void updateViews() {
		if (contentView == null || titleView == null || sureButton == null|| skipButton == null) {
			return;
		}
		if (contentText != null) {
			contentView.setText(contentText);
		}
		if (titleText != null) {
			titleView.setText(titleText);
		}
		// TextUtils.isEmpty treats null and "" alike. A missing text for either button hides the
		// divider too, so the divider shows only when both buttons have text.
		if (!TextUtils.isEmpty(sureText)) {
			sureButton.setText(sureText);
		} else {
			sureButton.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(skipText)) {
			skipButton.setText(skipText);
		} else {
			skipButton.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The listener runs after the default back handling, and only for back presses.
		super.onBackPressed();
		if (backPressedListener != null) {
			backPressedListener.onCancel();
		}
	}


	public interface CancelListener {
		void onCancel();
	}
}
