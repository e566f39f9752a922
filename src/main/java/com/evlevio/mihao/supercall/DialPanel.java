/*
 * Manages the dial panel: an inflated view with a collapsible number pad, an input field, a call
 * button and a call log list that is filtered as digits are typed. inflateDial looks up the views,
 * wires the buttons and builds the call log adapter. It then attaches a DialPadController to the
 * input, which reports an emptied field back through uiHandler. queryCallLog builds the log query
 * from the typed text and the static numberSearchMode flag, which QuickDialPanel turns on. Tapping
 * a log row or the call button dials through CallLogUtils.
 */
package com.evlevio.mihao.supercall;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog.Calls;
import android.support.v4.content.CursorLoader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class DialPanel extends Panel implements View.OnClickListener {

	private CallLogActivity activity;

	/**
	 * Static, so it applies to every DialPanel and to the static queryCallLog; it keeps its value
	 * until setNumberSearchMode changes it.
	 */
	private static boolean numberSearchMode = false;

	// 拨号区域
	private LinearLayout dialLayout;

	// 拨打&删除区域
	private LinearLayout bottomMenu;

	// 拨号面板
	private LinearLayout numbersLayout;

	// 拨号输入区域
	private LinearLayout inputLayout;

	// 拨号
	private EditText dialInput;

	// 通话记录
	private ListView callLogList;

	// 拨号面板菜单
	private ImageView closeButton;

	private RelativeLayout openPanel;

	// 拨号按钮
	private FrameLayout callButton;

	private CallLogAdapter callLogAdapter;

	public DialPanel(CallLogActivity activity) {
		setIconId(R.drawable.marker_phone);
		setTitle("拨号");
		this.activity = activity;
	}

	@Override
	public void show3() {
		// Asks the popup group attached to the title view which panel is selected; only when that
		// panel is a DialPanel does this panel inflate itself, otherwise show3 is forwarded to the
		// selected panel.
		ContactGroup group = PopupManager.getGroup(activity.getTitleView());

		if (group.getSelected() instanceof DialPanel) {
			inflateDial();
		} else {
			group.getSelected().show3();
		}
	}

	/**
	 * Message 1004 comes from DialPadController when delete or a long press leaves the input
	 * empty, and it reopens the pad.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1004:
				setPanelOpen(true);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Closing keeps typed digits visible: with text present only the number keys hide, leaving the
	 * input row, while an empty field hides the whole dial area. Opening shows every part, hides
	 * the reopen control and refocuses the input.
	 */
	public void setPanelOpen(boolean state) {
		if (state) {
			activity.showView(dialLayout);
			activity.showView(bottomMenu);
			activity.showView(numbersLayout);
			activity.hideView(openPanel);
			dialInput.setFocusable(true);
			dialInput.requestFocus();
		} else {
			if (dialInput.getText().length() > 0) {
				activity.hideView(numbersLayout);
			} else {
				activity.hideView(dialLayout);
			}
			activity.hideView(bottomMenu);
			activity.showView(openPanel);
		}
	}

	public void inflateDial() {
		// Runs only while no view is stored. Views must be looked up before the buttons and log
		// are wired. The log adapter must exist before bindInput adds the watcher that filters it.
		// DialPadController finds the keys through the activity, so the stub must already be
		// inflated.
		if (getView() == null) {
			ViewStub stub = (ViewStub) activity.findViewById(R.id.dial_stub);
			if (stub != null) {
				setChecked(true);
				View view = stub.inflate();
				bindViews(view);
				initButtons();
				initCallLog();
				bindInput();
				setView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.dialPannelClose:
			setPanelOpen(false);
			break;
		case R.id.dialCall:
			// Dials the field's text exactly as typed, with no trimming.
			CallLogUtils.call(activity, dialInput.getText().toString(), true);
			break;
		case R.id.dialPannelOpen:
		case R.id.dialPannelOpenIV:
		case R.id.dialPannelOpenTV:
			setPanelOpen(true);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void bindViews(View view) {
		closeButton = (ImageView) view.findViewById(R.id.dialPannelClose);
		dialLayout = (LinearLayout) view.findViewById(R.id.layout_dial);
		bottomMenu = (LinearLayout) view.findViewById(R.id.bottomMenuDetail);
		openPanel = (RelativeLayout) view.findViewById(R.id.dialPannelOpen);
		callButton = (FrameLayout) view.findViewById(R.id.dialCall);
		numbersLayout = (LinearLayout) view.findViewById(R.id.layout_dial_numbers);
		inputLayout = (LinearLayout) view.findViewById(R.id.layout_dial_input);
		dialInput = (EditText) view.findViewById(R.id.dialPannelInput);
		callLogList = (ListView) view.findViewById(R.id.list_call_log);

		view.findViewById(R.id.dialPannelOpenIV).setOnClickListener(this);
		view.findViewById(R.id.dialPannelOpenTV).setOnClickListener(this);

	}

	private void bindInput() {
		dialInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change to the input reruns the log query through the adapter's filter,
				// with the typed text as constraint.
				callLogAdapter.getFilter().filter(s);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});
		// The controller is not kept in a field; it stays reachable through the listeners it
		// registers on the views.
		new DialPadController(activity, dialInput, uiHandler);
	}

	private void initButtons() {
		callLogList.setVisibility(View.VISIBLE);
		openPanel.setOnClickListener(this);
		callButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void initCallLog() {
		callLogAdapter = new CallLogAdapter(activity, queryCallLog(activity, null), true);
		callLogAdapter.setEditText(dialInput);
		// Filtering calls queryCallLog again with the constraint, so typed digits narrow the list
		// by number.
		callLogAdapter.setFilterQueryProvider(new FilterQueryProvider() {
			public Cursor runQuery(CharSequence constraint) {
				return queryCallLog(activity, constraint);
			}
		});
		callLogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The number is read from the row view's tag stored under the dialCall id.
				String number = (String) view.getTag(R.id.dialCall);
				CallLogUtils.call(activity, number, true);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		callLogList.setAdapter(callLogAdapter);
		callLogList.setOnTouchListener(listTouchListener);
	}

	/**
	 * Touching a non-empty log collapses the pad, and returning false leaves the touch to the list
	 * for scrolling and clicks; a gone list consumes the touch instead.
	 */
	View.OnTouchListener listTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getVisibility() == View.GONE) {
				return true;
			} else {
				if (callLogAdapter.getCount() > 0) {
					setPanelOpen(false);
				}

			}
			return false;
		}
	};

	/**
	 * Replaces the adapter's cursor with an unfiltered query under the new mode, so it needs
	 * callLogAdapter, which exists only after inflateDial.
	 */
	public void setNumberSearchMode(boolean value) {
		numberSearchMode = value;
		callLogAdapter.changeCursor(queryCallLog(activity, null));
	}

	/**
	 * With numberSearchMode on, the LIKE pattern is VirtualNoConfig.callPrefix followed by the
	 * constraint wrapped in wildcards. Otherwise a non-empty constraint matches numbers containing
	 * it, and an empty one returns every call. Example: constraint "138" gives prefix + "%138%" in
	 * search mode and "%138%" without it. Null columns request all columns.
	 */
	public static Cursor queryCallLog(Context context, CharSequence constraint) {
		final String[] columns = null;
		final String selectionClause;
		final String[] selectionArgs;
		if (numberSearchMode) {
			selectionClause = Calls.NUMBER + " " + "LIKE ? ";
			String searchValue = TextUtils.isEmpty(constraint) ? "%%" : "%"
					+ constraint.toString() + "%";
			selectionArgs = new String[] { VirtualNoConfig.callPrefix + searchValue };
		} else if (!TextUtils.isEmpty(constraint)) {
			selectionClause = Calls.NUMBER + " " + "LIKE ? ";
			selectionArgs = new String[] { "%" + constraint.toString() + "%" };
		} else {
			selectionClause = null;
			selectionArgs = null;
		}
		CursorLoader loader = new CursorLoader(context,Calls.CONTENT_URI,columns,selectionClause,selectionArgs,Calls.DEFAULT_SORT_ORDER);
		// loadInBackground runs the query synchronously on the calling thread and returns its
		// cursor.
		return loader.loadInBackground();
	}
}
