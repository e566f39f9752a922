/*
 * Builds a title bar that inflates its own layout and sets up a marquee title, a back button and
 * an optional right-hand action button from XML attributes. The back button hides the keyboard and
 * finishes the hosting Activity, so the bar's context has to be an Activity. The action button
 * calls a public method on the context by reflection; the method's name comes from an attribute
 * and it takes one View argument. Without a background attribute, the default top background
 * drawable is used.
 */
package com.evlevio.mihao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Method;

public class TitleBar extends RelativeLayout {

	private Context context;
	private ImageView backButton;
	private AlwaysMarqueeTextView titleText;
	private ImageView advanceButton;

	// 响应函数名
	private String advanceMethodName;

	public TitleBar(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		if (!isInEditMode()) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 取得管理服务
			inflater.inflate(R.layout.title_bar, this, true);

			// 获取控件
			backButton = (ImageView) findViewById(R.id.back_button);
			advanceButton = (ImageView) findViewById(R.id.advance_button);
			titleText = (AlwaysMarqueeTextView) findViewById(R.id.title);

			// 获取属性集合
			TypedArray array = context.obtainStyledAttributes(attr,
					R.styleable.MyCustomWidget);
			String title = array.getString(0);
			boolean hasBackButton = array.getBoolean(2, false);
			boolean hasAdvanceButton = array.getBoolean(3, false);
			int advanceButtonResId = array.getResourceId(4, -1);
			Drawable background = array.getDrawable(10);
			
			advanceMethodName = array.getString(5);
			array.recycle();

			// 设置控件属性
			titleText.setText(title);
			// The marquee text view scrolls only while it holds focus.
			titleText.requestFocus();
			// INVISIBLE rather than GONE keeps each button's space, so the title stays in the same
			// place whether or not the buttons show.
			backButton.setVisibility(hasBackButton ? View.VISIBLE
					: View.INVISIBLE);
			advanceButton.setVisibility(hasAdvanceButton ? View.VISIBLE
					: View.INVISIBLE);
			backButton.setOnClickListener(backClickListener);

			// 自定义响应函数和icon
			if (advanceButtonResId != -1) {
				advanceButton.setImageResource(advanceButtonResId);
			}
			// The action listener is attached only when a method name was given; otherwise tapping
			// the button does nothing.
			if (advanceMethodName != null) {
				advanceButton.setOnClickListener(advanceClickListener);
			}
			
			if (background != null) {
				setBackgroundDrawable(background);
			}
			else {
				this.setBackgroundResource(R.drawable.top_bg);
			}
		}
	}

	public OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			// The constructor's context is cast here; a context that is not an Activity throws
			// ClassCastException on tap.
			Activity activity = ((Activity) context);
			KeyboardUtils.hideKeyboard(activity);
			activity.finish();
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	// 使用自定义函数名定制响应函数
	public OnClickListener advanceClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			try {
				// Looks up a public method with the attribute's name and a single View parameter,
				// then passes the action button to it; any lookup or invocation exception is
				// caught and printed, so a bad name shows up only in the log.
				Method method = getContext().getClass().getMethod(
						advanceMethodName, View.class);
				method.invoke(getContext(), advanceButton);
			} catch (Exception e) {
				e.printStackTrace();
			}
			NBSEventTraceEngine.onClickEventExit();
		}

	};

	/**
	 * 设置“返回”按键的响应方法
	 */
	public void setBackClickListener(OnClickListener listener) {
		// A null listener is ignored, which keeps the default finish-the-activity behaviour;
		// backButton is null only in edit mode.
		if (backButton != null && listener != null)
			backButton.setOnClickListener(listener);
	}

	/**
	 * 设置标题文字
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * 获取标题文字
	 */
	public String getTitle() {
		return titleText.getText().toString();
	}

		
}
