/*
 * Shows the details for one phone number held by the application object: the contact's name or an
 * add-contact row, the number, a location looked up over the network, and the call-log entries for
 * that number. loadContactInfo turns the number into a contact id and fills the title bar.
 * refreshCallLog reads the log through CallLogDao into callLogRecords, which CallLogAdapter draws.
 * Both run on creation, on resume and whenever the fragment is shown again, so the screen follows
 * whatever number is current in the application. Clicks go through one onClick switch, and the
 * three dialogs share the single dialog field, so cancel and delete buttons act on whichever
 * dialog was opened last.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.task.GetLocationByPhoneNbrTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.response.GetLocationByphoneNbrInfoResponse;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.mhmessage.MHMessage;
import com.evlevio.mihao.xiaohao.mihaoutils.DurationFormatter;
import com.evlevio.mihao.xiaohao.t9search.CallLogDao;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;
import com.evlevio.mihao.xiaohao.t9search.TimeUtils;
import com.ultrapower.utils.PreferenceUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/******************* 通话详情 *****************/
public class CallDetailsFragment extends BasePromotionFragment implements OnClickListener {

	/**
	 * The phone number this screen is about, read from getMobileProvince on the application; it is
	 * the key for the call-log query, the location lookup, dialing, SMS and contact lookup.
	 */
	private String mobileProvince;
	public ImageView backButton;
	private LinearLayout contactLayout;
	private RelativeLayout addLayout;
	private ListView listView;
	/**
	 * Shared by the call, delete-contact and delete-record dialogs; each show method replaces it,
	 * and every cancel or dismiss acts on the current one.
	 */
	private Dialog dialog;
	/**
	 * Created in loadCallLogs and reused by the delete-record dialog to remove rows for the same
	 * number.
	 */
	private CallLogDao callLogDao;
	private RelativeLayout suboLayout;
	private CallLogAdapter callLogAdapter;
	private ContactRecordAdapter contactAdapter;
	private ImageView phoneIcon, messageIcon;
	private TextView phoneText;
	private String contactName;
	private char nameInitial;
	private MainActivity mainActivity;
	private TextView deleteRecordText;
	private TitleFragment titleBar;
	private LinearLayout mainButtonLayout;
	private RelativeLayout editContactLayout, deleteLayout;
	private RelativeLayout suboRoot;
	/**
	 * Rows drawn by CallLogAdapter; null until loadCallLogs runs, which is why the delete-record
	 * click checks for null as well as empty.
	 */
	private List<CallRecord> callLogRecords;
	private List<CallRecord> contactRecords;
	private CallRecord currentRecord,previousRecord;
	/**
	 * Null when the number matches no contact, which switches the screen to its add-contact
	 * layout.
	 */
	private String contactId;//联系人ID
	/**
	 * When -1, ContactRecordAdapter shows a fixed "0秒" instead of formatting each record's
	 * duration.
	 */
	private int sourceMode;//联系人标识
	private Intent smsIntent;
	private View dialogView;
	private TextView cityText;
	private Button mihaoCallButton,localCallButton,cancelButton;
	private Button deleteButton, cancelDeleteButton;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		View mainView = inflater.inflate(R.layout.detailsfragment_main, viewGroup, false);
		// Looked up in the activity's view tree, not in this fragment's inflated layout.
		mainButtonLayout=(LinearLayout) getActivity().findViewById(R.id.mainbutton);
		contactLayout = (LinearLayout) mainView.findViewById(R.id.ll_contact);
		addLayout = (RelativeLayout) mainView.findViewById(R.id.rl_add);
		addLayout.setOnClickListener(this);
		editContactLayout = (RelativeLayout) mainView.findViewById(R.id.edit_contact);
		editContactLayout.setOnClickListener(this);
		deleteLayout = (RelativeLayout) mainView.findViewById(R.id.rl_delete);
		deleteLayout.setOnClickListener(this);
		mainActivity=(MainActivity) getActivity();
		listView = (ListView) mainView.findViewById(R.id.lv_item);
		deleteRecordText = (TextView) mainView.findViewById(R.id.tv_delete_record);
		deleteRecordText.setOnClickListener(this);
		// Must come after contactLayout and addLayout are bound, since it toggles them, and before
		// titleBar.showBackBtn below, since it is what assigns titleBar.
		loadContactInfo();
		phoneText = (TextView) mainView.findViewById(R.id.tv_phone);
		cityText=(TextView) mainView.findViewById(R.id.city);
		suboLayout = (RelativeLayout) mainView.findViewById(R.id.rl_subo);
		suboLayout.setOnClickListener(this);
		phoneIcon = (ImageView) mainView.findViewById(R.id.iv_phone);
		phoneIcon.setOnClickListener(this);
		messageIcon = (ImageView) mainView.findViewById(R.id.iv_mes);
		messageIcon.setOnClickListener(this);
		suboRoot = (RelativeLayout) mainView.findViewById(R.id.rl_subo);
		suboRoot.setOnClickListener(this);

		titleBar.showBackBtn();
		backButton = (ImageView) findView(mainView, R.id.back_button);
		backButton.setOnClickListener(this);
		// Both adapters must exist before refreshCallLog, which sets callLogAdapter on the list.
		contactAdapter = new ContactRecordAdapter();
		callLogAdapter = new CallLogAdapter();
		mobileProvince = MyApplication.getInstance().getMobileProvince();
		// Needs phoneText and mobileProvince set just above, as it writes the number into
		// phoneText.
		refreshCallLog();
		//获取归属地
		cityText = (TextView) mainView.findViewById(R.id.city);
		// Cleared so no old city shows while the asynchronous lookup is running; it stays blank if
		// the lookup fails.
		cityText.setText("");
		queryPhoneLocation();
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadContactInfo();
		refreshCallLog();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// A fragment switched by show and hide gets this call instead of onResume, so the
		// create-time refresh is repeated here whenever it becomes visible.
		if (!hidden) {
			loadContactInfo();
			mobileProvince = MyApplication.getInstance().getMobileProvince();
			refreshCallLog();
			cityText.setText("");
			queryPhoneLocation();
			// Setting a click listener makes the view clickable again, undoing the
			// setClickable(false) applied when the log was empty.
			deleteRecordText.setOnClickListener(this);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Runs only when the app-wide bizCode marker is "calllog"; otherwise the list and the number
	 * text keep their previous content.
	 */
	public void refreshCallLog() {
		if (MyApplication.communicationManager.bizCode=="calllog") {
			loadCallLogs();
			// phoneText shows the number itself.
			phoneText.setText(mobileProvince);
			listView.setAdapter(callLogAdapter);
		}
	}

	// 加载该号码的通话记录
	public void loadCallLogs() {
		try {
			// A new DAO on each load; the field keeps it for deleteByCalledNumber in the
			// delete-record dialog.
			callLogDao = new CallLogDao(getActivity());
			Cursor cursor = callLogDao.queryByCalledNumber(mobileProvince);
			Logger.debug("cursor", "needPhoneNumber:" + mobileProvince);
			callLogRecords = new ArrayList<CallRecord>();
			try {
			while (cursor.moveToNext()) {
				currentRecord = new CallRecord();
				// Columns are read by position: 0 id, 1 name, 2 date in milliseconds, 3 number, 4
				// type, 7 duration; only the date and the number are kept.
				String id = cursor.getString(0);
				String name = cursor.getString(1);
				String date = cursor.getString(2);
				String number = cursor.getString(3);
				String type = cursor.getString(4);
				String duration = cursor.getString(7);
				String formateData = TimeUtils.getFormatedDateTime("yy-MM-dd HH:mm:ss", Long.valueOf(date));
				Logger.debug("cursor", "cursor:" + id + "-" + name + "-" + date + "-" + number + "-" + type + "-" + duration);
				// With the pattern "yy-MM-dd HH:mm:ss" the first 8 characters are the date part,
				// and the rest is " HH:mm:ss" with its leading space.
				String date_log = formateData.substring(0, 8);
				String time_log = formateData.substring(8);
				currentRecord.setDate(date_log);
				currentRecord.setTime(time_log);
				//拼接通话号码
				if (!"-1".equals(number)) {
					if (currentRecord.getJoinedNumbers() != null) {
						String nums = previousRecord.getJoinedNumbers() + "," + number;
						currentRecord.setJoinedNumbers(nums);
					} else {
						currentRecord.setJoinedNumbers(number);
					}
				}
				// Every row produces a record, whatever its number.
				callLogRecords.add(currentRecord);
			}
			} finally {
			if (cursor != null) {
				cursor.close();
			}
			}
		} catch (Exception e) {

		}
	}
	
	/** 查询手机的省市信息 */
	private void queryPhoneLocation() {
		// An empty number skips the network lookup, leaving the city text blank.
		if (!TextUtils.isEmpty(mobileProvince)) {
			GetLocationByPhoneNbrTask task = new GetLocationByPhoneNbrTask(
					getActivity());
			task.setPhoneNbr(mobileProvince);
			task.setShowProgress(false);
			task.setCallback(new ResultCallback() {

				@Override
				public void onSucc(Object data) {
					// On success the city is shown and "province city" is saved under the "Place"
					// preference.
					GetLocationByphoneNbrInfoResponse response = (GetLocationByphoneNbrInfoResponse) data;
					cityText.setText(response.city);
					PreferenceUtils.putString(MyApplication.appContext, "Place", response.province + " " +response.city);
				}

				@Override
				public void onFail(Object data) {
					
				}
			});
			task.execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click is bracketed by the tracing enter and exit calls.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.mihao_call:// 米号呼叫
			ContactUtils.notifyCallRecord(getActivity(), mobileProvince);
			dialog.dismiss();
			break;
		case R.id.local_call:// 本地呼叫
			ContactUtils.dial(getActivity(), mobileProvince, "");
			dialog.dismiss();
			break;
		case R.id.back_button:// 返回
			mainActivity.switchFragment("CallLogFragment");
			break;
		case R.id.iv_phone:// 电话
			showCallDialog();
			break;
		case R.id.iv_mes:// 发短信
			// A non-empty bound number opens the in-app MHMessage screen with name and number;
			// otherwise the system SMS app opens for the number.
			if (!TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {// 已绑定米号
				Intent message=new Intent(getActivity(),MHMessage.class);
				message.putExtra("names", contactName);
				message.putExtra("number", mobileProvince);
				getActivity().startActivity(message);
			} else {// 未绑定米号
				smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobileProvince));
				startActivity(smsIntent);
			}
			
			break;
		case R.id.rl_subo:// 米号订阅
			// The "0" selection is stored in the application before switching to the subscription
			// fragment.
			MyApplication.getInstance().setSelectedValue("0");
			mainActivity.switchFragment("SuBoFragment");
			break;
		case R.id.rl_add:// 添加姓名
			// The "4" marker is set in the application before the system insert-contact screen
			// opens.
			MyApplication.getInstance().emptyString = "4";
			Intent intent = new Intent("android.intent.action.INSERT");
			intent.setType("vnd.android.cursor.dir/person");
			intent.setType("vnd.android.cursor.dir/contact");
			// Each setType replaces the previous one, so only the raw_contact MIME type is sent.
			intent.setType("vnd.android.cursor.dir/raw_contact");
			// The prefilled phone drops "+86" and dashes, so "+86-12-34" becomes "1234".
			intent.putExtra("phone", mobileProvince.replace("+86", "").replace("-", ""));
			startActivity(intent);

			break;
		case R.id.edit_contact://修改联系人
			try {
				String phoneNumber = mobileProvince.replace("+86", "").replace("-", "").replace(" ", "");
				// A null id makes Long.parseLong throw, which lands in the catch and shows the
				// "not added to contacts" toast.
				String contactId = T9DialFragment.lookupContactId(getActivity(), phoneNumber);
				Intent mIntent = new Intent("android.intent.action.EDIT");
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
				mIntent.setData(uri);
				startActivity(mIntent);
			} catch (Exception e) {
				Toast.makeText(getActivity(),"该号码未添加到联系人",Toast.LENGTH_LONG).show(); 
			}
			
			
			
			break;
		case R.id.rl_delete: //删除联系人
			showDeleteDialog();
			break;
		case R.id.btn_cancle: //取消删除
			dialog.cancel();
			break;
		// After the contact is deleted, the "1" marker is stored and the screen returns to the
		// call-log fragment.
		case R.id.btn_delete:
			deleteContact();
			dialog.cancel();
			MyApplication.getInstance().emptyString = "1";
			mainActivity.switchFragment("CallLogFragment");
			break;
		case R.id.local_cancel:
			dialog.cancel();
			break;
		case R.id.tv_delete_record:
			// With no records the text is made unclickable; onHiddenChanged and the delete-record
			// dialog buttons make it clickable again.
			if (callLogRecords==null||callLogRecords.size()==0) {
				deleteRecordText.setClickable(false);
			}else{
				showDeleteRecordDialog();
				break;
			}

			break;
			// 取消弹出框
		case R.id.cancel:
			dialog.cancel();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/** 删除当前联系人 */
	public void deleteContact() {
        // The id is looked up by display name, not by number; only the first match's raw contact
        // and its data rows are deleted.
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        // Only the first raw contact with the same display name is removed, its own row first and
        // then its rows in the data table.
        ContentResolver resolver = getContext().getContentResolver();
        //先根据姓名求id
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.Contacts._ID}, "display_name=?", new String[]{contactName}, null);
        if(cursor.moveToFirst()){
            int id = cursor.getInt(0);
            //根据id删除data中的相应数据
            resolver.delete(uri, "_id=?", new String[]{id+""});
            uri = Uri.parse("content://com.android.contacts/data");
            resolver.delete(uri, "raw_contact_id=?", new String[]{id+""});
        }
        cursor.close();
	}
	
	/** 米号呼叫弹出框 */
	private void showCallDialog(){
		dialogView = getActivity().getLayoutInflater().inflate(R.layout.detailsfragment_mihaocall_dialog,null);
		mihaoCallButton = (Button) dialogView.findViewById(R.id.mihao_call);
		localCallButton = (Button) dialogView.findViewById(R.id.local_call);
		cancelButton = (Button) dialogView.findViewById(R.id.cancel);
		// The cancel button goes through onClick's R.id.cancel case; the two call buttons get this
		// fragment as listener here, then have it replaced by the anonymous listeners below.
		cancelButton.setOnClickListener(this);
		mihaoCallButton.setOnClickListener(this);
		localCallButton.setOnClickListener(this);
		mihaoCallButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				ContactUtils.notifyCallRecord(getActivity(), mobileProvince);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		localCallButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				ContactUtils.dial(getActivity(), mobileProvince, "");
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// 初始化dialog的属性
		dialog = new Dialog(getActivity(),R.style.transparentFrameWindowStyle);
		// Both this dialog and the delete-contact dialog are bottom sheets: full width,
		// wrap-content height, at gravity BOTTOM with zero offsets, and they close on an outside
		// touch.
		dialog.setContentView(dialogView, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.gravity = Gravity.BOTTOM;
		wl.y = 0;
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/** 删除联系人弹出框 */
	private void showDeleteDialog() {
		dialogView = getActivity().getLayoutInflater().inflate(R.layout.detailsfragment_dialog_delete, null);
		deleteButton = (Button) dialogView.findViewById(R.id.btn_delete);
		cancelDeleteButton = (Button) dialogView.findViewById(R.id.btn_cancle);
		// Both buttons are handled in onClick through the btn_delete and btn_cancle cases.
		deleteButton.setOnClickListener(this);
		cancelDeleteButton.setOnClickListener(this);
		// 初始化dialog的属性
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(dialogView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.gravity = Gravity.BOTTOM;
		wl.y = 0;
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/** 删除通话记录弹出框 */
	public void showDeleteRecordDialog() {
		final View deleteRecordView = getActivity().getLayoutInflater().inflate(R.layout.details_delete_dialog, null);
		// The skin is applied to the newly inflated view before it is put in the dialog.
		SkinManager.getInstance().injectSkin(deleteRecordView);
		final TextView messageText = (TextView) deleteRecordView.findViewById(R.id.message);
		TextView deleteButton = (TextView) deleteRecordView.findViewById(R.id.positiveButton);
		TextView cancelDeleteButton = (TextView) deleteRecordView.findViewById(R.id.negativeButton);
		messageText.setText("确定删除通话记录？");
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber != null) {
					// Rows are removed from the log store and the in-memory list is cleared, so
					// the adapter shows an empty list without reloading; the delete text is then
					// made clickable again.
					callLogDao.deleteByCalledNumber(mobileProvince);
					callLogRecords.clear();
					callLogAdapter.notifyDataSetChanged();
					dialog.cancel();
					deleteRecordText.setClickable(true);
				} else {
					callLogDao.deleteByCalledNumber(mobileProvince);
					callLogRecords.clear();
					callLogAdapter.notifyDataSetChanged();
					dialog.cancel();
					deleteRecordText.setClickable(true);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// 初始化dialog的属性
		dialog = new Dialog(getActivity(), R.style.subofagment_dialog);
		dialog.setContentView(deleteRecordView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		cancelDeleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.cancel();
				deleteRecordText.setClickable(true);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		window.setAttributes(wl);
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/** 加载联系人信息 */
	private void loadContactInfo() {
		try {
			// The title fragment is fetched from the child fragment manager on every call, and
			// that is what sets titleBar for onCreateView.
			titleBar = (TitleFragment) getChildFragmentManager().findFragmentById(R.id.titlebar);
			mobileProvince = MyApplication.getInstance().getMobileProvince();
			// "+86", dashes and spaces are removed before the number is looked up among the
			// contacts.
			String phoneNumber = mobileProvince.replace("+86", "").replace("-", "").replace(" ", "");
			contactId = T9DialFragment.lookupContactId(getActivity(), phoneNumber);
			Logger.debug("DISPLAY", "contactid" + contactId);
			// With no contact id the title becomes "未知", the contact rows are hidden, the add row
			// is shown, and its first character is passed to setSeparatorStart.
			if (contactId == null || contactName == "") {
				contactName = "未知";
				// 添加好友不显示联系人图标
				titleBar.setTitle(contactName);
				contactLayout.setVisibility(View.GONE);
				addLayout.setVisibility(View.VISIBLE);
				nameInitial = contactName.charAt(0);
				MyApplication.getInstance().setSeparatorStart(nameInitial);
			} else {
				contactLayout.setVisibility(View.VISIBLE);
				addLayout.setVisibility(View.GONE);
				// Selects the contact by _ID; if several rows came back, the last one's name would
				// win.
				Cursor cursor = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + " =  " + contactId, null, null);
				while (cursor.moveToNext()) {
					// 获取联系人姓名
					contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					titleBar.setTitle(contactName);
					// 获取姓名首字母
					try {
						nameInitial = contactName.charAt(0);
						MyApplication.getInstance().setSeparatorStart(nameInitial);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Logger.info("DISPLAY", contactName);
				}
				cursor.close();

			}

		} catch (Exception e) {
			Logger.debug("DISPLAY", "查询失败");
		}

	}
	
	/**
	 * Draws rows from contactRecords, with date, time, duration and an outgoing-call icon.
	 */
	class ContactRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return contactRecords.size();
		}

		@Override
		public Object getItem(int position) {
			return contactRecords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// 设置列表
			DetailViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView != null) {
				holder = (DetailViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(), R.layout.details_list_item, null);
				holder = new DetailViewHolder();
				holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iconView = (ImageView) convertView.findViewById(R.id.image);
				holder.durationText = (TextView) convertView.findViewById(R.id.tv_min);
				convertView.setTag(holder);
			}
			if (sourceMode == -1) {
				holder.dateText.setText(contactRecords.get(pos).getDisplayDate());
				holder.timeText.setText(contactRecords.get(pos).getDisplayTime());
				String time = "0秒";
				holder.durationText.setText(time + "");
			} else {
				holder.dateText.setText(contactRecords.get(pos).getDisplayDate());
				holder.timeText.setText(contactRecords.get(pos).getDisplayTime());
				// The duration is cast to int before it is formatted.
				String duration = DurationFormatter.format((int) contactRecords.get(pos).getDuration());
				holder.durationText.setText(duration + "");
			}
			// Only type 3 shows the outgoing-call icon; any other type hides it.
			if (contactRecords.get(pos).getType() == 3) {
				// 自己呼出
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(R.drawable.callbymyself);
			} else {
				holder.iconView.setVisibility(View.GONE);
			}
			return convertView;
		}

	}
	
	/**
	 * Draws callLogRecords; only the date and time views are filled, and the duration and icon
	 * views keep their layout defaults.
	 */
	class CallLogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The list is set as adapter only after loadCallLogs has assigned the list.
			return callLogRecords.size();
		}

		@Override
		public Object getItem(int position) {
			return callLogRecords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// 设置列表
			DetailViewHolder holder;
			if (convertView != null) {
				holder = (DetailViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(), R.layout.details_list_item, null);
				holder = new DetailViewHolder();
				holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iconView = (ImageView) convertView.findViewById(R.id.image);
				holder.durationText = (TextView) convertView.findViewById(R.id.tv_min);
				convertView.setTag(holder);
			}
			holder.dateText.setText(callLogRecords.get(pos).getDate());
			holder.timeText.setText(callLogRecords.get(pos).getTime());
			return convertView;
		}
	}
	
	/**
	 * Caches the four row views in the row's tag so recycled rows skip the lookups.
	 */
	class DetailViewHolder {
		public TextView dateText;
		public TextView timeText;
		public TextView durationText;
		public ImageView iconView;
	}

}
