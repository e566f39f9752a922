/*
 * A RelativeLayout that swallows every touch: dispatchTouchEvent reports each event as handled
 * without passing it on, so nothing inside the layout reacts to touches.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRLayout extends RelativeLayout {

	public MyRLayout(Context context) {
		super(context);
	}

	public MyRLayout(Context context, AttributeSet set) {
		super(context, set);
	}

	public MyRLayout(Context context, AttributeSet set, int i) {
		super(context, set, i);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return true; // 已处理，不再往下发送
	}

}
