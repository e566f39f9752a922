/*
 * Runs a row of tab views with one shared click listener. A clicked view is matched to its list
 * index by view id. Each match notifies the tab listener and moves the optional ViewPager, then
 * selectTab repaints every tab background.
 */
package com.evlevio.mihao.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.evlevio.mihao.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class TabController {
	private ViewPager viewPager = null;
	private TabClickListener tabListener = null;
	private View.OnClickListener tabClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			int index = -1;
			for (int i=0;i<tabs.size();i++) {
				// Matching is by id, so views sharing an id, such as views with no id, all match.
				// Each match dispatches, and index ends on the last one.
				if (tabs.get(i).getId() == v.getId()){
					dispatchTabClick(v);
					// Needs an adapter on the pager once one is set. The count check skips pages
					// past the adapter's range.
					if (viewPager != null && i<viewPager.getAdapter().getCount()){
						viewPager.setCurrentItem(i);
					}
					index = i;
				}
			}
			if (index != -1){
				selectTab(index);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	/**
	 * The list index of a tab is also its page index and the index that selectTab uses.
	 */
	private List<View> tabs = new ArrayList<View>();

	public void addTab(View view){
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(tabClickListener);
		tabs.add(view);
	}

	public void setViewPager(ViewPager pager){
		viewPager = pager;
	}

	/**
	 * Out-of-range indexes are ignored. Example with three tabs and index 1: tab 0 gets
	 * normal_right, tab 1 pressed_middle and tab 2 normal_middle. With one tab, index 0 gets
	 * pressed_left.
	 */
	public void selectTab(int index){
		if (index < 0 || index >= tabs.size()) {
			return;
		}
		int numTabs = tabs.size();
		for (int i=0;i<tabs.size();i++){
			View view = tabs.get(i);
			if ( i == index ){
				if (i == 0){
					view.setBackgroundResource(R.drawable.tab_pressed_left);
				} else if (i == numTabs - 1) {
					view.setBackgroundResource(R.drawable.tab_pressed_right);
				} else {
					view.setBackgroundResource(R.drawable.tab_pressed_middle);
				}
			}else if ( i == index + 1 ) {
				view.setBackgroundResource(R.drawable.tab_normal_middle);
			} else {
				view.setBackgroundResource(R.drawable.tab_normal_right);
			}
		}
	}

	public interface TabClickListener {
		void onTabClick(View view);
	}

	/**
	 * Does nothing when no listener is set.
	 */
	public void dispatchTabClick(View view){
		if (tabListener != null){
			tabListener.onTabClick(view);
		}
	}
}
