/*
 * Reports the scroll state of a ScrollView to a ScrollStateListener, passing the current scroll
 * offset each time. A drag move reports TOUCH_SCROLL and cancels any pending poll. Lifting the
 * finger starts scrollCheckRunnable on the view's handler. It compares the scroll offset with the
 * offset from its previous run every checkDelay milliseconds, reports FLING while the offset keeps
 * changing, and reports IDLE once it stops changing.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.evlevio.mihao.common.Logger;

public class ScrollListenerScrollView extends ScrollView {
	/**
	 * When false, touch events are refused by returning false, before any state is tracked or the
	 * ScrollView sees them.
	 */
	private boolean enabled = true;
	private Handler handler = new Handler();
	/**
	 * Offset recorded by the previous poll; the next poll compares against it.
	 */
	private int lastScrollY = -9999999;

	public enum ScrollState {
		IDLE, TOUCH_SCROLL, FLING
	}

	private ScrollStateListener listener;
	private ScrollState sState = ScrollState.IDLE;
	/**
	 * Milliseconds between polls while the offset is still changing.
	 */
	private int checkDelay = 50;

	public ScrollListenerScrollView(Context context) {
		super(context);
	}

	public ScrollListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListenerScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enabled) {
			return false;
		}
		// Get the action that was done on this touch event
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP: {
			// Start polling the scroll position to detect fling and idle
			if (handler != null) {
				// The first check runs as soon as the handler gets to it, without waiting
				// checkDelay.
				handler.post(scrollCheckRunnable);
			}
		}
			break;

		case MotionEvent.ACTION_MOVE: {
			sState = ScrollState.TOUCH_SCROLL;
			if (listener != null) {
				listener.onScrollStateChanged(sState, getScrollY());
			}
			if (handler != null) {
				// A new drag stops polling, so a queued check cannot report FLING or IDLE in the
				// middle of the drag.
				handler.removeCallbacks(scrollCheckRunnable);
			}
		}
			break;
		}

		return super.onTouchEvent(ev);

	}

	private Runnable scrollCheckRunnable = new Runnable() {
		@Override
		public void run() {
			// For example, the last poll stored 420: reading 420 gives IDLE; reading 500 gives
			// FLING, stores 500 and checks again after 50 ms.
			if (getScrollY() == lastScrollY) {
				// fling停止了
				Logger.log("onScrollChanged", "停止滚动");
				sState = ScrollState.IDLE;
				if (listener != null) {
					listener.onScrollStateChanged(sState, getScrollY());
				}
				if (handler != null) {
					handler.removeCallbacks(this);
				}
			} else {
				// 仍然在fling。。。。。
				Logger.log("onScrollChanged", "Fling。。。。。");
				sState = ScrollState.FLING;
				if (listener != null) {
					listener.onScrollStateChanged(sState, getScrollY());
				}
				// The offset must be stored before rescheduling so the next run compares against
				// this reading.
				lastScrollY = getScrollY();
				if (handler != null) {
					handler.postDelayed(this, checkDelay);
				}
			}
		}
	};

	public static interface ScrollStateListener {
		public void onScrollStateChanged(
				ScrollListenerScrollView.ScrollState state, int scroll);
	}

}
