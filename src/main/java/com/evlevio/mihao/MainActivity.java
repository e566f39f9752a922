package com.evlevio.mihao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.DoubleBackExitHandler;
import com.evlevio.mihao.communication.response.CheckUpdateResponse;
import com.evlevio.mihao.communication.response.ReadList;
import com.evlevio.mihao.communication.response.XhUnreadDetailsResponse;
import com.evlevio.mihao.communication.response.XhUnreadListResponse;
import com.evlevio.mihao.communication.task.CheckUpdateTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UnreadDetailsTask;
import com.evlevio.mihao.communication.task.UnreadListTask;
import com.evlevio.mihao.kefu.push.AliasManager;
import com.evlevio.mihao.promotion.comm.FragmentSwitcher;
import com.evlevio.mihao.push.MsgService;
import com.evlevio.mihao.recommend.RecommendDialogBackgroundActivity;
import com.evlevio.mihao.selfservice.flowservice.FlowService;
import com.evlevio.mihao.update.ClientUpdate;
import com.evlevio.mihao.xiaohao.addresslist.ContactsServices;
import com.evlevio.mihao.xiaohao.calllog.ContentObserverService;
import com.evlevio.mihao.xiaohao.message.MessageStore;
import com.evlevio.mihao.xiaohao.mihao.MihaoNotice;
import com.evlevio.mihao.xiaohao.service.XHCallService;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ultrapower.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面：底部导航栏 + 各页面 Fragment（按调用方传入的名称切换）。
 */
public class MainActivity extends MyFragmentActivity implements View.OnClickListener
{
	public static MainActivity instance;
	public static ClientUpdate clientUpdate;
	public static AliasManager pushManager;
	/** 拨号盘是否展开（主按钮处于切换状态） */
	public static boolean mainButtonToggled = false;

	private static SoundPool soundPool;
	private static Vibrator vibrator;

	// 页面名称 -> Fragment 类名
	private static final Map<String, String> FRAGMENTS = new HashMap<String, String>();
	static {
		FRAGMENTS.put("MihaoMain", "com.evlevio.mihao.xiaohao.mihao.MihaoMain");
		FRAGMENTS.put("XHLogin", "com.evlevio.mihao.xiaohao.xhlogin.LoginFragment");
		FRAGMENTS.put("MihaoSignin", "com.evlevio.mihao.xiaohao.mihao.MihaoSignin");
		FRAGMENTS.put("MihaoMessageListView2", "com.evlevio.mihao.xiaohao.mhmessage.MHMessageListView2");
		FRAGMENTS.put("CallLogFragment", "com.evlevio.mihao.xiaohao.t9search.T9DialFragment");
		FRAGMENTS.put("AddressListFragment", "com.evlevio.mihao.xiaohao.addresslist.AddressListFragment");
		FRAGMENTS.put("DetailsFragment", "com.evlevio.mihao.xiaohao.addresslist.CallDetailsFragment");
		FRAGMENTS.put("ContactsDetailsFragment", "com.evlevio.mihao.xiaohao.addresslist.CallDetailsFragment");
		FRAGMENTS.put("SuBoFragment", "com.evlevio.mihao.xiaohao.t9search.T9QuickDialFragment");
		FRAGMENTS.put("PromotionFragment", "com.evlevio.mihao.promotion.PromotionFragment");
	}

	private LinearLayout mainButton;
	private View callTab, contactsTab, messageTab, mineTab;
	private ImageView dialpadButton;
	private View callButton;
	private TextView unreadBadge;
	private String currentTag;
	private DoubleBackExitHandler backExitHandler;
	/** 登录成功（ACTION_SHOW_RECOMMENDDIALOG）后打开填写推荐码的页面 */
	private final BroadcastReceiver recommendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(new Intent(MainActivity.this, RecommendDialogBackgroundActivity.class));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		pushManager = AliasManager.getInstance(getApplicationContext());
		backExitHandler = new DoubleBackExitHandler(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// 按键音：样本 id 从 1 开始依次分配，playSound(n) 中 n = 数字 + 1，11 为 *，12 为 #
		soundPool = new SoundPool(12, AudioManager.STREAM_SYSTEM, 5);
		int[] tones = { R.raw.dtmf0, R.raw.dtmf1, R.raw.dtmf2, R.raw.dtmf3, R.raw.dtmf4, R.raw.dtmf5,
				R.raw.dtmf6, R.raw.dtmf7, R.raw.dtmf8, R.raw.dtmf9, R.raw.dtmf11, R.raw.dtmf12 };
		for (int tone : tones) {
			soundPool.load(this, tone, 1);
		}
		initViews();
		registerReceiver(recommendReceiver, new IntentFilter("ACTION_SHOW_RECOMMENDDIALOG"), Context.RECEIVER_NOT_EXPORTED);
		// 后台服务：通讯录、系统通话记录监听、来电悬浮窗、推送消息轮询
		startService(new Intent(this, ContactsServices.class));
		startService(new Intent(this, ContentObserverService.class));
		startService(new Intent(this, XHCallService.class));
		startService(new Intent(this, FlowService.class));
		startService(new Intent(this, MsgService.class));
		openPage(getIntent().getStringExtra("towhere"));
		loadClientUpdate();
	}

	/** 查询新版本，有则保存在 clientUpdate 中，由 checkUpdate 或页面码 1000021 弹出升级提示 */
	private void loadClientUpdate()
	{
		CheckUpdateTask task = new CheckUpdateTask(this);
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object result) {
				clientUpdate = new ClientUpdate(MainActivity.this, (CheckUpdateResponse) result);
			}

			@Override
			public void onFail(Object result) {
			}
		});
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 升级提示（ClientUpdate）选择了立即升级
		if (requestCode == 8888 && resultCode == RESULT_OK && clientUpdate != null) {
			clientUpdate.download();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent.hasExtra("towhere")) {
			openPage(intent.getStringExtra("towhere"));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		updateUnreadBadge();
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(recommendReceiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return backExitHandler.handleBackKey(event);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews()
	{
		mainButton = findView(R.id.mainbutton);
		callTab = findView(R.id.main_tab_call);
		contactsTab = findView(R.id.main_tab_contacts);
		messageTab = findView(R.id.main_tab_message);
		mineTab = findView(R.id.main_tab_mine);
		dialpadButton = findView(R.id.mainbutton1_hugeimg1);
		callButton = findView(R.id.mainbutton1_hugeimg1_show);
		unreadBadge = findView(R.id.main_unread_badge);
		callTab.setOnClickListener(this);
		contactsTab.setOnClickListener(this);
		messageTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
	}

	/**
	 * 按 towhere 打开页面："MihaoMessageListView2" 短信列表，"notice" 我的小号 + 通知；
	 * 其它情况已登录进拨号页，未登录进登录页。
	 */
	private void openPage(String towhere)
	{
		if ("MihaoMessageListView2".equals(towhere)) {
			switchFragment("MihaoMessageListView2");
		} else if ("notice".equals(towhere)) {
			switchFragment("MihaoMain");
			startActivity(new Intent(this, MihaoNotice.class));
		} else if (isLoggedIn()) {
			switchFragment("CallLogFragment");
		} else {
			switchFragment("XHLogin");
		}
	}

	private boolean isLoggedIn()
	{
		return "yes".equals(PreferenceUtils.getValue(MyApplication.appContext, "IsLogin", "no"));
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (v == callTab) {
			if ("CallLogFragment".equals(currentTag)) {
				// 已在拨号页：展开或收起拨号盘
				T9DialFragment dialFragment = (T9DialFragment) getSupportFragmentManager()
						.findFragmentByTag(FRAGMENTS.get("CallLogFragment"));
				if (dialFragment != null) {
					dialFragment.toggleDialpad();
				}
				toggleMainButton();
			} else {
				switchFragment("CallLogFragment");
			}
		} else if (v == contactsTab) {
			switchFragment("AddressListFragment");
		} else if (v == messageTab) {
			switchFragment("MihaoMessageListView2");
		} else if (v == mineTab) {
			switchFragment(isLoggedIn() ? "MihaoMain" : "XHLogin");
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 切换到指定名称的页面，未知名称不切换。
	 */
	public void switchFragment(String name)
	{
		String fragmentClass = FRAGMENTS.get(name);
		if (fragmentClass == null) {
			Logger.warn(TAG, "unknown fragment: " + name);
			return;
		}
		currentTag = name;
		FragmentSwitcher.getInstance().switchTo(getSupportFragmentManager(), fragmentClass);
		refreshUi();
	}

	/**
	 * 刷新底部导航栏的选中状态和未读数
	 */
	public void refreshUi()
	{
		callTab.setSelected("CallLogFragment".equals(currentTag) || "DetailsFragment".equals(currentTag)
				|| "ContactsDetailsFragment".equals(currentTag) || "SuBoFragment".equals(currentTag));
		contactsTab.setSelected("AddressListFragment".equals(currentTag));
		messageTab.setSelected("MihaoMessageListView2".equals(currentTag));
		mineTab.setSelected("MihaoMain".equals(currentTag) || "XHLogin".equals(currentTag)
				|| "MihaoSignin".equals(currentTag));
		updateUnreadBadge();
	}

	public void updateMainButton()
	{
		showView(mainButton);
		refreshUi();
	}

	public void hideMainButton()
	{
		hideView(mainButton);
	}

	/**
	 * 主按钮在“拨号”和“收起拨号盘”之间切换
	 */
	public void toggleMainButton()
	{
		mainButtonToggled = !mainButtonToggled;
		if (mainButtonToggled) {
			hideView(callButton);
			showView(dialpadButton);
		} else {
			hideView(dialpadButton);
			showView(callButton);
		}
	}

	public void showView(View view)
	{
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void hideView(View view)
	{
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public void setButtonBackground(ImageView button, int resId)
	{
		if (button != null) {
			button.setImageResource(resId);
		}
	}

	/**
	 * 从服务器取小号的未读短信（未读列表，再取每个会话的详情）存入本地短信库，并刷新角标
	 */
	public void loadUnreadMessages()
	{
		final String xiaoHao = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;
		if (!android.text.TextUtils.isEmpty(xiaoHao)) {
			UnreadListTask listTask = new UnreadListTask(this);
			listTask.phoneNo = MyApplication.communicationManager.userPhoneNbr;
			listTask.virtualNo = xiaoHao;
			listTask.setCallback(new ResultCallback() {
				@Override
				public void onSucc(Object result) {
					for (ReadList conversation : ((XhUnreadListResponse) result).unreadlist) {
						UnreadDetailsTask detailsTask = new UnreadDetailsTask(MainActivity.this);
						detailsTask.phoneNo = MyApplication.communicationManager.userPhoneNbr;
						detailsTask.xiaoHao = xiaoHao;
						detailsTask.receiveNo = conversation.sent_number;
						detailsTask.setCallback(new ResultCallback() {
							@Override
							public void onSucc(Object result) {
								storeReceivedMessages(xiaoHao, ((XhUnreadDetailsResponse) result).unreadlist);
							}

							@Override
							public void onFail(Object result) {
							}
						});
						detailsTask.execute();
					}
				}

				@Override
				public void onFail(Object result) {
				}
			});
			listTask.execute();
		}
		countUnreadMessages();
	}

	/** 收到的短信（本地还没有的 smsid）存为 type 1，会话的未读数加上新收到的条数 */
	private void storeReceivedMessages(String xiaoHao, java.util.List<ReadList> received)
	{
		MessageStore store = new MessageStore(this);
		for (ReadList message : received) {
			Cursor details = store.queryDetailsByNumber(message.sent_number);
			boolean stored = xiaoHao.equals(message.sent_number);
			while (!stored && details.moveToNext()) {
				stored = message.smsid.equals(details.getString(details.getColumnIndex("smsid")));
			}
			details.close();
			if (stored) {
				continue;
			}
			String name = T9DialFragment.lookupContactName(this, message.sent_number);
			if (android.text.TextUtils.isEmpty(name) || "未知".equals(name)) {
				name = message.sent_number;
			}
			int unread = 1;
			String rid = "";
			Cursor summary = store.queryConversationByNumber(message.sent_number);
			if (summary.moveToFirst()) {
				unread += summary.getInt(summary.getColumnIndex("row_count"));
			}
			summary.close();
			store.upsertSummary(name, message.sms_receive_no, xiaoHao, message.sent_number, String.valueOf(unread),
					message.sent_timestamp, message.sent_time, message.sent_content, message.smsid, "", "");
			summary = store.queryConversationByNumber(message.sent_number);
			if (summary.moveToFirst()) {
				rid = summary.getString(summary.getColumnIndex("_id"));
			}
			summary.close();
			store.insertDetail(name, message.sms_receive_no, xiaoHao, message.sent_number, message.sent_time,
					message.sent_content, message.sent_timestamp, message.smsid, message.sent_timestamp, "", "", "1", "1", rid, "", "");
		}
		countUnreadMessages();
	}

	/**
	 * 从本地短信库统计未读条数，并刷新角标
	 */
	private void countUnreadMessages()
	{
		int total = 0;
		Cursor cursor = new MessageStore(this).queryConversations();
		try {
			while (cursor.moveToNext()) {
				total += cursor.getInt(5);
			}
		} finally {
			cursor.close();
		}
		MyApplication.communicationManager.unreadTotal = total;
		updateUnreadBadge();
	}

	public void updateUnreadBadge()
	{
		int total = MyApplication.communicationManager.unreadTotal;
		if (total > 0) {
			unreadBadge.setText(total > 99 ? "99+" : String.valueOf(total));
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			hideUnreadBadge();
		}
	}

	public void hideUnreadBadge()
	{
		unreadBadge.setVisibility(View.GONE);
	}

	/**
	 * 有待安装的新版本时弹出升级提示
	 */
	public void checkUpdate()
	{
		if (clientUpdate != null && clientUpdate.isUpgradeAvailable()) {
			clientUpdate.startUpgrade();
		}
	}

	/** 首次输入号码时的语音提示蒙板 */
	public void showVoiceTips()
	{
		showTips();
	}

	/** 首次进入我的小号时的来电识别提示蒙板 */
	public void showDistinguishCallerTips()
	{
		showTips();
	}

	private void showTips()
	{
		Intent intent = new Intent(this, CommMaskActivity.class);
		intent.putExtra("RES_ID", R.drawable.tishi_small);
		startActivity(intent);
	}

	/**
	 * 拨号页广告：ApiConfig.AdPosition 中没有主界面的广告位，暂不加载
	 */
	public void loadAdvertisement()
	{
	}

	/** 按键音，id 见 onCreate */
	public static void playSound(int id)
	{
		if (soundPool != null) {
			soundPool.play(id, 1, 1, 0, 0, 1);
		}
	}

	/** 按键震动，单位毫秒 */
	public static void updateTime(int millis)
	{
		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.vibrate(millis);
		}
	}
}
