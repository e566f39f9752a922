package com.evlevio.mihao.xiaohao.t9search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.evlevio.mihao.common.MyApplication;

public class CantClickImageView  extends ImageView {

	public CantClickImageView(Context context) {
		super(context);
	}
	public CantClickImageView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public CantClickImageView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}
	/**
	 * Every touch event is consumed before any listener sees it, so the image never reacts, and
	 * each touch-down shows the shared toast text.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			Toast.makeText(MyApplication.appContext, ""+MyApplication.communicationManager.toastText, Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
