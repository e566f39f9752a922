/*
 * Ad banner that pages through views in an endless loop, with a row of dot indicators and a timer
 * that advances one page every five seconds. setAdPages pads the list with copies of the end pages
 * and resets to the first real page. The page listener then jumps silently from a padded copy to
 * its real page, moves the selected dot and reports ad views. The timer, the touch listener and
 * the page listener share currentPosition and a single pending handler message of type 0.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.adapter.LoopPagerAdapter;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.communication.response.model.AdItem;

import java.util.ArrayList;
import java.util.List;

public class AutoLoopViewPager extends RelativeLayout {
	public AutoLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.widget_autoloop_widget, this);
			viewPager = (ViewPager) findViewById(R.id.vp_pics);
			pointContainer = (LinearLayout) findViewById(R.id.ll_points);
		}

	}

	private ViewPager viewPager;
	private LinearLayout pointContainer;
	private ImageView pointViews[];
	/**
	 * This is an index in the padded list, so 1 is the first real page, and the timer advances
	 * from here.
	 */
	public int currentPosition = 1;
	private LoopPagerAdapter adapter;
	private ArrayList<View> pages = new ArrayList<View>();
	private List<AdItem> adItems;

	public void setAdPages(ArrayList<View> pages, int mCount, List<AdItem> adItems) {
		this.adItems = adItems;
		this.pages.clear();
		// Padding depends on mCount, not pages.size(). With pages A, B, C it builds C, A, B, C, A,
		// so swiping left of A or right of C lands on a copy that the listener swaps for the real
		// page.
		if (mCount > 2) {
			this.pages.add(pages.get(pages.size() - 1));
			this.pages.addAll(pages);
			this.pages.add(pages.get(0));
		} else {
			this.pages.addAll(pages);
		}
		adapter = new LoopPagerAdapter(this.pages);
		viewPager.setAdapter(adapter);
		// currentPosition may still hold a value from an earlier call; for a multi-page list,
		// resetPosition below moves to index 1 without animation.
		viewPager.setCurrentItem(currentPosition);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		pointContainer.removeAllViews();
		// adding points
		pointViews = new ImageView[this.pages.size()];
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pointViews.length; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.point_banner_nor);
			imageView.setPadding(5, 0, 5, 0);
			pointViews[i] = imageView;
			pointContainer.addView(imageView, layoutParams);
		}
		if (pointViews.length == 1) {
			pointViews[0].setImageResource(R.drawable.point_banner_sel);
		} else if (pointViews.length > 1) {
			pointViews[0].setVisibility(View.INVISIBLE);
			pointViews[pointViews.length - 1].setVisibility(View.INVISIBLE);
			pointViews[1].setImageResource(R.drawable.point_banner_sel);
		}
		resetPosition();
	}

	private void resetPosition() {
		if (!isSinglePage()) {
			// Dropping the pending tick stops the timer from moving the pager right after the
			// reset.
			autoLoopHandler.removeMessages(0);
			viewPager.setCurrentItem(1, false);
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			currentPosition = position;
			Logger.log("Nori", "viewPage:" + position);
			if (isSinglePage()) {
				return;
			} else {
				for (int i = 0; i < pointViews.length; i++) {
					pointViews[i].setImageResource(R.drawable.point_banner_nor);
				}
				// The modulo keeps the index in range. The position is already below the dot
				// count, so the dot at the same index is selected.
				pointViews[position % pointViews.length].setImageResource(R.drawable.point_banner_sel);
			}

			int count = adapter.getCount();
			// Landing on a copy jumps to its real page without animation; for example, with count
			// 5, position 0 goes to 3 and position 4 goes to 1. The jump calls this method again
			// for the real page, so the copy itself is never tracked.
			if (count > 2 && position == 0) {
				viewPager.setCurrentItem(count - 2, false);
				return;
			} else if (count > 2 && position == count - 1) {
				viewPager.setCurrentItem(1, false);
				return;
			}
			if (adItems != null) {
				// The first two selections that reach this point are skipped. After that
				// selectCount stays at 2 and every later selection is reported.
				if (selectCount == 0 || selectCount == 1) {
					selectCount++;
					return;
				}
				if (!MyApplication.appState.isLocalNetwork) {
					// In a padded list position - 1 maps the index to adItems: position 1 reads item 0;
					// unpadded pages map directly. The event prefix depends on isLocalNetwork.
					StatisticsUtils.trackEvent("异网_商城_手机_" + adItems.get(count > 2 ? currentPosition - 1 : currentPosition).getTitle(), 8);
				} else {
					StatisticsUtils.trackEvent("本网_商城_手机_" + adItems.get(count > 2 ? currentPosition - 1 : currentPosition).getTitle(), 8);
				}

			}
		}
	}

	public void startAutoLoop() {
		Logger.log("Nori", "resumeAutoPagerLoop");
		if (!isSinglePage()) {
			// Removing the pending message first keeps exactly one tick queued, however often this
			// is called.
			autoLoopHandler.removeMessages(0);
			Message m = autoLoopHandler.obtainMessage(0);
			autoLoopHandler.sendMessageDelayed(m, 5000);
		}
	}

	public void pauseAutoLoop() {
		if (!isSinglePage()) {
			autoLoopHandler.removeMessages(0);
		}
	}

	/**
	 * Sees every touch before the pager and its clickable pages take it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchListener.onTouch(this, ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns false so the touch is still handled normally. A touch that a scrolling parent
	 * cancels restarts the loop as a lifted one does.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				pauseAutoLoop();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startAutoLoop();
				break;
			default:
				break;
			}
			return false;
		}
	};
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * view.
	 */
	private Handler autoLoopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// This is an animated move to the next index. Reaching the trailing copy makes the
				// listener jump back to index 1, so the loop continues.
				viewPager.setCurrentItem(currentPosition + 1);
				Message m = autoLoopHandler.obtainMessage(0);
				// Clearing the queue before resending keeps a single tick pending even if
				// startAutoLoop queued one meanwhile.
				autoLoopHandler.removeMessages(0);
				autoLoopHandler.sendMessageDelayed(m, 5000);
				break;
			}
		}
	};

	private boolean isSinglePage() {
		// This counts the padded list, so one real page or none turns off the timer and dot
		// updates.
		if (pages == null || pages.size() <= 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Like every field initializer, this is set to 0 before the constructor body runs, even though
	 * it is declared down here.
	 */
	private int selectCount = 0;
}
