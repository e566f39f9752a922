/*
 * Drives the dial screen, where a call-log list with "all" and incoming tabs shares the page with
 * a T9 dialpad and a contact search list that takes over while digits are typed. Call logs are
 * read from CallLogDao, and adjacent rows with the same number, call type and isMihao flag are
 * folded into one entry with a count. refreshData shows the local rows at once and then starts a
 * CalllogTask; on success DialHandler writes the new records into the database and reloads both
 * lists on the main thread. The fields editMode, callMode, callLogItems and missedCallItems decide
 * which list, placeholder and title bar are visible. onCreateView must run before the other
 * callbacks, because it creates the lists, adapters, DAO and handler they use.
 */
package com.evlevio.mihao.xiaohao.t9search;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.DateUtils2;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.GetCalllogResponse;
import com.evlevio.mihao.communication.response.T9CallLogBean;
import com.evlevio.mihao.communication.request.DeleteCalllogRequest;
import com.evlevio.mihao.communication.task.CalllogTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.dial.CallSelectDialog;
import com.evlevio.mihao.xiaohao.mhmessage.MHMessage;
import com.evlevio.mihao.xiaohao.model.CallContact;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 拨号页面：通话记录列表与T9联系人搜索
 */
public class T9DialFragment extends BasePromotionFragment implements View.OnClickListener,
		T9TelephoneDialpadView.DialpadListener, ContactSearchManager.ContactListener, ContactSearchManager.ContactLoadListener {
	public static final String[] simExtraKeys = new String[]{"subscription", "Subscription", "com.android.phone.extra.slot", "phone", "com.android.phone.DialingMode", "simId", "simnum", "phone_type", "simSlot"};
	String skinName = "BlackFantacy.skin";
	/**
	 * Resolved once when the fragment instance is built, by joining the external storage root, the
	 * platform separator and skinName.
	 */
	String skinPath = Environment.getExternalStorageDirectory() + File.separator + skinName;
	/**
	 * Gate for the edit toggle on the right title button; while it is false, pressing that button
	 * changes nothing.
	 */
	private boolean editable = true;
    /**
     * callMode holds one of these two values, and the tab handlers and loadCallLogs branch on it.
     */
    private final int modeAllCalls = 1, modeComeCalls = 2;
	private CallLogDao callLogDb ;
	private List<ContactMatch> contactList;
	private T9SearchAdapter contactAdapter;
	private TextView titleText;
	private TextView leftTitle;
	private TextView allCallTab;
	private TextView comeCallTab;
	private RelativeLayout callTitleLayout;
	private T9TelephoneDialpadView dialpadView;
	private ListView contactsListView;
	private SwipeMenuListView callLogListView,missedCallListView;
	private ImageView loadingView;
	private CallLogAdapter callLogAdapter;
	private MissedCallAdapter missedCallAdapter;
	/**
	 * When true, both adapters show a delete icon on every row. loadCallLogs resets it to false,
	 * and so do the delete paths when their list becomes empty.
	 */
	private boolean editMode = false;
	private TextView editButton;
	private EditText inputEdit;
	private LocalBroadcastManager localBroadcastManager;
	private boolean hintShown = true;
	private CallContact contactModel;
	private Button changeSkinButton;
	private MainActivity mainActivity;
	/**
	 * Starts equal to modeAllCalls, so the all-calls tab is the one selected first.
	 */
	private int callMode = 1;
	private SharedPreferences configPrefs;
	/**
	 * Mirrors the persisted "voiceNum" preference; once it is true, onDigitInput no longer shows
	 * the voice tips.
	 */
	private boolean voiceNumShown;
	private Context context;
	private DialHandler handler;
	private String accountId;
	private String accessToken;
	/**
	 * Holds the latest server result and is replaced on each successful request; uploadLocalCalls
	 * reads it after the handler message arrives.
	 */
	private List<T9CallLogBean.ResponseDataEntity.DataEntity.CallInfoEntity> remoteCallInfos;
	/**
	 * Merged entries from queryAll, index-aligned with the rows of callLogAdapter. Every click and
	 * delete listener uses its row position as an index into this list.
	 */
	private List<T9CallLogBean.ResponseDataEntity.DataEntity.CallInfoEntity> callLogItems;
	/**
	 * Merged entries from queryCallType5, index-aligned with the rows of missedCallAdapter in the
	 * incoming tab.
	 */
	private List<T9CallLogBean.ResponseDataEntity.DataEntity.CallInfoEntity> missedCallItems;
	private String sessionId;
	/**
	 * Empty on the very first request, and otherwise taken from the "NOWTIME" preference. After a
	 * non-empty response it becomes the first record's beginTime.
	 */
	private String lastCallTime;
	private Date nowTime;
	/**
	 * Created in initContactList with room for 128 chars; onNumberChanged overwrites its whole
	 * content with the current dial text.
	 */
	private StringBuffer inputBuffer;
	/**
	 * One shared list: each tap on a log row clears it, puts that row's single number in it, and
	 * hands it to the new CallContact.
	 */
	private List<String> selectedNumbers;
	private LinearLayout mainButtonBar;
	/**
	 * Read from the top-left pixel of colorSampleView's background each time a tab is styled, so a
	 * skin change is picked up on the next switch.
	 */
	private int themeColor;
	private ImageView colorSampleView;
	private Intent smsIntent;
	private CallSelectDialog callPresenter;
	/**
	 * The entry under construction in loadCallLogs. It lives across loop iterations so that a
	 * matching next row can be folded into it.
	 */
	private T9CallLogBean.ResponseDataEntity.DataEntity.CallInfoEntity currentEntry;
	private View delItemView;
	/**
	 * Stays false until onContactsLoaded; while it is false, onNumberChanged records the text but
	 * runs no search.
	 */
	private boolean contactsLoaded = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isViewCreated comes from the base class. Hiding the call-selection dialog when the page
		// stops being visible keeps it from staying over another page.
		super.setUserVisibleHint(isVisibleToUser);

		// 已经控件 已经不可见
		if(isViewCreated && !isVisibleToUser){
			if(callPresenter != null){
				callPresenter.hide();
			}
		}

		if(isViewCreated && isVisibleToUser){
		}
	}

	@Override
	public void onContactsChanged() {
		Logger.debug("联系人改变", "mOnContactsChanged mContactsChanged=33333");
		// After the list is reloaded, setting the same text back on the input fires its text
		// watchers again, so an active query is searched against the new contacts.
		reloadContacts();
		Editable text = inputEdit.getText();
		if (!TextUtils.isEmpty(text)) {
			inputEdit.setText(text);
		}
		Logger.debug("联系人之后的个数", contactList.size() + "个");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Handler() binds to the looper of the thread that calls onCreateView (the main thread),
		// so messages sent from the network thread are handled on the UI thread.
		handler=new DialHandler();
		View view = inflater.inflate(R.layout.dial_fragment_main, container, false);
		delItemView = inflater.inflate(R.layout.dial_listitem_withdel, container, false);

		// The lists are created before the adapters because the adapters read them directly for
		// counts and rows.
		callLogItems = new ArrayList<>();
		missedCallItems = new ArrayList<>();

		callLogAdapter = new CallLogAdapter();
		missedCallAdapter = new MissedCallAdapter();

		changeSkinButton = (Button) view.findViewById(R.id.changeskin);
		editButton = (TextView) view.findViewById(R.id.title_right);
		leftTitle = (TextView) view.findViewById(R.id.title_left);
		allCallTab = (TextView) view.findViewById(R.id.t9_allcall);
		comeCallTab = (TextView) view.findViewById(R.id.t9_comecall);
		colorSampleView = (ImageView) view.findViewById(R.id.t9_getcolor);
		callTitleLayout = (RelativeLayout) view.findViewById(R.id.title_call);
		editButton.setOnClickListener(this);
		leftTitle.setOnClickListener(this);
		allCallTab.setOnClickListener(this);
		comeCallTab.setOnClickListener(this);
		titleText = (TextView) view.findViewById(R.id.title_text);

		// The host activity must be MainActivity; any other host makes this cast throw.
		mainActivity = (MainActivity) getActivity();
		sessionId = String.valueOf(System.currentTimeMillis());

		voiceNumShown = (boolean) PreferenceUtils.get(getActivity(), "voiceNum", false);

		remoteCallInfos = new ArrayList<>();

		dialpadView = (T9TelephoneDialpadView) view.findViewById(R.id.t9_telephone_dialpad_layout);
		inputEdit = dialpadView.getInputEditText();
		contactsListView = (ListView) view.findViewById(R.id.contacts_list_view_contact);
		callLogListView = (SwipeMenuListView) view.findViewById(R.id.contacts_list_view_calllog);
		missedCallListView = (SwipeMenuListView) view.findViewById(R.id.contacts_list_view_missedcall);

		dialpadView.setListener(this);

		loadingView = (ImageView) view.findViewById(R.id.t9loading);

		// Looked up in the activity's layout, not in this fragment's view, because the main button
		// bar belongs to the host.
		mainButtonBar = (LinearLayout) getActivity().findViewById(R.id.mainbutton);

		context = getActivity();
		callLogDb = new CallLogDao(context);
		selectedNumbers = new ArrayList<>();

		// The "config" preferences hold the speed-dial entries "sobu" plus a digit, which
		// onLocalCall and onMihaoCall read.
		configPrefs = getActivity().getSharedPreferences("config", context.MODE_PRIVATE);

		// Runs after context, the dialpad and the list views are assigned, because initContactList
		// uses all of them and creates inputBuffer.
		initContactList(R.layout.dial_listitem_nodel);
		initPlaceholder();
		bindListeners();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
  			// The toggle acts only on the current tab and only when that tab has entries. While
  			// editing, the label reads "完成", the clear-all button on the left is visible, and the
  			// adapter redraws with delete icons.
  			case R.id.title_right:
				if (callMode == modeAllCalls) {
					if(!callLogItems.isEmpty() && editable) {
						if (!editMode) {
							leftTitle.setVisibility(View.VISIBLE);
							editMode = true;
							callLogAdapter.notifyDataSetChanged();
							editButton.setText("完成");
						} else {
							editMode = false;
							editButton.setText("编辑");
							leftTitle.setVisibility(View.GONE);
							callLogAdapter.notifyDataSetChanged();
						}
					}
				} else {
					if(!missedCallItems.isEmpty() && editable) {
						if (!editMode) {
							leftTitle.setVisibility(View.VISIBLE);
							editMode = true;
							missedCallAdapter.notifyDataSetChanged();
							editButton.setText("完成");
						} else {
							editMode = false;
							editButton.setText("编辑");
							leftTitle.setVisibility(View.GONE);
							missedCallAdapter.notifyDataSetChanged();
						}
					}
				}
			break;

  			// Clear-all for the current tab: asks the server to delete "all" in the background,
  			// empties the in-memory list, and wipes the matching database rows (deleteAll here,
  			// deleteCallType5 for the incoming tab).
  			case R.id.title_left:
				if (callMode == modeAllCalls) {
					deleteRemoteCallLog(accountId, accessToken, "all");
					// Removing a list's own contents from itself empties it, just as clear()
					// would.
					callLogItems.removeAll(callLogItems);
					leftTitle.setVisibility(View.GONE);
					editButton.setVisibility(View.INVISIBLE);
					editButton.setText("编辑");
					callLogAdapter.notifyDataSetChanged();
					callLogDb.deleteAll();
					hideView(callLogListView);
					hideView(callTitleLayout);
					showView(titleText);
					showView(loadingView);
					// The button is visible only in edit mode, so editMode is normally true here
					// and this toggle takes the screen out of edit mode.
					if (!editMode) {
						leftTitle.setVisibility(View.VISIBLE);
						editMode = true;
						callLogAdapter.notifyDataSetChanged();
						editButton.setText("完成");
					} else {
						editMode = false;
						editButton.setText("编辑");
						leftTitle.setVisibility(View.GONE);
						callLogAdapter.notifyDataSetChanged();
					}
				} else {
					deleteRemoteCallLog(accountId, accessToken, "all");
					missedCallItems.removeAll(missedCallItems);
					leftTitle.setVisibility(View.GONE);
					editButton.setVisibility(View.INVISIBLE);
					editButton.setText("编辑");
					callLogAdapter.notifyDataSetChanged();
					// Only the incoming rows are wiped from the database, so the all-calls tab
					// keeps its other entries after the next reload.
					callLogDb.deleteCallType5();
					showView(loadingView);
					hideView(missedCallListView);
					if(!editMode) {
						leftTitle.setVisibility(View.VISIBLE);
						editMode = true;
						missedCallAdapter.notifyDataSetChanged();
						editButton.setText("完成");}
					else{
						editMode=false;
						editButton.setText("编辑");
						leftTitle.setVisibility(View.GONE);
						missedCallAdapter.notifyDataSetChanged();
						}
					}
				break;
			// Making the active tab unclickable stops a repeated tap from reloading the lists
			// again; the other tab becomes clickable.
			case R.id.t9_allcall:
				showAllCalls();
				comeCallTab.setClickable(true);
				allCallTab.setClickable(false);
				break;
			case R.id.t9_comecall:
				showComeCalls();
				comeCallTab.setClickable(false);
				allCallTab.setClickable(true);
				break;
			default:
				break;
		}
	}

	/**
	 * Applies only text colours and does not reload; it relies on colorSampleView already having a
	 * bitmap background.
	 */
	private void highlightAllTab() {
		themeColor = readThemeColor(colorSampleView);
		comeCallTab.setTextColor(Color.WHITE);
		allCallTab.setTextColor(themeColor);
	}

    /**
     * callMode is set before loadCallLogs because loadCallLogs chooses which list to show from it.
     * Afterwards the placeholder or the list is chosen by whether callLogItems came back empty.
     */
    private void showAllCalls() {
		themeColor = readThemeColor(colorSampleView);
        comeCallTab.setBackgroundResource(R.drawable.mh_t9_biankuang_write_right);
        allCallTab.setTextColor(themeColor);
        allCallTab.setBackgroundResource(R.drawable.mh_t9_biankuang_trans_left);
        comeCallTab.setTextColor(Color.WHITE);
        callMode = modeAllCalls;
        loadCallLogs();
		if(callLogItems.isEmpty()) {
			showView(loadingView);
			hideView(missedCallListView);
		}else {
			hideView(loadingView);
			hideView(missedCallListView);
			showView(callLogListView);
		}
    }
	/**
	 * Mirrors showAllCalls for the incoming tab. The final visibility depends on missedCallItems
	 * after the reload.
	 */
	private void showComeCalls() {
		themeColor = readThemeColor(colorSampleView);
		comeCallTab.setBackgroundResource(R.drawable.mh_t9_biankuang_trans_right);
		allCallTab.setBackgroundResource(R.drawable.mh_t9_biankuang_write_left);
		comeCallTab.setTextColor(themeColor);
		allCallTab.setTextColor(Color.WHITE);
		callMode = modeComeCalls;
		loadCallLogs();
		if(missedCallItems.isEmpty()) {
			Logger.debug("走到了1");
			hideView(callLogListView);
			showView(loadingView);
		}
		else{
			Logger.debug("走到了2"+missedCallItems.size());
			hideView(loadingView);
			hideView(callLogListView);
			showView(missedCallListView);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		highlightAllTab();

		// The host's advertisement is loaded only while the "adviewshownumber" preference is still
		// 0.
		int adViewShowNumber = (int) PreferenceUtils.get(getActivity(), "adviewshownumber", 0);
		if (adViewShowNumber == 0) {
			mainActivity.loadAdvertisement();
		}
		nowTime = TimeUtils.getNow();
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						MyApplication.appContext);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x3b,
						0x30)));
				// set item width
				deleteItem.setWidth(190);
				// set item title
				deleteItem.setTitle("删除");
				//item title font size
				deleteItem.setTitleSize(12);
				//item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		callLogListView.setMenuCreator(creator);
		missedCallListView.setMenuCreator(creator);
		// step 2. listener item click event
		callLogListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// delete
				if (TextUtils.isEmpty(callLogItems.get(position).dbid)) {
					callLogDb.deleteByCalledNumber(callLogItems.get(position).getCalledNo());
				} else {
					callLogDb.deleteByIds(callLogItems.get(position).dbid);
				}
				callLogItems.remove(position);
				// On the last removal the screen leaves edit mode and swaps the call title bar for
				// the plain title and placeholder.
				if (callLogItems.size() == 0) {
					editMode = false;
					loadingView.setVisibility(View.VISIBLE);
					editButton.setVisibility(View.INVISIBLE);
					leftTitle.setVisibility(View.INVISIBLE);
					callTitleLayout.setVisibility(View.GONE);
					titleText.setVisibility(View.VISIBLE);
				}
				callLogAdapter.notifyDataSetChanged();
				// false : close the menu; true : not close the menu
				return false;
			}
		});

		missedCallListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// delete
				if (TextUtils.isEmpty(missedCallItems.get(position).dbid)) {
					callLogDb.deleteByCalledNumber(missedCallItems.get(position).getCalledNo());
				} else {
					callLogDb.deleteByIds(missedCallItems.get(position).dbid);
				}

				missedCallItems.remove(position);
				if (missedCallItems.size() == 0) {
					editMode = false;
					loadingView.setVisibility(View.VISIBLE);
					editButton.setVisibility(View.INVISIBLE);
					leftTitle.setVisibility(View.INVISIBLE);
					callTitleLayout.setVisibility(View.GONE);
					titleText.setVisibility(View.VISIBLE);
				}
				missedCallAdapter.notifyDataSetChanged();
				// false : close the menu; true : not close the menu
				return false;
			}
		});

		// The search list starts hidden, so the call logs are what shows first.
		hideView(contactsListView);
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.ffcs.workassistant.calllog_change");
		intentFilter.addAction("sys_cont_change");
		intentFilter.addAction("xiaohao.contacts.and.locale.contacts.loaded");
		// Registered here and unregistered in onDestroyView, so the receiver lives only as long as
		// the view does.
		localBroadcastManager.registerReceiver(contactsReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		// The null check covers a view torn down before onViewCreated assigned the manager.
		if (localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(contactsReceiver);
		}
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// On becoming visible, the current tab is restyled and reloaded. The work, including the
		// super call, happens only when shown.
		if (!hidden) {
			if (callMode == modeAllCalls) {
				showAllCalls();
			} else {
				showComeCalls();
			}
			if (!hidden && contactsListView.getVisibility() != View.VISIBLE) {
				// With no "Mymihao" preference, both lists and adapters are emptied before
				// refreshData runs.
				String myPhoneNbr = (String) PreferenceUtils.get(MyApplication.appContext,
						"Mymihao", "");
				if ( TextUtils.isEmpty(myPhoneNbr)) {
					callLogItems.clear();
					missedCallItems.clear();
					callLogAdapter.notifyDataSetChanged();
					missedCallAdapter.notifyDataSetChanged();
				}
				refreshData();
			}
			super.onHiddenChanged(hidden);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no search list on screen, both the local reload and the server fetch run. During a
		// search only the local reload runs.
		if (contactsListView != null && contactsListView.getVisibility() != View.VISIBLE) {
			refreshData();
		} else {
			loadCallLogs();
		}
	}

	private void bindListeners() {
		// A tap builds a CallContact from the row's name and its single number and opens the
		// call-selection dialog. The name is also stored in lastAccountType.
		callLogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				contactModel = new CallContact();
				contactModel.name = callLogItems.get(position).userName;
				MyApplication.communicationManager.lastAccountType = callLogItems.get(position).userName;
                selectedNumbers.clear();
                selectedNumbers.add(callLogItems.get(position).calledNo);
				Logger.debug("点击拨打", selectedNumbers.toString());
				contactModel.setNumbers(selectedNumbers);
				showDetail(contactModel);
			}
		});

		missedCallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				contactModel = new CallContact();
				contactModel.name = missedCallItems.get(position).userName;
				MyApplication.communicationManager.lastAccountType = missedCallItems.get(position).userName;
				selectedNumbers.clear();
				selectedNumbers.add(missedCallItems.get(position).calledNo);
				Logger.debug("点击拨打", selectedNumbers.toString());
				contactModel.setNumbers(selectedNumbers);
				showDetail(contactModel);
			}
		});

		// Any change of scroll state, start or stop, closes the dialpad and brings the main button
		// bar back with its toggle reset.
		callLogListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				dialpadView.hide();
				mainActivity.hideView(mainActivity.findViewById(R.id.mainbutton1_hugeimg1));
				mainActivity.showView(mainActivity.findViewById(R.id.mainbutton1_hugeimg1_show));
				mainButtonBar.setVisibility(View.VISIBLE);
				MainActivity.mainButtonToggled = false;
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		missedCallListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				dialpadView.hide();
				mainActivity.hideView(mainActivity.findViewById(R.id.mainbutton1_hugeimg1));
				mainActivity.showView(mainActivity.findViewById(R.id.mainbutton1_hugeimg1_show));
				mainButtonBar.setVisibility(View.VISIBLE);
				MainActivity.mainButtonToggled = false;
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Receives the local broadcasts registered in onViewCreated; it reads the action and compares
	 * it with two of the registered names.
	 */
	BroadcastReceiver contactsReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				final String action = intent.getAction();
				if ("sys_cont_change".equals(action)){
				}else if("xiaohao.contacts.and.locale.contacts.loaded".equals(action)){
				}
			}
		}
	};

	/**
	 * 初始化通话记录列表
	 */
	private void loadCallLogs() {
		// Editing always ends on a reload, because row positions change when the lists are
		// rebuilt.
		editMode = false;
		editButton.setText("编辑");
		leftTitle.setVisibility(View.GONE);
		if (callLogItems.isEmpty())
			hideView(callLogListView);
		if (callLogItems.isEmpty())
			hideView(missedCallListView);
		if (callLogItems.isEmpty() && callLogItems.isEmpty()) {
			hideView(editButton);
			showView(loadingView);
		}
		// Both lists are cleared before the reread, so the adapters must be notified afterwards or
		// they will report stale counts.
		callLogItems.clear();
		missedCallItems.clear();

		String lastCalledNo = "";
		String lastCallType = "";
		String lastIsMihao = "";

		//从数据库中读取全部通话记录
		Cursor itemCursor = callLogDb.queryAll();
		try {
			while (itemCursor.moveToNext()) {
				String calledNo = itemCursor.getString(1);
				String beginTime = itemCursor.getString(2);
				String id = itemCursor.getString(3);
				String useCount = itemCursor.getString(4);
				String callType = itemCursor.getString(5);
				String dbid = itemCursor.getString(0);
				String username = itemCursor.getString(6);
				String isMihao = itemCursor.getString(7);
				String area = itemCursor.getString(8);

				// 与上一条号码、类型相同的连续记录合并计数
				if (lastCalledNo.equals(calledNo) && lastCallType.equals(callType) && lastIsMihao.equals(isMihao)) {
					currentEntry.count++;
					currentEntry.id += "," + id;
					currentEntry.dbid += "," + dbid;
				} else {
					currentEntry = new T9CallLogBean.ResponseDataEntity.DataEntity.CallInfoEntity();
					currentEntry.dbid = dbid;
					currentEntry.setCalledNo(calledNo);
					currentEntry.setBeginTime(beginTime);
					currentEntry.setUseCount(useCount);
					currentEntry.setCallType(callType);
					currentEntry.setId(id);
					currentEntry.isMihao = isMihao;
					// Each new entry runs one name lookup on this thread, and that lookup may
					// query the contacts provider.
					currentEntry.userName = lookupContactName(context,
							calledNo);
					currentEntry.count = 1;
					currentEntry.area = area;
					callLogItems.add(currentEntry);
					lastCalledNo = calledNo;
					lastCallType = callType;
					lastIsMihao = isMihao;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//从数据库中读取来电记录
		lastCalledNo = "";
		lastCallType = "";
		lastIsMihao = "";
		Cursor missedCursor = callLogDb.queryCallType5();
		try {
			while (missedCursor.moveToNext()) {
				String calledNo = missedCursor.getString(1);
				String beginTime = missedCursor.getString(2);
				String id = missedCursor.getString(3);
				String useCount = missedCursor.getString(4);
				String callType = missedCursor.getString(5);
				String dbid = missedCursor.getString(0);
				String username = missedCursor.getString(6);
				String isMihao = missedCursor.getString(7);
				String area = missedCursor.getString(8);
				Logger.debug("从数据库中取","username"+username);
				if (lastCalledNo.equals(calledNo) && lastCallType.equals(callType) && lastIsMihao.equals(isMihao)) {
					currentEntry.count++;
					currentEntry.id += "," + id;
					currentEntry.dbid += "," + dbid;
				} else {
					currentEntry = new T9CallLogBean.ResponseDataEntity.DataEntity.CallInfoEntity();
					currentEntry.dbid = dbid;
					currentEntry.setCalledNo(calledNo);
					currentEntry.setBeginTime(beginTime);
					currentEntry.setUseCount(useCount);
					currentEntry.setCallType(callType);
					currentEntry.setId(id);
					currentEntry.isMihao = isMihao;
					currentEntry.userName = lookupContactName(context,
							calledNo);
					currentEntry.count = 1;
					currentEntry.area = area;
					missedCallItems.add(currentEntry);
					lastCalledNo = calledNo;
					lastCallType = callType;
					lastIsMihao = isMihao;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The title bar and the edit button depend only on callLogItems. In the incoming tab, the
		// missed list is shown only when it has entries of its own.
		if (callLogItems.isEmpty()) {
			hideView(callLogListView);
			hideView(missedCallListView);
			hideView(editButton);
			showView(loadingView);
			showView(titleText);
			hideView(callTitleLayout);
		} else {
			// The adapter is set again on every reload and then notified, so the list redraws from
			// the rebuilt data.
			callLogListView.setAdapter(callLogAdapter);
			editButton.setVisibility(View.VISIBLE);
			callLogAdapter.notifyDataSetChanged();
			showView(callTitleLayout);
			hideView(titleText);
			if (callMode == modeAllCalls) {
				showView(callLogListView);
			}else if (callMode == modeComeCalls) {
				if (missedCallItems.isEmpty()) {
					hideView(missedCallListView);
				} else {
					missedCallListView.setAdapter(missedCallAdapter);
					editButton.setVisibility(View.VISIBLE);
					missedCallAdapter.notifyDataSetChanged();
					showView(missedCallListView);
				}
			}
		}
		// Both cursors stay open until after the view updates, and are closed at the end of each
		// full reload.
		itemCursor.close();
		missedCursor.close();
	}

	public void toggleDialpad() {
		// A value of 0 equals View.VISIBLE, so a visible dialpad is hidden and any other state
		// shows it.
		if (dialpadView.getVisibilityValue() == 0) {
			dialpadView.hide();
		} else {
			dialpadView.show();
		}
	}

	/**
	 * 初始化联系人列表
	 */
	public void initContactList(final int resId) {
		callLogAdapter.notifyDataSetChanged();
		// Choosing a number from a search row sets app-wide state: channel "t9", the numbers, the
		// name, the province taken from the first number, and bizCode "calllog". It then switches
		// to the contact details page. The numbers list must not be empty.
		contactAdapter = new T9SearchAdapter(context,resId,contactList, new T9SearchAdapter.NumberSelectListener() {
			@Override
			public void onNumberSelected(String displayName, List<String> numbers) {
				MyApplication.getInstance();
				MyApplication.channelId = "t9";
				MyApplication.getInstance().setContactNumbers(numbers);
                MyApplication.getInstance().setContactName(displayName);
				MyApplication.getInstance().setMobileProvince(numbers.get(0));
				MyApplication.communicationManager.bizCode = "calllog";
				mainActivity.switchFragment("ContactsDetailsFragment");
			}
		});
		// Loading before setAdapter lets the adapter start with the contacts when the manager has
		// them already.
		reloadContacts();
		contactsListView.setAdapter(contactAdapter);
		contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				contactModel = new CallContact();
				contactModel.name = contactList.get(position).getName();
				MyApplication.communicationManager.lastAccountType = contactList.get(position).getName();
                // removeDuplicates changes the contact's phoneNumbers list in place, so the
                // duplicates are gone from the shared contact as well.
                contactModel.setNumbers(removeDuplicates(contactList.get(position).phoneNumbers));
				showDetail(contactModel);
			}
		});

		// Unlike the log lists, this scroll handler resets the main button's image to the show-T9
		// drawable.
		contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				dialpadView.hide();
				mainActivity.setButtonBackground((ImageView) mainActivity.findViewById(R.id.mainbutton1_hugeimg1),R.drawable.mainbutton1_showt9);
				mainButtonBar.setVisibility(View.VISIBLE);
				MainActivity.mainButtonToggled = false;
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		inputBuffer = new StringBuffer(128);
	}

	/**
	 * 重新加载联系人
	 */
	public void reloadContacts() {
		Logger.debug("新权限t9","开始了");

		// Registering again on every call is harmless, since it only sets the same listener. The
		// list is copied only once the manager has loaded; until then contactList keeps its old
		// value, which is null before the first load.
		ContactSearchManager.getInstance(this).setLoadListener(this);
		if(ContactSearchManager.getInstance(this).isLoaded()){
			contactList = ContactSearchManager.getInstance(this).getContacts();
			Logger.debug("新权限t9","开始加载了---"+contactList.size());
		}else{
			Logger.debug("新权限t9","没有加载");
		}

		if (contactList != null) {
			Logger.debug("新权限t9","完成了---"+contactList.size());
			// The adapter is updated only with a non-null list, so an unloaded manager leaves the
			// current rows in place.
			contactAdapter.setData(contactList);
		}
	}

	private void refreshData() {
		// The local reload runs first so the screen shows the database at once. A successful fetch
		// later triggers a second reload through the handler.
		loadCallLogs();
		requestCallLogs();
	}


	private void requestCallLogs() {

		try {
			// If userModel or xiaoHaoInfo is missing, the catch leaves these fields with whatever
			// values they held before.
			accountId = MyApplication.communicationManager.userPhoneNbr;
			accessToken = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;
		} catch (Exception e) {
		}
		// Without both the account number and the virtual number, no request is sent.
		if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(accountId)) {
			return;
		}

		// The first request ever sends an empty lastTime and stores "1" under "isfirst". Every
		// later one sends the stored "NOWTIME".
		if (((String) PreferenceUtils.get(context, "isfirst", "0")).equals("0")) {
			PreferenceUtils.put(context, "isfirst", "1");
			lastCallTime = "";
			Logger.debug(TAG, "getData: 第一次进入时间"+lastCallTime);
		}else{
			lastCallTime = (String) PreferenceUtils.get(MyApplication.appContext,
					"NOWTIME", "");
		}

		if (!TextUtils.isEmpty(accessToken)) {
			CalllogTask task = new CalllogTask(getActivity());
			task.phoneNo = accountId;
			task.lastTime = lastCallTime;
			task.virtualNo = accessToken;

			task.setCallback(new ResultCallback() {
				@Override
				public void onSucc(Object data) {
					// An empty or null response leaves NOWTIME unchanged. Otherwise the first
					// record's beginTime becomes the next request's lastTime: if the first record
					// begins at T, the next call sends T.
					final GetCalllogResponse callLogResponse = (GetCalllogResponse) data;

					remoteCallInfos = callLogResponse.callInfo;

					if (remoteCallInfos == null || remoteCallInfos.isEmpty()) {
					} else {
						lastCallTime = remoteCallInfos.get(0).beginTime;
						PreferenceUtils.put(MyApplication.appContext, "NOWTIME",lastCallTime);
						// The worker thread only posts what=1; the database write and reload run
						// in DialHandler on the main thread.
						new Thread() {
							@Override
							public void run() {
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
							}
						}.start();
					}
				}

				@Override
				public void onFail(Object data) {
				}
			});
			task.send();
		}
	}


	/**
	 * 将服务器返回的通话记录存入本地数据库
	 */
	private void uploadLocalCalls() {
		if (!remoteCallInfos.isEmpty()) {
			for (T9CallLogBean.ResponseDataEntity.DataEntity.CallInfoEntity callInfo : remoteCallInfos) {
				String startTime = "" + DateUtils2.toMillis(callInfo.getBeginTime());
				String phoneNo = callInfo.getCalledNo();
				String beginTime = startTime;
				String callType = callInfo.getCallType();
				String id = callInfo.getId();
				String useCount = callInfo.getUseCount();
				String area = callInfo.area;
				String contactName = lookupContactName(context, phoneNo);
				if (TextUtils.isEmpty(contactName) || "".equals(contactName)) {
					contactName = "未知";
				}
				// A failed insert is logged and the loop moves on, so one bad record does not stop
				// the others.
				try {
					callLogDb.insertCallLog(phoneNo, beginTime, id, useCount, callType, contactName, "1", null, area, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Message 1 first writes remoteCallInfos into the database and then rebuilds both lists from
	 * it; every other code is ignored.
	 */
	class DialHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
                    uploadLocalCalls();
					loadCallLogs();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}

	public void clearDialInput() {
		// The null check lets the host call this before the view exists.
		if (dialpadView != null) {
			dialpadView.clearInput();
		}
	}

    private void showDetail(CallContact mCallContact) {
		// The dialog is created once and reused; setUserVisibleHint hides it when the page leaves
		// the screen.
		if (callPresenter == null) {
			callPresenter = new CallSelectDialog(getActivity());
		}
		callPresenter.showContact(mCallContact);
	}

	private void initPlaceholder() {
	}

	//联系人信息获取成功
	@Override
	public void onContactsLoaded() {
		Logger.debug("联系人获取","成功");
		// The flag is set before reloading so that onNumberChanged searches the new list on the
		// next key.
		contactsLoaded = true;
		reloadContacts();
		notifyContactAdapter();
	}

	//联系人信息获取失败
	@Override
	public void onContactsLoadFailed() {
		Logger.debug("联系人获取","失败");
	}

	@Override
	public void onDigitInput(String key) {
		// The first digit typed shows the voice tips once; the flag is saved so they do not come
		// back after a restart.
		if (!voiceNumShown) {
			mainActivity.showVoiceTips();
			PreferenceUtils.put(getActivity(), "voiceNum", true);
			voiceNumShown = true;
		}
	}

	@Override
	public void onDigitDeleted(String text) {
	}

	@Override
	public void onNumberChanged(String text) {
        // Both log lists are hidden first, and each branch below shows again what it needs.
        hideView(callLogListView);
        hideView(missedCallListView);
		inputBuffer.delete(0, inputBuffer.length());
		inputBuffer.append(text);
		// Before contacts are loaded, typing leaves the logs hidden and only shows the main bar.
		if(!contactsLoaded) {
				showView(mainButtonBar);
				return;
		}
		// Empty input clears the search with null and brings back the current tab. If callLogItems
		// is empty, the final block replaces the lists with the placeholder.
		if (TextUtils.isEmpty(text)) {//通话记录
			ContactSearchManager.getInstance(this).search((String) null);
			hideView(contactsListView);
			if (!callLogItems.isEmpty()) {
				hideView(titleText);
				showView(callTitleLayout);
			}
            if(callMode==modeAllCalls) {
                showView(callLogListView);
                showView(editButton);
            }else if (callMode == modeComeCalls) {
				showView(missedCallListView);
				showView(editButton);
			}
			if (callLogItems.isEmpty() && callLogItems.isEmpty()) {
				hideView(callLogListView);
				hideView(missedCallListView);
				hideView(editButton);
				showView(loadingView);
			}
			showView(mainButtonBar);
		} else {//联系人列表
			hideView(callTitleLayout);
			showView(titleText);
			hideView(callLogListView);
			hideView(missedCallListView);
			showView(contactsListView);
			ContactSearchManager.getInstance(this).search(text);
			hideView(mainButtonBar);
			hideView(editButton);
		}
		notifyContactAdapter();
	}

	private void hideView(View v) {
		// Both helpers accept null and skip setVisibility when the view already has the target
		// state.
		if (v != null && View.GONE != v.getVisibility()) {
			v.setVisibility(View.GONE);
		}
	}

	private void showView(View v) {
		if (v != null && v.getVisibility() != View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
		}
	}

	private void notifyContactAdapter() {
		if (contactsListView != null) {
			// The adapter that initContactList sets is cast to BaseAdapter here.
			BaseAdapter adapter = (BaseAdapter) contactsListView.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onLocalCall(String number) {
		// A one-digit input is a speed dial. A non-blank "sobu" plus digit value is split on
		// commas and its second field is dialled; "x,5551234" dials "5551234". A value without a
		// comma throws, the error is logged, and the digit is kept.
		if (number.length()==1) {
			try {
				// 单个数字时按快捷拨号设置取号码
				String string = configPrefs.getString("sobu" + number, "");
				if (string!=null && string.trim().length()!=0) {
					number = string.split(",")[1];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			// Without CALL_PHONE permission nothing happens and the input stays. With it, the call
			// details are recorded in communicationManager before ACTION_CALL starts.
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				String name=lookupContactName(context,number);
				MyApplication.communicationManager.callName=name;
				MyApplication.communicationManager.callNumber = number;
				MyApplication.communicationManager.callStatus = "本地拨打中";
				MyApplication.communicationManager.isLocalCall = true;
				Uri uri = Uri.parse("tel:" + number);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				context.startActivity(intent);
				dialpadView.clearInput();
			}
	}

	@Override
	public void onMihaoCall(String number) {
		// This uses the same speed-dial lookup as onLocalCall: a one-digit input is replaced by
		// the second comma field of the "sobu" setting.
		if (number.length()==1) {
			try {
				String string = configPrefs.getString("sobu" + number, "");
				if (string!=null && string.trim().length()!=0) {
					number = string.split(",")[1];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The number is passed to ContactUtils.notifyCallRecord with no permission check here, and
		// the input is then cleared.
		ContactUtils.notifyCallRecord((Context) getActivity(), number);
		dialpadView.clearInput();
	}

	@Override
	public void onCloseRequested() {
		// Closing the dialpad is left to the host, which flips its main button state.
		mainActivity.toggleMainButton();
	}

	/** 删除服务器上的小号通话记录（delCallRecords），id 为记录 id 或 "all"；结果不影响本地删除 */
	public void deleteRemoteCallLog(final String mdn, final String virtualNo, final String id) {
		// AsyncTask.execute runs the request on AsyncTask's shared serial executor. The response
		// is read and then dropped, so local deletion never waits for it.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				DeleteCalllogRequest request = new DeleteCalllogRequest();
				request.setphoneNo(mdn);
				request.setvirtualNo(virtualNo);
				request.setids(id);
				request.getResponse();
			}
		});
	}

	/**
	 * Rows map one-to-one onto callLogItems, and the item id is just the position.
	 */
	private class CallLogAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return callLogItems.size();
		}

		@Override
		public Object getItem(int i) {
			return callLogItems.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public void notifyDataSetChanged() {
            Logger.debug("通话记录",getCount()+"个");
            if(getCount() == 0) {
                hideView(callLogListView);
            }
            super.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
            final CallLogViewHolder viewHolder;

            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dial_listitem_withdel_have, null);
                viewHolder = new CallLogViewHolder();
                viewHolder.nameView = (TextView) view.findViewById(R.id.dial_listitem_name);
                viewHolder.countView = (TextView) view.findViewById(R.id.dial_listitem_count);
                viewHolder.phoneView = (TextView) view.findViewById(R.id.dial_listitem_phone);
				viewHolder.timeView = (TextView) view.findViewById(R.id.shijian);
                viewHolder.mihaoIcon = (ImageView) view.findViewById(R.id.ismihao);
                viewHolder.callTypeIcon = (ImageView) view.findViewById(R.id.iscall);
                viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.dial_item_leftdel);
				viewHolder.messageIcon = (ImageView) view.findViewById(R.id.intomessage);
				viewHolder.phoneIcon = (ImageView) view.findViewById(R.id.intophone);
                view.setTag(viewHolder);
            } else {
                viewHolder = (CallLogViewHolder) view.getTag();
            }
			// The skin is applied on every bind, including recycled rows.
			SkinManager.getInstance().injectSkin(view);
            if (editMode) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so it captures this row's position. Only
            // rows flagged "1" are also deleted on the server, using the entry's id, which is
            // comma-joined for merged rows.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // dbid
						if(callLogItems.get(position).isMihao.equals("1")) {
							deleteRemoteCallLog(accountId, accessToken, callLogItems.get(position).getId());
						}
                        if (TextUtils.isEmpty(callLogItems.get(position).dbid)) {
                            callLogDb.deleteByCalledNumber(callLogItems.get(position).getCalledNo());
                        } else {
                            callLogDb.deleteByIds(callLogItems.get(position).dbid);
                        }

                        callLogItems.remove(position);
                        // When the last row goes, edit mode ends and the placeholder shows. The
                        // title bar is left as it is here.
                        if (callLogItems.size() == 0) {
                            editMode = false;
                            loadingView.setVisibility(View.VISIBLE);
                            editButton.setVisibility(View.INVISIBLE);
                            leftTitle.setVisibility(View.INVISIBLE);
                        }
                        callLogAdapter.notifyDataSetChanged();
                }
            });

			viewHolder.messageIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With an xiaoHaoNumber set, the in-app MHMessage screen opens and the "null,"
					// prefix is removed from the number. Otherwise the system SMS app opens with
					// smsto.
					if(!TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)){
						Intent intent = new Intent(context,MHMessage.class);
						intent.putExtra("names",callLogItems.get(position).userName);
						intent.putExtra("number",callLogItems.get(position).getCalledNo().replace("null,",""));
						context.startActivity(intent);
					}else{
						smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + callLogItems.get(position).getCalledNo()));
						context.startActivity(smsIntent);
					}
				}
			});

			viewHolder.phoneIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The called number stands in as the name when the row has none, before the
					// details page opens.
					if (callLogItems.size() > 0) {
						MyApplication.getInstance().setContactNumber(callLogItems.get(position).getCalledNo());
						if (TextUtils.isEmpty(callLogItems.get(position).userName)) {
							MyApplication.getInstance().setContactName(callLogItems.get(position).calledNo);
						} else {
							MyApplication.getInstance().setContactName(callLogItems.get(position).userName);
						}
						MyApplication.communicationManager.bizCode="calllog";
						mainActivity.switchFragment("DetailsFragment");
					}
				}
			});

            String name = callLogItems.get(position).userName;
            String phoneNumber;
            // Unknown rows show the number as the name and the area on the second line. "P,C"
            // gives "C", "P" gives "P", and three parts give "未知地区". A null area becomes "null",
            // which is blanked below.
            if (TextUtils.isEmpty(name) || "未知".equals(name)) {
				// 未知联系人：名称显示号码，第二行显示归属地
				name = callLogItems.get(position).getCalledNo();
				String[] areaSplit = ("" + callLogItems.get(position).area).split(",");
				phoneNumber = "未知地区";
				try {
					if (areaSplit.length == 2) {
						phoneNumber = "" + areaSplit[1];
					} else if (areaSplit.length == 1) {
						phoneNumber = "" + areaSplit[0];
					} else {
						phoneNumber = "未知地区";
					}
				} catch (Exception e) {
				}
            } else {
                phoneNumber = "" + callLogItems.get(position).getCalledNo();
            }
            viewHolder.nameView.setText(name);
            // A single call hides the badge; a merged entry of three shows "(3)".
            if (callLogItems.get(position).count == 1) {
                viewHolder.countView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.countView.setText("(" + callLogItems.get(position).count + ")");
            }

			if(phoneNumber.equals("null")){
                viewHolder.phoneView.setText("");
            }else {
                viewHolder.phoneView.setText(phoneNumber);
            }
            // beginTime is epoch milliseconds. Today shows HH:mm:ss, another day in the same week
            // shows the weekday string, and older calls show yy/MM/dd. A non-numeric value leaves
            // the time blank.
            try {
                String date_q = TimeUtils.getFormatedDateTime("yy/MM/dd", Long.valueOf(callLogItems.get(position).getBeginTime()));
                String date_y_m_d = TimeUtils.getFormatedDateTime("yyyy-MM-dd", Long.valueOf(callLogItems.get(position).getBeginTime()));
                String date_h_m = TimeUtils.getFormatedDateTime("HH:mm:ss", Long.valueOf(callLogItems.get(position).getBeginTime()));
                String currentDateTime = TimeUtils.getNowDateShort();
                boolean isWeekDate = TimeUtils.isSameWeekDates(TimeUtils.strToDate(date_y_m_d), TimeUtils.getNow());
				Logger.debug("同一周?",""+isWeekDate);
                if (isWeekDate) {
                    //如果是同一周
                    if (date_y_m_d.equals(TimeUtils.getFormatedDateTime("yyyy-MM-dd", System.currentTimeMillis()))) {
                        //今天：显示时间
                        viewHolder.timeView.setText(date_h_m);
                    } else {
                        //其他时间---周..
                        //判断属于哪一天
                        viewHolder.timeView.setText(TimeUtils.getWeekStr(date_y_m_d));
                    }
                } else {
                    viewHolder.timeView.setText(date_q);
                }
            } catch (NumberFormatException ex) {
                viewHolder.timeView.setText("");
            }
            if (callLogItems.get(position).isMihao.equals("1")) {
                viewHolder.mihaoIcon.setVisibility(View.VISIBLE);
            } else {
				viewHolder.mihaoIcon.setVisibility(View.INVISIBLE);
			}
			// Type "1" shows the outgoing icon and "5" turns the text red. Any other type leaves
			// the icon and colours as they were on the reused row.
			if (callLogItems.get(position).getCallType().equals("1")) {
				viewHolder.callTypeIcon.setVisibility(View.VISIBLE);
				viewHolder.callTypeIcon.setImageResource(R.drawable.callbymyself);
				viewHolder.nameView.setTextColor(Color.rgb(0,0,0));
				viewHolder.phoneView.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.countView.setTextColor(Color.rgb(0,0,0));
			} else if (callLogItems.get(position).getCallType().equals("2")) {
                viewHolder.callTypeIcon.setVisibility(View.INVISIBLE);
                viewHolder.callTypeIcon.setImageResource(R.drawable.dial_item_phonenum);
				viewHolder.nameView.setTextColor(Color.rgb(0,0,0));
				viewHolder.phoneView.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.countView.setTextColor(Color.rgb(0,0,0));
			} else if (callLogItems.get(position).getCallType().equals("5")) {
				viewHolder.callTypeIcon.setVisibility(View.INVISIBLE);
				viewHolder.callTypeIcon.setImageResource(R.drawable.dial_item_call);
				viewHolder.nameView.setTextColor(Color.rgb(255,0,0));
				viewHolder.phoneView.setTextColor(Color.rgb(255,0,0));
				viewHolder.countView.setTextColor(Color.rgb(255,0,0));
			}

            return view;
		}

		public class CallLogViewHolder {
			public TextView nameView;
			public TextView countView;
			public TextView phoneView;
			public ImageView mihaoIcon;
			public TextView timeView;
			public ImageView callTypeIcon;
			public ImageView deleteIcon;
			public ImageView messageIcon;
			public ImageView phoneIcon;
		}
	}

	/**
	 * Mirrors CallLogAdapter over missedCallItems, with missedCallListView hidden when the list is
	 * empty.
	 */
	private class MissedCallAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return missedCallItems.size();
		}

		@Override
		public Object getItem(int i) {
			return missedCallItems.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public void notifyDataSetChanged() {
			Logger.debug("通话记录",getCount()+"个");
			if(getCount() == 0) {
				hideView(missedCallListView);
			}
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			final MissedCallViewHolder viewHolder;

			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.dial_listitem_withdel_have, null);
				viewHolder = new MissedCallViewHolder();
				viewHolder.nameView = (TextView) view.findViewById(R.id.dial_listitem_name);
				viewHolder.countView = (TextView) view.findViewById(R.id.dial_listitem_count);
				viewHolder.phoneView = (TextView) view.findViewById(R.id.dial_listitem_phone);
				viewHolder.timeView = (TextView) view.findViewById(R.id.shijian);
				viewHolder.mihaoIcon = (ImageView) view.findViewById(R.id.ismihao);
				viewHolder.callTypeIcon = (ImageView) view.findViewById(R.id.iscall);
				viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.dial_item_leftdel);
				viewHolder.messageIcon = (ImageView) view.findViewById(R.id.intomessage);
				viewHolder.phoneIcon = (ImageView) view.findViewById(R.id.intophone);
				view.setTag(viewHolder);
			} else {
				viewHolder = (MissedCallViewHolder) view.getTag();
			}
			SkinManager.getInstance().injectSkin(view);
			if (editMode) {
				viewHolder.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.deleteIcon.setVisibility(View.GONE);
			}

			// Same delete rules as the all-calls row: a server delete for rows flagged "1", then a
			// local delete by dbid or by number.
			viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// dbid
						if(missedCallItems.get(position).isMihao.equals("1")) {
							deleteRemoteCallLog(accountId, accessToken, missedCallItems.get(position).getId());
						}
						if (TextUtils.isEmpty(missedCallItems.get(position).dbid)) {
							callLogDb.deleteByCalledNumber(missedCallItems.get(position).getCalledNo());
						} else {
							callLogDb.deleteByIds(missedCallItems.get(position).dbid);
						}

					missedCallItems.remove(position);
					if (missedCallItems.size() == 0) {
						editMode = false;
						loadingView.setVisibility(View.VISIBLE);
						editButton.setVisibility(View.INVISIBLE);
						leftTitle.setVisibility(View.INVISIBLE);
					}
					missedCallAdapter.notifyDataSetChanged();
				}
			});

			viewHolder.messageIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)){
						Intent intent = new Intent(context,MHMessage.class);
						intent.putExtra("names",missedCallItems.get(position).userName);
						intent.putExtra("number",missedCallItems.get(position).getCalledNo().replace("null,",""));
						context.startActivity(intent);
					}else{
						smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + missedCallItems.get(position).getCalledNo()));
						context.startActivity(smsIntent);
					}
				}
			});

			viewHolder.phoneIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (missedCallItems.size() > 0) {
						MyApplication.getInstance().setContactNumber(missedCallItems.get(position).getCalledNo());
						if (TextUtils.isEmpty(missedCallItems.get(position).userName)) {
							MyApplication.getInstance().setContactName(missedCallItems.get(position).calledNo);
						} else {
							MyApplication.getInstance().setContactName(missedCallItems.get(position).userName);
						}
						MyApplication.communicationManager.bizCode="calllog";
						mainActivity.switchFragment("DetailsFragment");
					}
				}
			});

			String name = missedCallItems.get(position).userName;
			String phoneNumber;
			if (TextUtils.isEmpty(name) || "未知".equals(name)) {
				// 未知联系人：名称显示号码，第二行显示归属地
				name = missedCallItems.get(position).getCalledNo();
				// Same area rule as the all-calls row: the second comma part, the only part, or
				// "未知地区".
				String[] areaSplit = ("" + missedCallItems.get(position).area).split(",");
				phoneNumber = "未知地区";
				try {
					if (areaSplit.length == 2) {
						phoneNumber = "" + areaSplit[1];
					} else if (areaSplit.length == 1) {
						phoneNumber = "" + areaSplit[0];
					} else {
						phoneNumber = "未知地区";
					}
				} catch (Exception e) {
				}
			} else {
				phoneNumber = "" + missedCallItems.get(position).getCalledNo();
			}
			viewHolder.nameView.setText(name);
			if (missedCallItems.get(position).count == 1) {
				viewHolder.countView.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.countView.setVisibility(View.VISIBLE);
				viewHolder.countView.setText("(" + missedCallItems.get(position).count + ")");
			}

			if(phoneNumber.equals("null")){
				viewHolder.phoneView.setText("");
			}else {
				viewHolder.phoneView.setText(phoneNumber);
			}
			// Same date rule as the all-calls row; a value that does not parse leaves the time
			// blank.
			try {
				String date_q = TimeUtils.getFormatedDateTime("yy/MM/dd", Long.valueOf(missedCallItems.get(position).getBeginTime()));
				String date_y_m_d = TimeUtils.getFormatedDateTime("yyyy-MM-dd", Long.valueOf(missedCallItems.get(position).getBeginTime()));
				String date_h_m = TimeUtils.getFormatedDateTime("HH:mm:ss", Long.valueOf(missedCallItems.get(position).getBeginTime()));
				String currentDateTime = TimeUtils.getNowDateShort();
				boolean isWeekDate = TimeUtils.isSameWeekDates(TimeUtils.strToDate(date_y_m_d), TimeUtils.getNow());
				Logger.debug("同一周?",""+isWeekDate);
				if (isWeekDate) {
					//如果是同一周
					if (date_y_m_d.equals(TimeUtils.getFormatedDateTime("yyyy-MM-dd", System.currentTimeMillis()))) {
						//今天：显示时间
						viewHolder.timeView.setText(date_h_m);
					} else {
						//其他时间---周..
						//判断属于哪一天
						viewHolder.timeView.setText(TimeUtils.getWeekStr(date_y_m_d));
					}
				} else {
					viewHolder.timeView.setText(date_q);
				}
			} catch (NumberFormatException ex) {
				viewHolder.timeView.setText("");
			}
			if (missedCallItems.get(position).isMihao.equals("1")) {
				viewHolder.mihaoIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mihaoIcon.setVisibility(View.INVISIBLE);
			}
			// Same type styling as the all-calls row, where only "1", "2" and "5" change the icon
			// and colours.
			if (missedCallItems.get(position).getCallType().equals("1")) {
				viewHolder.callTypeIcon.setVisibility(View.VISIBLE);
				viewHolder.callTypeIcon.setImageResource(R.drawable.callbymyself);
				viewHolder.nameView.setTextColor(Color.rgb(0,0,0));
				viewHolder.phoneView.setTextColor(Color.rgb(0,0,0));
				viewHolder.countView.setTextColor(Color.rgb(0,0,0));
			} else if (missedCallItems.get(position).getCallType().equals("2")) {
				viewHolder.callTypeIcon.setVisibility(View.INVISIBLE);
				viewHolder.callTypeIcon.setImageResource(R.drawable.dial_item_phonenum);
				viewHolder.nameView.setTextColor(Color.rgb(0,0,0));
				viewHolder.phoneView.setTextColor(Color.rgb(0,0,0));
				viewHolder.countView.setTextColor(Color.rgb(0,0,0));
			} else if (missedCallItems.get(position).getCallType().equals("5")) {
				viewHolder.callTypeIcon.setVisibility(View.INVISIBLE);
				viewHolder.callTypeIcon.setImageResource(R.drawable.dial_item_call);
				viewHolder.nameView.setTextColor(Color.rgb(255,0,0));
				viewHolder.phoneView.setTextColor(Color.rgb(255,0,0));
				viewHolder.countView.setTextColor(Color.rgb(255,0,0));
			}

			return view;
		}

		public class MissedCallViewHolder {
			public TextView nameView;
			public TextView countView;
			public TextView phoneView;
			public ImageView mihaoIcon;
			public TextView timeView;
			public ImageView callTypeIcon;
			public ImageView deleteIcon;
			public ImageView messageIcon;
			public ImageView phoneIcon;
		}
	}

	public static String lookupContactName(Context context,
			String phoneNumber) {
		String name = "未知";
		try {
			// In real-name mode the name comes from extraParams, keyed by the number with spaces,
			// dashes and commas removed; "12-34 5" looks up "12345". A missing key gives null,
			// which turns into "未知" below.
			if (MyApplication.isRealNameChecked) {
				name = MyApplication.extraParams.get(phoneNumber.replace(" ", "").replace("-", "").replace(",", ""));
			}else {
				// The contacts provider is queried only while extraParams is empty, and otherwise
				// the result is "未知". It tries two exact matches: first the number as given, then
				// its StringUtils.formatPhoneNumber form.
				if (MyApplication.extraParams.size() == 0) {
					String[] projection = new String[] {
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER };
					Cursor cursor = context.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							projection,
							ContactsContract.CommonDataKinds.Phone.NUMBER
									+ " = ?", new String[] { phoneNumber }, null);
					// A null cursor from the provider returns "未知" at once.
					if (cursor == null) {
						Logger.debug("t9搜索联系人名字",phoneNumber+"名字是空的");
						return "未知";
					}
					// The first exact match's display name is returned and the cursor is closed.
					if (cursor.getCount() > 0) {
						cursor.moveToPosition(0);
						String found = cursor
								.getString(cursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						cursor.close();
						return found;
					}

					Cursor formattedCursor = context
							.getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									projection,
									ContactsContract.CommonDataKinds.Phone.NUMBER
											+ " = ?",
									new String[] { StringUtils.formatPhoneNumber(phoneNumber) }, null);
					if (formattedCursor == null) {
						cursor.close();
						Logger.debug("t9搜索联系人名字",phoneNumber+"名字是空的");
						return "未知";
					}
					if (formattedCursor.getCount() > 0) {
						formattedCursor.moveToPosition(0);
						String found = formattedCursor
								.getString(cursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						cursor.close();
						formattedCursor.close();
						return found;
					}
					cursor.close();
					formattedCursor.close();
				}
				name="未知";
			}
			// Any Throwable skips this step and returns the current name, which starts as "未知".
			if (TextUtils.isEmpty(name)) {
                name="未知";
            }
		} catch (Throwable ex) {
		}
		return name;
	}

	/**
	 * Scans every phone row and returns the CONTACT_ID of the first number that
	 * PhoneNumberUtils.compare reports as the same. Returns null when nothing matches or on an
	 * error. The finally block closes the cursor even on the early return.
	 */
	public static String lookupContactId(Context context, String number) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},
					null, null, null);

			if (cursor != null) {

				if (cursor.moveToFirst()) {
					while(!cursor.isAfterLast()) {
						if(PhoneNumberUtils.compare(number,cursor.getString(1))) {
							return cursor.getString(0);
						}
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			Logger.error("t9","getContactId error:",e);
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}

	/**
	 * Works in place through a HashSet, so the order is not kept and the same list object is
	 * returned.
	 */
	public List<String> removeDuplicates(List<String> list){
		HashSet<String> set = new HashSet<>(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	private int readThemeColor(View view) {
		int color;
		// The view's background must be a BitmapDrawable, or this cast throws.
		BitmapDrawable toolbardrawable = (BitmapDrawable) ((ImageView) view).getBackground();
		Bitmap bitmap = toolbardrawable.getBitmap();


		// The colour is the top-left pixel, and it is also stored in
		// communicationManager.retryCount.
		color = bitmap.getPixel(0, 0);
		MyApplication.communicationManager.retryCount = color;
		int red = Color.red(color);
		int blue = Color.blue(color);
		int green = Color.green(color);
		return color;
	}
}
