/*
 * Provides a title bar that inflates calllog_title_bar and is configured entirely from XML
 * attributes: title text, back and right-button visibility, the right-button image, and the name
 * of a method to call on click. The back button hides the keyboard and finishes the hosting
 * activity. The right button uses reflection to find the named public method, which takes one
 * View, on the context's class, and invokes it with the button.
 */
package com.evlevio.mihao.supercall;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.widget.AlwaysMarqueeTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Method;

public class CallLogTitleBar extends RelativeLayout {
	private Context context;
	private ImageView backButton;
	private ImageView advanceButton;
	private AlwaysMarqueeTextView titleView;
	
	/** 点击右侧按钮时通过反射在所属界面上调用的方法名称 */
	private String methodName;

	public CallLogTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// In the layout editor, inflation and attribute reading are skipped, which leaves every
		// view field null.
		if (this.isInEditMode()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calllog_title_bar, this);

		backButton = (ImageView) this.findViewById(R.id.back_button);
		advanceButton = (ImageView) this.findViewById(R.id.advance_button);
		titleView = (AlwaysMarqueeTextView) this.findViewById(R.id.title);

		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.MyCustomWidget);
		// Values are read by index from the MyCustomWidget styleable, and index 1 is not read.
		// Missing booleans default to false, so both buttons start INVISIBLE and still keep their
		// space. A missing image gives the -1 sentinel that is checked below.
		CharSequence title = typeArray.getString(0);
		boolean isShowBack = typeArray.getBoolean(2, false);
		boolean isShowAdvance = typeArray.getBoolean(3, false);
		int drawableId = typeArray.getResourceId(4, -1);
		methodName = typeArray.getString(5);
		// Every value has been read into locals before the TypedArray is recycled.
		typeArray.recycle();

		titleView.setText(title);
		titleView.requestFocus();
		backButton.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
		advanceButton.setVisibility(isShowAdvance ? View.VISIBLE : View.INVISIBLE);

		backButton.setOnClickListener(onBackClickListener);
		if (drawableId != -1) {
			advanceButton.setImageResource(drawableId);
		}
		// Without a method name no listener is attached, so a visible right button does nothing.
		if (methodName != null) {
			advanceButton.setOnClickListener(onAdvanceClickListener);
		}
	}

	public View.OnClickListener onBackClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v,this);
			// Casts the constructor's context to Activity, so the bar must be inflated with an
			// Activity as its context.
			Activity activity = (Activity) context;
			KeyboardUtils.hideKeyboard(activity);
			activity.finish();
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	public View.OnClickListener onAdvanceClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v,this);
			try {
				// getMethod finds only public methods, including inherited ones, that take exactly
				// one View. For example, methodName "showView" on CallLogActivity would make the
				// button visible. Lookup or invocation failures are printed and ignored.
				Method method = getContext().getClass().getMethod(methodName,View.class);
				method.invoke(getContext(), advanceButton);
			} catch (Exception e) {
				e.printStackTrace();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};
}
