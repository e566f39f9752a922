/*
 * A themed dialog that shows either a text message or a name and ID-number entry form, with sure,
 * skip and close controls. The constructor inflates the layout, applies the skin colors and wires
 * the click handlers right away. Callers then set texts, callbacks and flags, and onCreate applies
 * them when the dialog is first shown. Each click runs its dismiss and callback in a set order,
 * and getName and getIdNumber read the entry fields, also after dismissal.
 */
package com.evlevio.mihao.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ultrapower.utils.PreferenceUtils;

public class AuthDialog extends Dialog {
	private Context context;
	private String skipText;
	private String sureText;
	private String contentText;
	private String titleText;
	public TextView contentView;
	public TextView titleView;
	public TextView noticeView;
	private TextView idNumberTipsView;
	public TextView dividerView;
	private LinearLayout messageLayout;
	private LinearLayout authLayout;
	private LinearLayout noticeLayout;
	private EditText nameEdit;
	private EditText idNumberEdit;
	private CheckBox noMoreCheckBox;
	private Button skipButton;
	private Button sureButton;
	private ImageView closeImage;

	private DialogCallback skipCallback;
	private DialogCallback sureCallback;
	private DialogCallback closeCallback;

	private BackPressedListener backPressedListener;

	/**
	 * Read only in onBackPressed, where a true value adds a dismiss() after the superclass
	 * handling.
	 */
	private boolean dismissOnBack = false;
	private boolean showNotice = true;
	private boolean reservedFlag = false;
	/**
	 * Read only in onCreate, so it must be set before the first show() to take effect.
	 */
	private boolean authMode = false; // 此次对话框是否是认证对话框
	private boolean dismissOnSure = true;
	private boolean dismissOnSkip = true;
	private boolean showClose = true;
	/**
	 * Passed to setCanceledOnTouchOutside in onCreate; nothing in this class changes it, so
	 * outside touches do not cancel this dialog.
	 */
	private boolean cancelOnTouchOutside = false;
	private String themeName;//皮肤主题

	/**
	 * Views exist from construction, so the public view fields and updateViews can be used before
	 * show().
	 */
	public AuthDialog(Context context) {
		super(context, R.style.mydialog_style);
		this.context = context;
		setContext(context);
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e("MyBaseDialog", "onCreate");
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		// onCreate runs on the first show only, so texts and flags changed after that need an
		// explicit updateViews call. The flag branches below only hide views and never show them
		// again.
		updateViews();
		if (authMode) {
			messageLayout.setVisibility(View.GONE);
			authLayout.setVisibility(View.VISIBLE);
		}
		if (!showNotice) {
			noMoreCheckBox.setVisibility(View.GONE);
			noticeView.setVisibility(View.GONE);
		}
		if (!showClose) {
			closeImage.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		// The skin name comes from the "changeskin" preference, with "" when it is unset.
		themeName = (String) PreferenceUtils.get(MyApplication.appContext, "changeskin", "");
			setContentView(R.layout.my_basedialog);
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		noticeView = (TextView) findViewById(R.id.tv_notice_msg);
		idNumberTipsView = (TextView) findViewById(R.id.tv_idnumbertips);
		dividerView = (TextView) findViewById(R.id.view_line);
		noMoreCheckBox = (CheckBox) findViewById(R.id.cb_nomore);
		noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
		messageLayout = (LinearLayout) findViewById(R.id.message_ll);
		authLayout = (LinearLayout) findViewById(R.id.authentication_ll);
		skipButton = (Button) findViewById(R.id.bt_skip);
		sureButton = (Button) findViewById(R.id.bt_sure);
		closeImage = (ImageView) findViewById(R.id.img_close);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		idNumberEdit = (EditText) findViewById(R.id.idnumber_edit);
		// Only the exact value "blue" picks the blue set; any other value, including the empty
		// default, gets the second set.
		if ("blue".equals(themeName)) {
			sureButton.setTextColor(Color.parseColor("#326eb4"));
			sureButton.setBackgroundResource(R.drawable.mh_logo_dengluselector_blue);
			skipButton.setBackgroundResource(R.drawable.mh_update_selector_blue);
		}else{
			sureButton.setTextColor(Color.parseColor("#b2285c"));
			sureButton.setBackgroundResource(R.drawable.mh_logo_dengluselector);
			skipButton.setBackgroundResource(R.drawable.mh_update_selector);	
		}

		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// dismissOnSkip and dismissOnSure have no setters and stay true, so both buttons
				// dismiss before their callback runs. The edit fields keep their text, so a
				// callback can still read getName and getIdNumber.
				if (dismissOnSkip) {
					dismiss();
				}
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
				if (dismissOnSure) {
					dismiss();
				}
				if (sureCallback != null) {
					sureCallback.onCallback();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The close image runs its callback before dismissing, the reverse of the two
				// buttons, and it dismisses whatever the flags say.
				if (closeCallback != null) {
					closeCallback.onCallback();
				}
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Returns the field text with outer whitespace removed: "  ab12 " gives "ab12", and a blank
	 * field gives "".
	 */
	public String getName() {
		return nameEdit.getText().toString().trim();
	}

	public String getIdNumber() {
		return idNumberEdit.getText().toString().trim();
	}

	public void setAuthMode(boolean mode) {
		authMode = mode;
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
	 * Overloads Dialog.setTitle rather than overriding it, so String arguments only store the text
	 * for updateViews and do not set a window title.
	 */
	public void setTitle(String title) {
		titleText = title;
	}

	public void setSkipCallback(DialogCallback callback) {
		skipCallback = callback;
	}

	public void setSureCallback(DialogCallback callback) {
		sureCallback = callback;
	}

	public void setCloseCallback(DialogCallback callback) {
		closeCallback = callback;
	}

	public void setBackPressedListener(BackPressedListener listener) {
		backPressedListener = listener;
	}

	/**
	 * Wraps the callback as a BackPressedListener; passing null clears any listener already set.
	 */
	public void setBackPressedListener(final DialogCallback callback) {
		backPressedListener = callback == null ? null : new BackPressedListener() {
			public void onBackPressed() {
				callback.onCallback();
			}
		};
	}

	public void setDismissOnBack(boolean bool) {
		dismissOnBack = bool;
	}

	public void setShowNotice(boolean bool) {
		showNotice = bool;
	}

	public void setShowClose(boolean bool) {
		showClose = bool;
	}

	/**
	 * Returns early if any of the four checked views is null. A null content or title keeps the
	 * layout's text. A null or empty button text hides that button and the divider, and a later
	 * call with text does not make them visible again.
	 */
	public void updateViews() {
		if (contentView == null || titleView == null || sureButton == null
				|| skipButton == null) {
			return;
		}
		if (contentText != null) {
			contentView.setText(contentText);
		}
		if (titleText != null) {
			titleView.setText(titleText);
		}
		// Example: sureText "OK" with skipText null shows only the sure button and hides the
		// divider.
		if (!StringUtils.isEmpty(sureText)) {
			sureButton.setText(sureText);
		} else {
			sureButton.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(skipText)) {
			skipButton.setText(skipText);
		} else {
			skipButton.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// The superclass handling runs first, then the optional dismiss, then the listener.
		super.onBackPressed();
		if (dismissOnBack) {
			dismiss();
		}
		if (backPressedListener != null) {
			backPressedListener.onBackPressed();
		}
	}

	public interface BackPressedListener {
		void onBackPressed();
	}
	
}
