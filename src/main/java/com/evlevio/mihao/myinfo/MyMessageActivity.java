/*
 * Shows the user's messages in four collapsible groups, filled from a single message-list request
 * whose result holds four lists in order: today, week, month and more. For each message a row is
 * inflated with a title, an introduction, an unread dot and an optional image, and tapping the row
 * marks it read, hides the dot and opens its target. A group with no messages is hidden, and when
 * all four are hidden an empty-state text appears. Each group's toggle button flips its own
 * selected state together with the visibility of that group's list.
 */
package com.evlevio.mihao.myinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.AsyncBitmapLoader;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.task.GetMessageListTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.response.model.MsgItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends MyFragmentActivity implements OnClickListener {
	/**
	 * These four lists start empty in initData and are replaced by the request's lists on success;
	 * on failure they stay empty, so every group hides and the empty text shows.
	 */
	private List<MsgItem> todayMessages;
	private List<MsgItem> weekMessages;
	private List<MsgItem> monthMessages;
	private List<MsgItem> moreMessages;
	
	LinearLayout todayParentLayout;
	LinearLayout todayListLayout;
	ImageButton todayToggleButton;

	LinearLayout weekParentLayout;
	LinearLayout weekListLayout;
	ImageButton weekToggleButton;

	LinearLayout monthParentLayout;
	LinearLayout monthListLayout;
	ImageButton monthToggleButton;

	LinearLayout moreParentLayout;
	LinearLayout moreListLayout;
	ImageButton moreToggleButton;
	TextView emptyText;

	/**
	 * Shared by every row: the inflater builds each message row and the loader fetches each row's
	 * icon.
	 */
	private AsyncBitmapLoader imageLoader;
	LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		// Here the layout is set before the login check, so it is inflated even when the activity
		// then finishes.
		if (!checkLogin()) {
			finish();
			return;
		} else {
			// The order matters. findViews and initData must run before showMessageGroups, which
			// uses the views, the lists and the inflater; prepareMessages calls it once the lists
			// arrive.
			findViews();
			initData();
			// The empty-state text starts hidden; showMessageGroups shows it when every group
			// ends up hidden.
			hideEmptyText();
			prepareMessages();
			bindClickListeners();
		}
	}


	private void findViews() {
		todayParentLayout = (LinearLayout) findViewById(R.id.layout_my_message_parent_today);
		weekParentLayout = (LinearLayout) findViewById(R.id.layout_my_message_parent_week);
		monthParentLayout = (LinearLayout) findViewById(R.id.layout_my_message_parent_month);
		moreParentLayout = (LinearLayout) findViewById(R.id.layout_my_message_parent_more);

		todayListLayout = (LinearLayout) findViewById(R.id.layout_my_message_today);
		weekListLayout = (LinearLayout) findViewById(R.id.layout_my_message_week);
		monthListLayout = (LinearLayout) findViewById(R.id.layout_my_message_month);
		moreListLayout = (LinearLayout) findViewById(R.id.layout_my_message_more);

		todayToggleButton = (ImageButton) findViewById(R.id.btn_my_message_tody_is_show_list);
		weekToggleButton = (ImageButton) findViewById(R.id.btn_my_message_week_is_show_list);
		monthToggleButton = (ImageButton) findViewById(R.id.btn_my_message_month_is_show_list);
		moreToggleButton = (ImageButton) findViewById(R.id.btn_my_message_more_is_show_list);

		emptyText = (TextView) findViewById(R.id.text_not_data);
	}


	private void initData() {
		todayMessages = new ArrayList<MsgItem>();
		weekMessages = new ArrayList<MsgItem>();
		monthMessages = new ArrayList<MsgItem>();
		moreMessages = new ArrayList<MsgItem>();

		imageLoader = new AsyncBitmapLoader();
		inflater = LayoutInflater.from(this);
				
	}
	
	private void hideEmptyText() {
		emptyText.setVisibility(View.GONE);
	}
	
	/**
	 * Runs once per request outcome, from prepareMessages. A visible group also gets its toggle
	 * selected, matching the expanded state that the toggle methods pair with a visible list.
	 */
	private void showMessageGroups() {
		// The lists are filled by prepareMessages. Each group below is shown or hidden based only
		// on its size.
		addMessageItems(todayListLayout, todayMessages);
		addMessageItems(weekListLayout, weekMessages);
		addMessageItems(monthListLayout, monthMessages);
		addMessageItems(moreListLayout, moreMessages);
		
		if ((todayMessages == null) || todayMessages.size() == 0) {
			todayParentLayout.setVisibility(View.GONE);
		} else {
			todayParentLayout.setVisibility(View.VISIBLE);
			todayToggleButton.setSelected(true);
		}
		

		if ((weekMessages == null) || weekMessages.size() == 0) {
			weekParentLayout.setVisibility(View.GONE);
		} else {
			weekParentLayout.setVisibility(View.VISIBLE);
			weekToggleButton.setSelected(true);
		}
		
		if ((monthMessages == null) || monthMessages.size() == 0) {
			monthParentLayout.setVisibility(View.GONE);
		} else {
			monthParentLayout.setVisibility(View.VISIBLE);			
			monthToggleButton.setSelected(true);
		}

		if ((moreMessages == null) || moreMessages.size() == 0) {
			moreParentLayout.setVisibility(View.GONE);
		} else {
			moreParentLayout.setVisibility(View.VISIBLE);
			moreToggleButton.setSelected(true);
		}		
		// Example: with list sizes 0, 2, 0, 0 only the week group is visible, so the empty text is
		// set to GONE; with all four sizes at 0 it becomes VISIBLE.
		emptyText.setVisibility((todayParentLayout.getVisibility() == View.GONE
				&& weekParentLayout.getVisibility() == View.GONE
				&& monthParentLayout.getVisibility() == View.GONE
				&& moreParentLayout.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
	}
	
	private void bindClickListeners() {
		
		todayToggleButton.setOnClickListener(this);		
		weekToggleButton.setOnClickListener(this);		
		monthToggleButton.setOnClickListener(this);		
		moreToggleButton.setOnClickListener(this);
		
	}

	/**
	 * Appends one inflated row per message to the given layout; a null or empty list adds nothing.
	 * Rows are inflated with a null parent, so the row layout's root parameters are not applied.
	 */
	private void addMessageItems(LinearLayout layout, List<MsgItem> messages) {
		if ((messages == null) || (messages.size() == 0)) {
			return;
		}
		for (MsgItem m : messages) {
			View view = inflater.inflate(R.layout.view_my_message_item, null);

			TextView titleView = (TextView) view
					.findViewById(R.id.text_my_message_item_title);
			titleView.setText(m.getTitle());
			TextView contentView = (TextView) view
					.findViewById(R.id.text_my_message_item_content);
			contentView.setText(m.getIntroduction());
			// 显露小红点
			final ImageView redDot = (ImageView) view.findViewById(R.id.iv_unread_reddot);
			final ImageView imgview = (ImageView) view
					.findViewById(R.id.image_my_message_item_icon);
			// Read rows use INVISIBLE rather than GONE, so the dot keeps its space and the row
			// does not shift when it is cleared on tap.
			if (!m.isRead()) {
				redDot.setVisibility(View.VISIBLE);
			}else {
				redDot.setVisibility(View.INVISIBLE);
			}

			// 显示图片
			if ((m.getImageUrl() != null)
					&& (m.getImageUrl().length() > 0)) {
				imgview.setVisibility(View.VISIBLE);
				loadImage(imgview, m.getImageUrl());
			} else {
				imgview.setVisibility(View.GONE);
			}

			// Each row gets its own listener holding its message and its dot, so a tap changes
			// only that row.
			OnClickListener listener = new MessageClickListener(m, redDot);
			view.setOnClickListener(listener);
			layout.addView(view);
		}
	}

	/**
	 * Tap handler for one row. Order: the message is marked read and its dot hidden, then the
	 * onMessageClicked hook runs, then the message opens its target with the activity's context.
	 */
	class MessageClickListener implements OnClickListener {
		MsgItem message = null;
		ImageView redDot = null;

		public MessageClickListener(MsgItem m, ImageView redDot) {
			message = m;
			this.redDot = redDot;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			message.setReadFlg();
			redDot.setVisibility(View.INVISIBLE);

			onMessageClicked(message);
			message.goTarget(context);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	
	/**
	 * Builds the loader's default display options on every call and requests the image into the
	 * view with no listener.
	 */
	private void loadImage(ImageView imgView, String url) {

		DisplayImageOptions options = imageLoader.buildDefaultOptions()
				.build();
		imageLoader.loadImage(url, imgView, options, null);
	}

	/**
	 * Starts the request with a progress indicator. On success the result is cast to a list of
	 * lists and indexes 0 to 3 are read, so it must hold at least four lists, in the order today,
	 * week, month, more. On failure the result is shown as a toast and showMessageGroups still
	 * runs, which brings up the empty state.
	 */
	private void prepareMessages() {
		GetMessageListTask task = new GetMessageListTask(this);
		task.setShowProgress(true);
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object result) {
				List<List<MsgItem>> lists = (List<List<MsgItem>>) result;
				todayMessages = lists.get(0);
				weekMessages = lists.get(1);
				monthMessages = lists.get(2);
				moreMessages = lists.get(3);
				showMessageGroups();
			}

			@Override
			public void onFail(Object result) {
				ToastUtil.showResult(MyMessageActivity.this, result);
				showMessageGroups();
			}
		});
		task.execute();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each toggle id maps to its own group; any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_my_message_tody_is_show_list:
			toggleToday();
			break;
		case R.id.btn_my_message_week_is_show_list:
			toggleWeek();
			break;
		case R.id.btn_my_message_month_is_show_list:
			toggleMonth();
			break;
		case R.id.btn_my_message_more_is_show_list:
			toggleMore();
			break;
		}		
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Selected means expanded: a selected button is cleared and its list hidden, and an unselected
	 * one is set and its list shown. The week, month and more toggles follow the same rule.
	 */
	private void toggleToday() {
		if (todayToggleButton.isSelected()) {
			todayToggleButton.setSelected(false);
			todayListLayout.setVisibility(View.GONE);
		} else {
			todayToggleButton.setSelected(true);
			todayListLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void toggleWeek() {
		if (weekToggleButton.isSelected()) {
			weekToggleButton.setSelected(false);
			weekListLayout.setVisibility(View.GONE);
		} else {
			weekToggleButton.setSelected(true);
			weekListLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void toggleMonth() {
		if (monthToggleButton.isSelected()) {
			monthToggleButton.setSelected(false);
			monthListLayout.setVisibility(View.GONE);				
		} else {
			monthToggleButton.setSelected(true);
			monthListLayout.setVisibility(View.VISIBLE);		
		}
	}
	
	private void toggleMore() {
		if (moreToggleButton.isSelected()) {
			moreToggleButton.setSelected(false);
			moreListLayout.setVisibility(View.GONE);				
		} else {
			moreToggleButton.setSelected(true);
			moreListLayout.setVisibility(View.VISIBLE);		
		}
	}
	
	/**
	 * Hook called on every message tap, before the message opens its target; it does nothing here.
	 */
	public void onMessageClicked(MsgItem msgItem) {
		
	}
}
