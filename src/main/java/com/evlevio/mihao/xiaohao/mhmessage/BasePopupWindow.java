/*
 * Wraps a PopupWindow with shared setup. The constructor creates the window and a touch
 * interceptor that dismisses it on outside touches. Subclasses call setContentView, then show(),
 * which applies the background, wrap-content size and touch, focus and outside-touch flags. show()
 * does not display anything; the subclass places the window itself afterwards.
 */
package com.evlevio.mihao.xiaohao.mhmessage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow {
	protected WindowManager windowManager;
	protected PopupWindow popupWindow;
	protected Context context;
	protected View contentView;
	protected Drawable background = null;

	public BasePopupWindow(Context context) {

		this.context = context;

		popupWindow = new PopupWindow(context);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_OUTSIDE arrives because show() sets outside-touchable. Returning true
				// consumes the event after dismissing.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();

					return true;
				}
				return false;
			}
		});

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	protected void onDismiss() {
	}

	protected void prepareContent() {
	}

	/**
	 * Order matters: contentView must have been set, and prepareContent runs before the window is
	 * configured so subclasses can adjust content first.
	 */
	protected void show() {
		if (contentView == null)
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");

		prepareContent();

		// An empty BitmapDrawable stands in when no background was set, so the window always gets
		// a non-null background.
		if (background == null)
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		else
			popupWindow.setBackgroundDrawable(background);

		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
		
	}

	public void setContentView(View v) {
		contentView = v;
		popupWindow.setContentView(v);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

}
