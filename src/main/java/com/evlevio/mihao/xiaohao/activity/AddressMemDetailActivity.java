/*
 * Shows one contact's details: its phone numbers as rows with call and dialog buttons, plus that
 * contact's call history grouped by day. In onCreate the views are bound, a local broadcast
 * receiver is registered and a ContactLoadTask is started on a new thread. That thread fills
 * contactModel from the launch intent, the app's own database (XiaoHaoDbHelper) or the system
 * contacts, then calls refreshData. refreshData builds the detail rows and call records and posts
 * messages to uiHandler, which binds adapters and toggles buttons on the main thread. A
 * "sys_cont_change" broadcast repeats the same reload. The loader and the receiver lock the same
 * activity monitor, so their reloads do not interleave.
 */
package com.evlevio.mihao.xiaohao.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.widget.NoScrollGridView;
import com.evlevio.mihao.widget.RoundImageView;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.contact.ModifyContactFragment;
import com.evlevio.mihao.xiaohao.contact2.ContactLoader;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.dial.CallSelectDialog;
import com.evlevio.mihao.xiaohao.model.BaseItemModel;
import com.evlevio.mihao.xiaohao.model.ConversationModel;
import com.evlevio.mihao.xiaohao.model.Contact2;
import com.evlevio.mihao.xiaohao.model.ContactData;
import com.evlevio.mihao.xiaohao.model.ContactField;
import com.evlevio.mihao.xiaohao.model.XiaoHaoDbHelper;
import com.evlevio.mihao.xiaohao.widget.ContactListAdapter;
import com.evlevio.mihao.xiaohao.widget.LinearLayoutForListView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 小号联系人详情页面
 */
public class AddressMemDetailActivity extends MyFragmentActivity {

	/**
	 * 通话记录
	 */
	static class CallRecord {
		long duration;
		long date = -1;
		int type;
		String number;
		/**
		 * Holds the "yyyy年MM月dd日" day for header rows, or the "HH:mm" time for call rows; set
		 * during grouping in loadRecordsAndGroupByDate.
		 */
		String dateHeader;
	}

	private ContactDetailAdapter detailAdapter;

	/**
	 * Replaced wholesale by ContactLoadTask when the intent carries contact extras; otherwise
	 * mutated in place by the loaders.
	 */
	private Contact2 contactModel = new Contact2();
	private ImageView topImage; // 通讯录图标
	private ProgressBar progressBar; // 联系人详情加载提示
	private TextView nameText; // 联系人名称
	private RoundImageView userIcon; // 联系人头像
	private Button addToContactsButton; // 加入本地通信录按钮
	private LinearLayout attentionButton; // 加关注得流量按钮
	private ImageView attentionImage; // 加关注得流量按钮图标
	private TextView attentionText; // 加关注得流量按钮文字

	private LinearLayoutForListView contactListView; // 联系人详情ListView

	private List<ContactDetailItem> contactItems; // 联系人item
	/**
	 * Keyed by drawable resource id; the soft reference lets the bitmap be reclaimed under memory
	 * pressure.
	 */
	private HashMap<Integer, SoftReference<Drawable>> drawableCache = new HashMap<Integer, SoftReference<Drawable>>();
	protected Context context = this;
	private TitleFragment titleFragment;
	/**
	 * Cursor over the contact groups, opened on the loader thread and closed in onDestroy.
	 */
	private Cursor groupCursor;
	private AddButtonClickListener clickListener = new AddButtonClickListener();
	private NoScrollGridView historyGrid;
	/**
	 * After grouping, holds day-header records interleaved with real call records, in the order
	 * the list is shown.
	 */
	private ArrayList<CallRecord> callRecords = new ArrayList<>();
	private CallLogAdapter callLogAdapter;
	/**
	 * Created on the first SMS-button click and reused after that.
	 */
	private CallSelectDialog callHelper;
	private boolean initialized = false;
	/**
	 * 在通信录里
	 */
	private boolean inContacts = true;

	@Override
	protected void onStart() {
		super.onStart();
		// Relies on onCreate having put this entry into drawableCache before onStart runs.
		Drawable drawable = drawableCache.get(R.drawable.addcontact).get();
		topImage.setBackgroundDrawable(drawable);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops reload broadcasts after the views are gone; the receiver was
		// registered in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(contactChangeReceiver);
		releaseMemory();
		if (groupCursor != null) {
			groupCursor.close();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void releaseMemory() {
		// Clears the drawable cache, then asks the VM to collect garbage and run pending
		// finalizers.
		drawableCache.clear();
		System.gc();
		System.runFinalization();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws when the content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_mem_detail);
		// The top image bitmap is decoded and cached here so that onStart can read it from
		// drawableCache.
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.addcontact);
		drawableCache.put(R.drawable.addcontact, new SoftReference<Drawable>(new BitmapDrawable(
				getResources(), bitmap)));
		topImage = (ImageView) findViewById(R.id.detial_top111);
		// initViews must run before bindListeners, which attaches listeners to the views it looks
		// up.
		initViews();
		bindListeners();
		registerContactReceiver();
		// Contact lookup and call-log queries run off the main thread; results return to the UI
		// through uiHandler messages.
		new Thread(new ContactLoadTask()).start();
	}

	private void registerContactReceiver() {
		contactChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Locks the same monitor as ContactLoadTask, so a broadcast reload waits for any
				// running initial load.
				synchronized (AddressMemDetailActivity.this) {
				if (intent != null && "sys_cont_change".equals(intent.getAction())) {
					// Clears the old history and notifies the adapter before anything is reloaded.
					callRecords.clear();
					if(callLogAdapter != null) {
						callLogAdapter.notifyDataSetChanged();
					}
					// A name left in shared preferences is applied once, then reset to "" so the
					// next broadcast does not apply it again.
					String nameChanged = SharedPrefs.getString(context, "THE.NAME.HAS.CHANGED");
					if(!TextUtils.isEmpty(nameChanged)) {
						contactModel.name = nameChanged;
						SharedPrefs.putString(context, "THE.NAME.HAS.CHANGED","");
					}
					if(intent.hasExtra("xh_userids")) {
						ArrayList<String> list = intent.getStringArrayListExtra("xh_userids");
						// Only a list with exactly one user id switches the contact to type 13
						// with that id; lists of other sizes leave the type alone.
						if(list.size()==1) {
							contactModel.type = 13;
							contactModel.personId = list.get(0);
						}
					}
					// Reload order: match the number in the local database, fill fields for the
					// resulting type, then rebuild the rows and history.
					loadContactFromDb();
					handleContactType(contactModel.type);
					refreshData();
				}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sys_cont_change");
		LocalBroadcastManager.getInstance(this).registerReceiver(contactChangeReceiver, intentFilter);
	}

	private BroadcastReceiver contactChangeReceiver;

	/** 判断以此电话号码的用户是否在通信录里 */
	public static boolean isInContacts(Context ctx, String number) {
		// Returns true only when the exact-number query returns at least one row; an empty number,
		// a query exception, a null cursor or zero rows all give false.
		boolean hasContact = false;
		if (TextUtils.isEmpty(number)) {

		} else {
			Uri uri = CommonDataKinds.Phone.CONTENT_URI;

			String[] projection = { CommonDataKinds.Phone._ID, CommonDataKinds.Phone.DISPLAY_NAME,
					CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.SORT_KEY_PRIMARY };

			// Uses an exact equality match on the stored number, so formatting differences such as
			// spaces or a country prefix give no match.
			String selection = CommonDataKinds.Phone.NUMBER + "=?";

			String sortOrder = CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC";

			Cursor cursor = null;

			try {
				cursor = ctx.getContentResolver().query(uri, projection, selection, new String[] { number },
						sortOrder);
			} catch (Exception e) {
				
			}

			if (cursor != null && cursor.getCount() == 0) {
				cursor.close();
			} else if (cursor == null) {
				
			} else {
				hasContact = true;
				cursor.deactivate();
				cursor.close();
			}
		}
		 
		return hasContact;
	}

	/**
	 * Returns a cursor over the groups that are not deleted, or null if the query throws; the
	 * caller owns the cursor and must close it.
	 */
	public static Cursor queryGroups(Context ctx, String filter) {
		Uri uri = ContactsContract.Groups.CONTENT_URI;
		String[] projection = { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE, };
		String select = ContactsContract.Groups.DELETED + "=0";
		Cursor cur = null;
		try {
			cur = ctx.getContentResolver().query(uri, projection, select, null, null);
		} catch (Exception e) {
		}
		return cur;
	}

	/**
	 * Binds ContactDetailItem rows and keeps its own list and inflater next to the superclass
	 * copies.
	 */
	class ContactDetailAdapter extends ContactListAdapter {
		private Context context;
		private List<ContactDetailItem> items2;
		private int layoutId;
		private LayoutInflater inflater2;

		public ContactDetailAdapter(Context context, List<ContactDetailItem> objects, int resId,
								String[] from, int[] to) {
			super(context, objects, resId, from, to);
			this.context = context;
			this.items2 = objects;
			this.layoutId = resId;
			this.inflater2 = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ContactDetailItem item = items2.get(position);

			ContactDetailAdapter.ContactItemHolder holder;

			// View-holder pattern: a new row inflates the layout and caches its child views in the
			// tag, and a recycled row reuses them.
			if (convertView == null) {
				holder = new ContactDetailAdapter.ContactItemHolder();
				convertView = inflater2.inflate(layoutId, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.title);
				holder.subtitleText = (TextView) convertView.findViewById(R.id.title1);
				holder.smsButton = (ImageView) convertView.findViewById(R.id.sms);
				holder.separator = (ImageView) convertView.findViewById(R.id.separator);
				holder.callButton = (ImageView) convertView.findViewById(R.id.call);
				holder.bottomView = convertView.findViewById(R.id.details_item_bottom);
				convertView.setTag(holder);
			} else {
				holder = (ContactDetailAdapter.ContactItemHolder) convertView.getTag();
			}

			if (item.isPhone) {
				holder.callButton.setImageResource(R.drawable.details_sms_nor);
				holder.callButton.setVisibility(View.VISIBLE);

				// Clicking the call button passes the row's number and the contact's name to
				// ContactUtils.callContacts.
				holder.callButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						ContactUtils.callContacts(context, new Object[] { item.value,
								contactModel.name });
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				// isSms was set by buildDetailItems when the value is a well-formed SMS address;
				// only then is the second button shown.
				if (item.isSms) {

					holder.smsButton.setImageResource(R.drawable.details_call);
					holder.smsButton.setVisibility(View.VISIBLE);

					holder.separator.setVisibility(View.INVISIBLE);

					holder.smsButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);

							// Builds a throwaway Contact2 holding just this row's number, the
							// contact name and the label type for the dialog.
							Contact2 cm = new Contact2();
							cm.number = item.value;
							cm.name = contactModel.name;
							cm.setLabelType(item.type);

							if (callHelper == null) {
								callHelper = new CallSelectDialog(
										AddressMemDetailActivity.this);
							}
							callHelper.showContact(cm);

							NBSEventTraceEngine.onClickEventExit();
						}
					});
				} else {
					// The listener is cleared as well as the button hidden, because recycled rows
					// may still carry one from an earlier SMS row.
					holder.smsButton.setVisibility(View.GONE);
					holder.separator.setVisibility(View.GONE);
					holder.smsButton.setOnClickListener(null);
				}
			} else if (!item.isIm && !item.isEmail && !item.isSms) {
				holder.callButton.setVisibility(View.GONE);
				holder.callButton.setOnClickListener(null);

				holder.smsButton.setVisibility(View.GONE);
				holder.separator.setVisibility(View.GONE);

				holder.subtitleText.setPadding(0, DataFlowFormatter.dpToPx(context, 5.0F),
						DataFlowFormatter.dpToPx(context, 8.0F), DataFlowFormatter.dpToPx(context, 5.0F));
			}

			// Highlights the row whose number equals the first call record's number, after "+86"
			// is removed and the number formatted.
			if(item.value.equals(firstCallNumber)) {
				holder.titleText.setTextColor(getResources().getColor(R.color.golden_yellow));
			} else {
				holder.titleText.setTextColor(getResources().getColor(R.color.titleColor));
			}

			holder.titleText.setText(MyApplication.userModel.formatPhoneNumber(item.value));
			// The subtitle is always emptied and hidden, whatever the row type.
			holder.subtitleText.setText("");
			holder.subtitleText.setVisibility(View.GONE);

			return convertView;
		}

		class ContactItemHolder {
			TextView subtitleText;
			TextView titleText;
			ImageView smsButton;
			ImageView callButton;
			ImageView separator;
			View bottomView;
		}
	}

	/**
	 * Runs on the thread that created the activity, so it alone touches the views after background
	 * loading.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			// Any message, including 10009 sent at the start of loading, hides the progress bar
			// before the switch.
			progressBar.setVisibility(View.GONE);

			switch (msg.what) {
			case 9527:
				// The grid gets an adapter only when there is at least one record, so an empty
				// history leaves the grid as it was.
				if (callRecords.size() > 0) {
					callLogAdapter = new CallLogAdapter();
					historyGrid.setAdapter(callLogAdapter);
				}
				break;

			case 10010: {
				// 联系人已经存在
				if (13 == contactModel.type) {
					addToContactsButton.setVisibility(View.INVISIBLE);
					titleFragment.rightText.setVisibility(View.VISIBLE);
				} else {
					titleFragment.rightText.setVisibility(View.INVISIBLE);
					addToContactsButton.setVisibility(View.VISIBLE);
				}
				// A new detail adapter is built on each 10010 message from the current
				// contactItems list.
				bindDetailAdapter();
				nameText.setText(contactModel.name);
				progressBar.setVisibility(View.GONE);
			}
				break;

			case 10011: {
				ToastUtil.show(getApplicationContext(), "添加成功！");
			}
				break;

			case 10012: {
				ToastUtil.show(getApplicationContext(), "添加失败！");
			}
				break;
			default:
				break;
			}
		}
	};
	/** 联系人的紧列表显示ID标识 */
	private String dataKey = null;
	private String firstCallNumber;

	 
	/**
	 * Loads the contact on a background thread while holding the activity lock, then calls
	 * refreshData.
	 */
	private class ContactLoadTask implements Runnable {
		@Override
		public void run() {
			synchronized (AddressMemDetailActivity.this) {
			String parentPath = null;
			// The filter argument passed here is "", and the cursor is kept in groupCursor until
			// onDestroy closes it.
			groupCursor = AddressMemDetailActivity.queryGroups(AddressMemDetailActivity.this, "");
			uiHandler.sendEmptyMessage(10009);
			Bundle im2con = getIntent().getBundleExtra("im_to_cont_details");
			// Without either extra, contactModel keeps its default empty value and only
			// refreshData runs.
			if (getIntent().hasExtra("ContactM")
					|| im2con != null) {
				long rawContactId = -1;
				if(im2con != null) {
					// The bundle form carries only type and personId; the other fields come from
					// handleContactType.
					contactModel = new Contact2();
					contactModel.type = im2con.getInt("type");
					contactModel.personId = im2con.getString("personId");
				} else {
					contactModel = (Contact2) getIntent().getSerializableExtra("ContactM");
				}
				// This runs first so a number found in the local user table can switch the type to
				// 13 before the branch below.
				loadContactFromDb();
				// Type 2 or personId "-1" is forced to type 2; in that case the number becomes a
				// single phone field with type 2 and a work-phone label.
				if (contactModel.type == 2
						|| "-1".equals(contactModel.personId) ) {
					contactModel.type = 2;
					if(rawContactId != -1) {
						contactModel.personId = rawContactId+"";
						handleContactType(contactModel.type);
					} else {
						ArrayList<ContactField> fieldList = new ArrayList<ContactField>();
						ContactField field = new ContactField(2, "工作电话",
								contactModel.number);
						fieldList.add(field);
						contactModel.setPhoneData(new ContactData(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, fieldList));
					}
				} else {
					// Keeps the lookup key for the contact list as dataKey.
					dataKey = contactModel.getLookupKey();
					if (!"-1".equals(contactModel.personId)) {
						handleContactType(contactModel.type);
					}
					// The organization name is copied from the company field when the org data has
					// one.
					if(contactModel.getOrgData() != null) {
						if(contactModel.getOrgData().company != null) {
							contactModel.organization = contactModel.getOrgData().company.value;
						}
					}
					if(contactModel.getOrgData() != null) {
						String groupName = null;
						if(contactModel.getOrgData().department!=null)
							groupName = contactModel.getOrgData().department.value;
						if(groupName==null) {
							groupName = "";
						}
						// An empty or missing department gives an empty path; otherwise parentPath
						// (null here, so "") plus "> " and the department, e.g. department "Sales"
						// gives "> Sales".
						contactModel.path = "".equals(groupName)? "": (parentPath==null?"":parentPath)+ ("> " + groupName );
					}
				}
			}
			refreshData();
			}
		}
	}

	/**
	 * Runs on the loader thread or in the receiver; it rebuilds rows and history and ends by
	 * posting 10010 for the UI.
	 */
	private void refreshData() {
		if(contactModel.path!=null)
			contactModel.path = contactModel.path.replaceAll("\\|","> ");

		inContacts = isInContacts(getApplicationContext(), contactModel.number);
		contactItems = new ArrayList<ContactDetailItem>();
		// Only the phone data becomes detail rows; other kinds of contact data are not listed.
		contactItems.addAll(buildDetailItems(contactModel.getPhoneData()));
		 loadRecordsAndGroupByDate();
		 uiHandler.sendEmptyMessage(10010);
	}

	/**
	 * Shows callRecords in the history grid; the rows are day headers or calls, told apart by
	 * date.
	 */
	class CallLogAdapter extends BaseAdapter {

		public CallLogAdapter() {

		}

		@Override
		public int getCount() {
			return callRecords.size();
		}

		public CallRecord getRecord(int i) {
			return callRecords.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public Object getItem(int i) { return getRecord(i); }

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			CallLogHolder holder;
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.xh_calllog_item, parent, false);
				holder = new CallLogHolder();
				holder.timeText = (TextView) BasePromotionFragment.findView(view, R.id.time);
				holder.typeText = (TextView) BasePromotionFragment.findView(view, R.id.type);
				holder.durationText = (TextView) BasePromotionFragment.findView(view, R.id.duration);
				view.setTag(holder);
			} else {
				holder = (CallLogHolder) view.getTag();
			}
			CallRecord record = getRecord(i);
			holder.timeText.setText(record.dateHeader);

			// Header rows show only the day text; type and duration are INVISIBLE, not GONE, so
			// they keep their space.
			if (record.date == -1) { // 日期分组标题项
				holder.typeText.setVisibility(View.INVISIBLE);
				holder.durationText.setVisibility(View.INVISIBLE);
			} else {
				holder.typeText.setVisibility(View.VISIBLE);
				holder.durationText.setVisibility(View.VISIBLE);

				holder.durationText.setText(formatDuration(record.duration));

				// Types other than incoming, outgoing or missed show an empty type label.
				switch (record.type) {
				case Calls.INCOMING_TYPE:
					holder.typeText.setText("呼入电话");
					break;
				case Calls.OUTGOING_TYPE:
					holder.typeText.setText("拨出电话");
					break;
				case Calls.MISSED_TYPE:
					holder.typeText.setText("未接电话");
					break;
				default:
					holder.typeText.setText("");
					break;
				}
			}
			return view;
		}

		/**
		 * Seconds to a Chinese duration string: 45 gives "45秒" and 125 gives "2分5秒"; 60 stays
		 * "60秒" and 3600 gives "60分0秒" because both compares are strict. For 3725: hour =
		 * 3725/60/60 = 1, remainder 125 gives min 2 and sec 5, so "1时2分5秒".
		 */
		private String formatDuration(long duration) {
			String durationText;
			if (duration > 60) {
				if (duration > 3600) {
					int hour = (int) ((duration / 60) / 60);
					int min = 0;
					int sec = (int) (duration % 3600);
					if (sec >= 60) {
						min = sec / 60;
						sec = sec % 60;
					}
					// When whole hours leave under a minute the minutes part is dropped, e.g. 3605
					// gives "1时5秒".
					if(min==0) {
						durationText = "" + hour + "时" + sec + "秒";
					}else
						durationText = "" + hour + "时" + min + "分" + sec + "秒";
				} else {
					int min = (int) (duration / 60);
					int sec = (int) (duration % 60);
					durationText = "" + min + "分" + sec + "秒";
				}
			} else {
				int sec = (int) duration;
				durationText = "" + sec + "秒";
			}
			return durationText;
		}

		class CallLogHolder {
			TextView typeText;
			TextView timeText;
			TextView durationText;
		}
	}

	/**
	 * Reads call records for type 13 contacts from the app's own database, with columns looked up
	 * by name.
	 */
	private void loadCallRecords(String selection) {
		Cursor cur= XiaoHaoDbHelper.getInstance(context).queryCallLogs(selection);
		if(cur!=null) {
			// The old records are cleared only when the query returns rows, so an empty result
			// keeps the current list.
			if (cur.getCount()>0) {
				callRecords.clear();
				while (cur.moveToNext()) {
					CallRecord callRecord = new CallRecord();
					callRecord.duration = cur.getInt(cur.getColumnIndex(ConversationModel.CallLogs.CallLogColumns.DURATION.getName()));
					callRecord.date = cur.getLong(cur.getColumnIndex(ConversationModel.CallLogs.CallLogColumns.DATE.getName()));
					callRecord.type = cur.getInt(cur.getColumnIndex(ConversationModel.CallLogs.CallLogColumns.TYPE.getName()));
					callRecord.number = cur.getString(cur.getColumnIndex(ConversationModel.CallLogs.CallLogColumns.NUMBER.getName()));
					callRecords.add(callRecord);
				}
			}
			cur.close();
		}
	}

	/**
	 * Reads the system call log when READ_CALL_LOG is granted; without it callRecords is left
	 * unchanged.
	 */
	private void loadCallLog(String selection) {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			String[] projection = { Calls.DATE, Calls.DURATION, Calls.TYPE, Calls.NUMBER };
			String sortOrder = Calls.DATE + " DESC";
			// Newest calls come first through the DATE DESC sort, so record 0 is the latest call.
			Cursor cur = getContentResolver().query(Calls.CONTENT_URI, projection, selection, null, sortOrder);
			if (cur != null) {
				int count = cur.getCount();
				if (count > 0) {
					callRecords.clear();
					while (cur.moveToNext()) {
						CallRecord callRecord = new CallRecord();
						// Column indexes follow the projection order: 0 date, 1 duration, 2 type,
						// 3 number.
						callRecord.duration = cur.getLong(1);
						callRecord.date = cur.getLong(0);
						callRecord.type = cur.getInt(2);
						callRecord.number = cur.getString(3);
						callRecords.add(callRecord);
					}
				}
				cur.close();
			}
		}

	}

	/**
	 * Returns early without any message when the contact has no phone fields, so the grid is never
	 * set up.
	 */
	private void loadRecordsAndGroupByDate() {
		if (contactModel.getPhoneData() == null 
				|| contactModel.getPhoneData().fields == null || contactModel.getPhoneData().fields.size() == 0)
			return;
		StringBuilder selection = new StringBuilder();
		// Builds one LIKE clause per number, joined with OR and wrapped in parentheses, e.g. two
		// numbers a and b give "(number like '%a%'  or number like '%b%' ) ".
		for (ContactField field : contactModel.getPhoneData().fields) {
			String number = StringUtils.formatNumber(field.value);
			// sqlEscapeString quotes the pattern and doubles any single quotes, so a number cannot
			// break out of the SQL string.
			String pattern = DatabaseUtils.sqlEscapeString("%" + number + "%");
			if (selection.length() == 0) {
				selection.append("(").append(CallLog.Calls.NUMBER).append(" like ").append(pattern).append(" ");
			} else {
				selection.append(" or ").append(CallLog.Calls.NUMBER).append(" like ").append(pattern).append(" ");
			}
		}
		selection.append(") ");

		// Type 13 contacts are read from the app database; all other types from the system call
		// log.
		if(contactModel.type == 13) {
			loadCallRecords(selection.toString());
		} else {
			loadCallLog(selection.toString());
		}

		if(callRecords.size()>0) {
			firstCallNumber = callRecords.get(0).number;
			if (!TextUtils.isEmpty(firstCallNumber)) {
				firstCallNumber = firstCallNumber.replace("+86", "");
				firstCallNumber = StringUtils.formatNumber(firstCallNumber);
			}
		}

		ArrayList<CallRecord> callGroupRecords = new ArrayList<>();
		String lastDay = null; // 最近一个分组标题的日期
		for (int i = 0; i < callRecords.size(); i++) { // 按日期分组
			// Each timestamp is formatted as "day time" and split on the space: split[0] is the
			// day, split[1] the HH:mm time.
			String dateStr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(callRecords.get(i).date));
			String[] split = dateStr.split(" ");
			// A header row is added before the first record and again each time the day changes,
			// e.g. calls on days A, A, B become header A, call, call, header B, call.
			if (callGroupRecords.isEmpty()) {
				CallRecord chd = new CallRecord();
				chd.dateHeader = split[0];
				callGroupRecords.add(chd);
				lastDay = split[0];
				callRecords.get(i).dateHeader = split[1];
			} else {
				if (split[0].equals(lastDay)) {
					callRecords.get(i).dateHeader = split[1];
				} else {
					CallRecord chd = new CallRecord();
					chd.dateHeader = split[0];
					callGroupRecords.add(chd);
					lastDay = split[0];
					callRecords.get(i).dateHeader = split[1];
				}
			}
			callGroupRecords.add(callRecords.get(i));
		}
		// The grouped list replaces the raw one in place, so adapters holding callRecords see the
		// new contents.
		callRecords.clear();
		callRecords.addAll(callGroupRecords);
		// Message 9527 makes the UI thread bind the history grid once the list is ready.
		uiHandler.sendMessage(uiHandler.obtainMessage(9527));
	}

	/**
	 * 绑定联系详情适配器
	 */
	private void bindDetailAdapter() {
		// The from/to arrays go to the superclass; getView below fills the title itself.
		String[] from = new String[] { "title", "content" };
		int[] to = new int[] { R.id.title, R.id.content };
		detailAdapter = new ContactDetailAdapter(this, contactItems,
				R.layout.address_mem_detail_item, from, to);

		contactListView.setAdapter(detailAdapter);
	}

	private void bindListeners() {
		attentionButton.setClickable(true);
		attentionButton.setOnClickListener(clickListener);

		addToContactsButton.setOnClickListener(clickListener);

		// The edit text opens ModifyContactFragment for the current contactModel; the add button
		// reaches it too, through performClick.
		titleFragment.rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				ModifyContactFragment.launch(AddressMemDetailActivity.this, contactModel);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}



	/**
	 * item of conatct details list
	 * 
	 */
	class ContactDetailItem extends BaseItemModel {

		/**
		 * The mime-type flags are the same for every item built from one ContactData; isSms is
		 * judged per value.
		 */
		boolean isSms = false;
		boolean isEmail = false;
		boolean isPhone = false;
		boolean isIm = false;
		String label = "";
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		titleFragment = (TitleFragment) getSupportFragmentManager()
				.findFragmentById(R.id.titlebar);
		titleFragment.setTitle(R.string.detailsTopTitle);
		titleFragment.showBackBtn();
		titleFragment.rightText.setText(R.string.edit);
		// The edit text starts visible, and the 10010 message later shows or hides it by contact
		// type.
		titleFragment.rightText.setVisibility(View.VISIBLE);

		historyGrid = (NoScrollGridView) BasePromotionFragment.findView(this, R.id.history);

		attentionButton = (LinearLayout) findViewById(R.id.btn_attention);

		attentionImage = (ImageView) findViewById(R.id.btn_attention_img);
		attentionText = (TextView) findViewById(R.id.btn_attention_tv);

		userIcon = (RoundImageView) findViewById(R.id.image_user_icon);
		userIcon.setImageResource(R.drawable.details_mem_pic);
		nameText = (TextView) findViewById(R.id.name);
		contactListView = (LinearLayoutForListView) findViewById(R.id.myListView);
		addToContactsButton = (Button) findViewById(R.id.addToLocalContacts1);
		progressBar = (ProgressBar) findViewById(R.id.waiting);
		addToContactsButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns each non-empty field of the data into a row, copying type, label, sub-label and value;
	 * null data gives an empty list.
	 */
	private List<ContactDetailItem> buildDetailItems(ContactData data) {

		List<ContactDetailItem> contactDetailItems = new ArrayList<>();
		if (null != data) {
			boolean isEmail = CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(data.mimeType),
					isPhone = CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(data.mimeType),
					isIm = CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(data.mimeType);
			for (ContactField field : data.fields) {

				if (!TextUtils.isEmpty(field.value) ) {
					ContactDetailItem item = new ContactDetailItem();
					if (PhoneNumberUtils.isWellFormedSmsAddress(field.value)) {
						item.isSms = true;
					}
					item.type = field.type;
					item.isEmail = isEmail;
					item.isPhone = isPhone;
					item.isIm = isIm;
					item.displayLabel = field.label;
					item.value = field.value;
					item.subLabel = field.subLabel;
					item.label = field.label;
					contactDetailItems.add(item);
				}
			}
		}
		return contactDetailItems;
	}

	/**
	 * When the number matches a local user, the contact becomes type 13 with personId from column
	 * 1 and name from column 5; no match leaves the model unchanged.
	 */
	private void loadContactFromDb() {
		if(!TextUtils.isEmpty(contactModel.number)) {
			Cursor cur = XiaoHaoDbHelper.getInstance(context).searchUsersByKeyword(contactModel.number);
			if(cur!=null) {
				if (cur.getCount()>0) {
					contactModel.type = 13;
					cur.moveToFirst();
					contactModel.personId = cur.getString(1);
					contactModel.setName(cur.getString(5));
				}
				cur.close();
			}
		}
	}

	/**
	 * Type 2 fills the model from the system contacts; type 13 fills it from the local user
	 * tables; other types do nothing.
	 */
	private void handleContactType(int type) {
		boolean finishActivity = true;
		switch (type) {
		case 2:
			ContactLoader.fillContact(this, contactModel.personId, contactModel);
			break;
		case 13:
			Cursor cursor = XiaoHaoDbHelper.getInstance(context).queryUserJoin(contactModel.personId, true);
			if(cursor!=null) {
				if(cursor.getCount()>0) {
					cursor.moveToFirst();
					contactModel.name = cursor.getString(0);
					contactModel.id = cursor.getString(1);
					ContactLoader.parseContactData(cursor, contactModel);
					if(contactModel.getPhoneData() != null && contactModel.getPhoneData().fields != null
							&& contactModel.getPhoneData().fields.size() > 0) {
						// The first phone field becomes the contact's main number, which
						// isInContacts and the history query then use.
						contactModel.number = contactModel.getPhoneData().fields.get(0).value;
					}
					finishActivity = false;
				}
				cursor.close();
			}
			// The activity finishes when the type 13 lookup returns no cursor or no rows.
			if(finishActivity) {
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	private class AddButtonClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			// Only the add button has a case; the attention button shares this listener but falls
			// to default and does nothing beyond the trace calls.
			switch (view.getId()) {
			case R.id.addToLocalContacts1 :
				titleFragment.rightText.performClick();
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
		
	}
}
