/*
 * Bottom-sheet dialog with two cyclic wheels for choosing an hour and a minute. The constructor
 * only stores the initial time and whether the start or end label is shown; show() builds the
 * dialog and the wheels. hour and minute are copied from the wheels when scrolling ends, and the
 * save button reports them to the SelfServiceListener. The close button reports onCancel instead.
 * setTitle uses a view found in show(), so it must be called after show().
 */
package com.evlevio.mihao.selfservice.flowservice;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.selfservice.SelfServiceListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimeWheelDialog {

	private Context context;
	private boolean isStart;
	/**
	 * Hold the current selection and are overwritten from the wheels in onScrollingFinished; save
	 * reports these values, not the wheels directly.
	 */
	private int hour;
	private int minute;
	private TextView titleText;

	private boolean changing = false;
	/**
	 * True from onScrollingStarted until onScrollingFinished.
	 */
	private boolean wheelScrolling = false;
	private Dialog dialog;

	public TimeWheelDialog(Context context, boolean isStart, int hour,
			int minute) {
		this.context = context;
		this.isStart = isStart;
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * Touching outside or pressing back cancels the dialog without going through clickListener, so
	 * the listener gets neither callback then.
	 */
	public void show() {
		dialog = new Dialog(context, R.style.menu_style);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		dialog.setContentView(R.layout.popwindow_timewheelselector);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Keeps the screen on while the dialog is showing.
		window.setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

		ImageView closeBtn = (ImageView) dialog.findViewById(R.id.btn_close);
		ImageView saveBtn = (ImageView) dialog.findViewById(R.id.btn_save);
		TextView selectTipTextview = (TextView) dialog
				.findViewById(R.id.tv_selecttip);
		titleText = (TextView) dialog.findViewById(R.id.tv_title);
		closeBtn.setOnClickListener(clickListener);
		saveBtn.setOnClickListener(clickListener);
		if (isStart) {
			selectTipTextview.setText("开始时间");
		} else {
			selectTipTextview.setText("结束时间");
		}

		setupWheels();

		dialog.show();
	}

	/**
	 * titleText is null until show() has run, so calling this earlier throws a
	 * NullPointerException.
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * The adapters cover 0–23 and 0–59 and pad to two digits; for example, hour 7 shows as "07".
	 * Because the wheels are cyclic, scrolling past 59 wraps to 00.
	 */
	private void setupWheels() {
		final WheelView hourWheel = (WheelView) dialog.findViewById(R.id.hour);
		hourWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 23,
				"%02d"));
		hourWheel.setCyclic(true);
		final WheelView minsWheel = (WheelView) dialog.findViewById(R.id.mins);
		minsWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 59,
				"%02d"));
		minsWheel.setCyclic(true);

		// If either value is out of range, both are replaced; for example, 24:30 becomes 23:06.
		if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
			hour = 23;
			minute = 6;
		}
		hourWheel.setCurrentItem(hour);
		minsWheel.setCurrentItem(minute);

		bindWheel(minsWheel, "min");
		bindWheel(hourWheel, "hour");

		OnWheelChangedListener mListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!wheelScrolling) {
					changing = true;
					changing = false;
				}
			}
		};
		hourWheel.addChangingListener(mListener);
		minsWheel.addChangingListener(mListener);

		// A tap scrolls the wheel to the tapped item with animation; hour and minute change only
		// when onScrollingFinished runs.
		OnWheelClickedListener wheelListener = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int newValue) {
				wheel.setCurrentItem(newValue, true);
			}

		};
		hourWheel.addClickingListener(wheelListener);
		minsWheel.addClickingListener(wheelListener);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				wheelScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				wheelScrolling = false;
				changing = true;
				changing = false;
				Logger.verbose(
						"",
						"now= " + hourWheel.getCurrentItem() + " : " + minsWheel.getCurrentItem());
				hour = hourWheel.getCurrentItem();
				minute = minsWheel.getCurrentItem();
			}
		};

		hourWheel.addScrollingListener(scrollListener);
		minsWheel.addScrollingListener(scrollListener);
	}

	private void bindWheel(WheelView wheel, String name) {
		// 配置监听函数
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		wheel.addChangingListener(listener);
	}

	/**
	 * Without a listener, save and close only dismiss the dialog.
	 */
	public void setListener(SelfServiceListener listener) {
		this.listener = listener;
	}

	private SelfServiceListener listener = null;

	/**
	 * Both buttons dismiss first and then call the listener. Save passes the stored hour and
	 * minute; close calls onCancel.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {	
			case R.id.btn_save:
				dialog.dismiss();
				if (listener != null) {
					listener.onTimeSelected(hour,minute);
				}
				break;
			case R.id.btn_close:
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}

	};
}
