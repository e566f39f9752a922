/*
 * EditText that shows its right compound drawable as a clear button only while there is text.
 * Every text change calls updateDeleteIcon, which either removes all compound drawables or shows
 * the remembered icon on the right. A release near the right edge clears the text.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框控件，单击按钮删除所有内容
 */
public class EditTextWithDelete extends EditText {
	private final String logTag = "MyEditText";
	private Drawable deleteIcon;
	private Rect iconBounds;
	
	public EditTextWithDelete(Context context) {
		super(context);
		
		// 初始化EditText
		init();
	}
	
	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 初始化EditText
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// 初始化EditText
		init();
	}
	
	@Override
	protected void finalize()throws Throwable{
		super.finalize();
		deleteIcon = null;
		iconBounds = null;
		}
	
	private void init() {
		// 初次创建EditText时，设置删除按钮状态
		updateDeleteIcon();
		
		// 给EditText添加监听器
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 输入文字改变时，更新删除按钮状态
				updateDeleteIcon();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void updateDeleteIcon() {
		// Hiding passes null for the right drawable, which setCompoundDrawables does not store, so
		// the icon survives to be shown again on the next change. Left, top and bottom drawables
		// are cleared in both cases.
		if (getText().toString().length() == 0) {
			// 如果文字框中没有文字，则不显示删除按钮
			setCompoundDrawables(null, null, null, null);
		} else {
			// 如果文字框中有文字，则显示删除按钮
			setCompoundDrawables(null, null, deleteIcon, null);
		}
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (deleteIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
			iconBounds = deleteIcon.getBounds();
			// The hit area is the rightmost 1.5 icon widths; for example, a width of 300 with a 40
			// pixel icon clears on a release past x 240. The width comes from the drawable's
			// bounds, so an icon with unset bounds gives a width of 0 and the clear never fires.
			int deleteIconWidth = iconBounds.width();
			
			// 如果点击位置在删除按钮区域内，则看成点击了删除按钮
			if ((int) event.getX() > getWidth() - 1.5 * deleteIconWidth) {
				// 点击删除按钮时，清空输入内容
				setText("");
				
				// 将此事件改为取消事件
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		// After a clear the event reaches TextView as a cancel, so the release is not also handled
		// as a tap.
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Only a non-null right drawable replaces the stored icon.
		if (right != null) {
			deleteIcon = right;
		}
		
		// 调用系统方法设置按钮
		super.setCompoundDrawables(left, top, right, bottom);
	}
}
