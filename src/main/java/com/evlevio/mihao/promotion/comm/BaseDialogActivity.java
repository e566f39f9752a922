/*
 * Serves as a base for dialog-style screens. onCreate reads the theme's activity-close animations
 * and pins the window to the right edge. onTouchEvent closes the screen on a tap, and finish plays
 * the stored animations. downX and downY carry the press point from ACTION_DOWN to ACTION_UP.
 */
package com.evlevio.mihao.promotion.comm;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;

public class BaseDialogActivity extends MyFragmentActivity {

	protected int enterAnimation;
	protected int exitAnimation;
	public static double scaleRatio = 0.95;
	private float downX = 0, downY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get default values from current theme
		Resources.Theme sysTheme = this.getTheme();
		// Two lookups: first the resource id of the theme's window animation style, then the close
		// animations inside that style; a missing attribute gives 0.
		TypedArray typedArray = sysTheme.obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
		int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
		typedArray.recycle();

		typedArray = sysTheme.obtainStyledAttributes(windowAnimationStyleResId, new int[] {
				android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
		enterAnimation = typedArray.getResourceId(0, 0);
		exitAnimation = typedArray.getResourceId(1, 0);
		typedArray.recycle();

		getWindow().setGravity(Gravity.RIGHT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			Logger.d("Request", "Base----ACTION_DOWN"+"downX: "+downX+"downY: "+downY);
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.d("Request", "Base----ACTION_MOVE");
			break;
		case MotionEvent.ACTION_UP:
			float upX = Math.abs(event.getX()-downX);
			float upY = Math.abs(event.getY()-downY);
			// Only a tap closes the screen, not a drag: a press at (10, 10) released at (10.5,
			// 10.4) moves under 1 pixel on both axes, so it finishes.
			if(upX<1&&upY<1){
				finish();
			}
			Logger.d("Request", "Base----ACTION_UP"+"upX: "+event.getX()+"upY: "+event.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			Logger.d("Request", "Base----ACTION_CANCEL");
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void finish() {
		super.finish();

		// Called after super.finish() so these close animations replace the default exit
		// transition.
		overridePendingTransition(enterAnimation, exitAnimation);
	}

}
