/*
 * Shows one month of usage records for the number in MyApplication.userModel.xiaoHaoInfo, in three
 * ViewPager tabs: outgoing calls, incoming calls and messages (call types 1, 2 and 3). onCreate
 * reads the month extra. initView and then initViewPager send one page-1 request per type through
 * getDetails, whose callback routes the rows into list1, list2 or list3 by the first row's
 * callType, fills in contact names and binds an adapter. Pull-to-refresh runs getDetails again,
 * while load-more bumps the shared pageNumber and appends the next page through getDetailsTwo; a
 * runnable fired after 1 s then rebinds and scrolls the list. The title bar toggles the isBianji
 * flag that the list adapters read in getView, and each deletion sends a delete request and
 * changes the local list at once, without waiting for the reply.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.task.DelUseDetailsTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UseDetailsTask;
import com.evlevio.mihao.communication.response.XhDelUseDetailsTaskResponse;
import com.evlevio.mihao.communication.response.XhUseDetailsResponse;
import com.evlevio.mihao.communication.response.model.XhUseDetailsItem;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for the title bar buttons and the delete dialog buttons, so one
 * switch on the view id in onClick handles all of them.
 */
public class UseRecordDeails extends MyFragmentActivity implements View.OnClickListener {

	// 创建ViewPager和它对应的适配器
	private ViewPager record_viewpager;
	/**
	 * Each child is a LinearLayout whose first child is the tab's TextView;
	 * setTextTitleSelectedColor relies on that shape when it recolours the labels.
	 */
	private LinearLayout record_linearlayout_withoutline;
	/**
	 * Underline under the selected tab, moved by a TranslateAnimation in onPageSelected.
	 */
	private ImageView record_tabhost;
	/**
	 * Rows for tabs 1 to 3. getDetails replaces each list with the response list, and
	 * getDetailsTwo appends to it in place.
	 */
	private List<XhUseDetailsItem> list1;
	private List<XhUseDetailsItem> list2;
	private List<XhUseDetailsItem> list3;
	/**
	 * One list per page, in the same order as the tabs: calls out, calls in, messages.
	 */
	private PushRefreshListView listview1, listview2, listview3;
	private ArrayList<View> viewpagerList;
	private MyListAdapter myListAdapter1, myListAdapter2;
	private MyListMessageAdapter myListAdapter3;
	/**
	 * Tab the underline currently sits under; it is the start point of the next slide animation.
	 */
	private int currIndex = 0; // 当前(viewpager)的位置
	/**
	 * Width of the call tab, read once on the first page change and used as the step for every tab
	 * offset; it stays 0 until then.
	 */
	private int textViewW = 0; // 用来控制物理移动距离的
	/**
	 * Replaced in onCreate by the "month" intent extra, which becomes null if the extra is absent;
	 * every request sends this value.
	 */
	private String month = "2016-02";

	private TextView title_right;
	private ImageView title_left;
	private TextView deleteAll, deleteFinish;
	private LinearLayout call, becall, message;
	private TextView message_down, call_down, becall_down;

	// 标记是否为编辑状态
	private boolean isBianji = false;
	/**
	 * Type of the first row in the latest response; it decides which tab receives the rows,
	 * whatever type was requested.
	 */
	private String callType1;
	// 确认删除
	private Dialog dialog;
	/**
	 * Created by showMyDialog; the btn_delete and btn_cancle cases in onClick use dialog and can
	 * only fire from buttons wired there.
	 */
	private Button btndelete, btncancle;

	// 换肤
	private int color;
	// 下拉刷新headerText
	private String headerText;

	/**
	 * Set in initView and needed by initViewPager, which is why onCreate calls initView first.
	 */
	private LayoutInflater inflater;
	/**
	 * Root views of the three pages; viewpagerList keeps them alive for the whole activity.
	 */
	private View call_layout, becall_layout, message_layout;

	// 上拉，加载更多
	private List<XhUseDetailsItem> listOne;
	/**
	 * With listOne and listThree, holds only the latest page from getDetailsTwo, before it is
	 * appended to list1, list2 or list3.
	 */
	private List<XhUseDetailsItem> listTwo;
	private List<XhUseDetailsItem> listThree;
	/**
	 * Copy of the tab's list taken just before an append; its size is the index of the first new
	 * row. For example, 20 old rows plus a page of 20 gives listfi.size() 20, so setSelection(20)
	 * lands on row 21.
	 */
	private List<Object> listfi;
	private List<Object> listse;
	private List<Object> listth;
	/**
	 * One page counter shared by all three tabs. Pull-to-refresh resets it to 1, and a page change
	 * sets it to the number of pages shown on the selected tab.
	 */
	private Integer pageNumber = 1;
	private String id1, id2, id3;

	private static final int REFRESH_COMPLETE_1 = 100;
	private static final int REFRESH_COMPLETE_2 = 101;
	private static final int REFRESH_COMPLETE_3 = 102;

	/**
	 * Sets up the window, skin and views, then the pager, then the title bar listeners; the pager
	 * step needs the lists and inflater from initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_use_record_deails);

		month = getIntent().getStringExtra("month");
		// Lets SkinManager restyle this activity; onDestroy unregisters it again.
		SkinManager.getInstance().register(this);
		initView();
		initViewPager();
		initListener();
	}

	/**
	 * Installs a header-text listener that picks one of eight slogans at random; setHeaderText is
	 * posted through runOnUiThread so the view is changed on the main thread.
	 */
	private void setText(final PushRefreshListView listView) {
		listView.setOnChangeHeaderTextListener(new PushRefreshListView.OnChangeHeaderTextListener() {
			@Override
			public void onChangeText() {
				Random random = new Random();

				List<String> text = new ArrayList<String>();
				text.add("天翼小号，为隐私而生。");
				text.add("快递都有你的手机号，你踏实么？");
				text.add("阿姨司机都知道你手机号，有身份么？");
				text.add("天翼小号，想关机可以关机。");
				text.add("天翼小号，想换号可以换号。");
				text.add("网站注册，现在甘肃的号码可以接收到短信。");
				text.add("感谢您的使用，才有我们持续的用心。");
				text.add("小号很小，专注做好这个小事。");

				// The bound 8 must match the number of entries above: a smaller list throws
				// IndexOutOfBoundsException, and a larger one leaves the extra slogans unused.
				headerText = text.get(random.nextInt(8));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.setHeaderText(headerText);
					}
				});
			}
		});
	}

	// 下拉刷新的方法
	/**
	 * 给xiaohao使用记录页面的个页面上下拉刷新的方法
	 * 
	 * @param listView
	 * @param string
	 */
	private void PushRefresh(final PushRefreshListView listView, String string) {
		// Attaches a refresh handler that requests data with the loading indicator on, then closes
		// the refresh header 2.5 s later from a timer, not from the response.
		listView.serOnRefreshListener(new PushRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshing() {
				// new Thread()模拟耗时操作，当耗时操作完成，调用listView.completeRefresh()方法。
				getDetails("callType", true);
				// The sleep runs on a background thread, so the UI thread stays free; only
				// completeRefresh is posted back to it.
				new Thread() {
					@Override
					public void run() {
						SystemClock.sleep(2500);
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listView.completeRefresh();
							}
						});
					}
				}.start();
			}
		});
	}

	// 删除电话列表
	private void delCallRecords(String callType, String ids) {
		// Builds a delete request from the account phone number, the number from xiaoHaoInfo, an
		// ids value (a single row id or "all") and a call type. Both callbacks only toast the
		// server's result text; callers have already changed the local lists.
		final DelUseDetailsTask delTask = new DelUseDetailsTask(this);
		delTask.setPhoneNumber(MyApplication.communicationManager.phoneNumber);
		delTask.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
		delTask.setIds(ids);
		delTask.setCallType(callType);
		delTask.setShowLoading(true);
		delTask.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object content) {
				// The content is cast without an instanceof check, so both callbacks need the task
				// to deliver an XhDelUseDetailsTaskResponse.
				XhDelUseDetailsTaskResponse response = (XhDelUseDetailsTaskResponse) content;
				Logger.debug("delCallRecords", "成功");
				Logger.debug("delCallRecords", response.getResultDesc() + "");
				showToast(response.getResultDesc());
			};

			@Override
			public void onFail(Object content) {
				XhDelUseDetailsTaskResponse response = (XhDelUseDetailsTaskResponse) content;
				Logger.debug("delCallRecords", "失败");
				Logger.debug("delCallRecords", response.getResultDesc() + "");
				showToast(response.getResultDesc());
			};
		});
		delTask.sendRequest();
	}

	/**
	 * 获取小号打通电话的详情
	 * 
	 * @param callType
	 *            1:打出电话列表 2：打入电话列表 3：短信列表
	 * @param refresh
	 */
	private void getDetails(final String callType, final boolean refresh) {
		// Always asks for page 1. On success with rows, it replaces the target list, resolves
		// contact names, turns off load-more for a short page and binds a new adapter. An empty
		// result only shows a toast, and a non-success reply goes to onFail.
		final UseDetailsTask useDetailsTask = new UseDetailsTask(this);
		useDetailsTask.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
		useDetailsTask.setMonth(month);
		// The page size "20" matches the "< 20" checks below: a first page of 13 rows means there
		// is no page 2, so loading more is switched off.
		useDetailsTask.setPageSize("20");
		useDetailsTask.setPageNo(1);
		useDetailsTask.setCallType(callType);
		// In initViewPager only the type-1 request passes true, so only that request asks for the
		// loading indicator.
		useDetailsTask.setShowLoading(refresh);
		useDetailsTask.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object content) {
				if (content instanceof XhUseDetailsResponse) {
					XhUseDetailsResponse response = (XhUseDetailsResponse) content;
					// The three counters are updated from every response before isSuccess is
					// checked, so they show even when the row list is empty.
					call_down.setText("小号共呼出" + response.callTimes + "次");
					becall_down.setText("小号被呼叫" + response.calledTimes + "次");
					message_down.setText("小号短信发送" + response.phoneNote + "条");
					if (response.isSuccess()) {
						if (response.phoneDetailList.size() > 0) {
							// Routing uses the first row's callType, not the callType argument. A
							// type other than "1", "2" or "3" matches no branch and is dropped.
							callType1 = response.phoneDetailList.get(0).callType;
							Logger.debug("request短信的数据", callType1);
							if (callType1.equals("1")) {
								Logger.debug("request短信的数据", "进来1了");
								// A new adapter is built after the swap because MyListAdapter
								// stores the list reference when it is constructed.
								list1 = response.phoneDetailList;
								Logger.debug("id", "--1--"
										+ response.phoneDetailList.get(0).id);

								// callName is filled from the contact lookup by phoneNum before
								// the adapter is bound, so getView can show it directly.
								for (int i = 0; i < list1.size(); i++) {
									list1.get(i).callName = T9DialFragment.lookupContactName(
											MyApplication.appContext,list1.get(i).phoneNum);
								}
								// setIsLoadable is only ever called with false here, so loading
								// stays off for this list once a short page has arrived.
								if (list1.size() < 20) {
									listview1.setIsLoadable(false);
								}
								myListAdapter1 = new MyListAdapter(1);
								myListAdapter1.notifyDataSetChanged();
								listview1.setAdapter(myListAdapter1);
								listview1.setVisibility(View.VISIBLE);
							} else if (callType1.equals("2")) {
								Logger.debug("request短信的数据", "进来2了");
								Logger.debug("id", "--2--"
										+ response.phoneDetailList.get(0).id);
								list2 = response.phoneDetailList;
								for (int i = 0; i < list2.size(); i++) {
									list2.get(i).callName = T9DialFragment.lookupContactName(
											MyApplication.appContext,list2.get(i).phoneNum);
								}
								if (list2.size() < 20) {
									listview2.setIsLoadable(false);
								}
								myListAdapter2 = new MyListAdapter(2);
								myListAdapter2.notifyDataSetChanged();
								listview2.setAdapter(myListAdapter2);
								listview2.setVisibility(View.VISIBLE);
							} else if (callType1.equals("3")) {
								Logger.debug("request短信的数据", "进来3了");
								list3 = response.phoneDetailList;
								Logger.debug("id", "--3--"
										+ response.phoneDetailList.get(0).id);
								for (int i = 0; i < list3.size(); i++) {
									list3.get(i).callName = T9DialFragment.lookupContactName(
											MyApplication.appContext,list3.get(i).phoneNum);
									Logger.debug("短信", i + "-------"
											+ list3.get(i).callName);
								}
								if (list3.size() < 20) {
									listview3.setIsLoadable(false);
								}
								// MyListMessageAdapter reads the list3 field on each call, but a
								// fresh instance is still bound here.
								myListAdapter3 = new MyListMessageAdapter();
								listview3.setAdapter(myListAdapter3);
								myListAdapter3.notifyDataSetChanged();
								listview3.setVisibility(View.VISIBLE);
							}
						} else {
							// A successful reply with no rows leaves the old list and adapter as
							// they are.
							CustomToast.makeText(MyApplication.appContext,
									"未获取到数据", Toast.LENGTH_SHORT);
						}
					} else {
						// A non-success reply goes through onFail, so the error toast comes from
						// one place.
						onFail(content);
					}
				}
			}

			@Override
			public void onFail(Object content) {
				// Content of any other type is ignored with no message.
				if (content instanceof XhUseDetailsResponse) {
					XhUseDetailsResponse response = (XhUseDetailsResponse) content;
					showToast(response.getResultDesc());
				}
			}
		});
		useDetailsTask.sendRequest();
	}

	/**
	 * 上拉加载更多的请求
	 * 
	 * @param callType
	 *            1:打出电话列表 2：打入电话列表 3：短信列表
	 * @param pageNumber
	 */
	private void getDetailsTwo(final String callType, Integer pageNumber) {
		// Load-more request: asks for one page of 20 with no loading indicator and appends the
		// rows to the list picked by the first row's callType. Adapters are notified in place; the
		// timed runnable in initViewPager rebinds and scrolls the list.
		final UseDetailsTask useDetailsTask = new UseDetailsTask(this);
		useDetailsTask.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
		useDetailsTask.setMonth(month);
		useDetailsTask.setPageSize("20");
		useDetailsTask.setPageNo(pageNumber.intValue());
		// Keeps the page number this request asked for, because the pageNumber field can change
		// before the callback runs.
		final int requestedPage = pageNumber.intValue();
		useDetailsTask.setCallType(callType);
		useDetailsTask.setShowLoading(false);
		useDetailsTask.setCallback(new ResultCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSucc(Object content) {
				if (content instanceof XhUseDetailsResponse) {
					XhUseDetailsResponse response = (XhUseDetailsResponse) content;
					call_down.setText("小号共呼出" + response.callTimes + "次");
					becall_down.setText("小号被呼叫" + response.calledTimes + "次");
					message_down.setText("小号短信发送" + response.phoneNote + "条");
					if (response.isSuccess()) {
						// An empty page means the end of the records; a toast says so and the list
						// is left as it is.
						if (response.phoneDetailList.size() == 0) {
							showToast("没有更多数据了~");
						} else if (response.phoneDetailList.size() > 0) {
							callType1 = response.phoneDetailList.get(0).callType;
							Logger.debug("request短信的数据", callType1);
							if (callType1.equals("1")) {
								// The list is copied to listfi before listOne is appended, so the
								// scroll target is the old row count.
								listOne = response.phoneDetailList;
								String id = response.phoneDetailList.get(0).id;
								listfi = new ArrayList<Object>();
								for (int i = 0; i < list1.size(); i++) {
									listfi.add(list1.get(i));
								}
								for (int i = 0; i < listOne.size(); i++) {
									list1.add(listOne.get(i));
								}
								// The adapter exists only after getDetails has bound one for this
								// tab, so it is null-checked before notifying.
								if (myListAdapter1 != null) {
									myListAdapter1.notifyDataSetChanged();
								}
								// Names are looked up again for every row, old ones included, so a
								// list of n rows costs n lookups per load.
								for (int i = 0; i < list1.size(); i++) {
									list1.get(i).callName = T9DialFragment.lookupContactName(
											MyApplication.appContext,list1.get(i).phoneNum);
								}
							} else if (callType1.equals("2")) {
								String id = response.phoneDetailList.get(0).id;
								listTwo = response.phoneDetailList;
								listse = new ArrayList<Object>();
								for (int i = 0; i < list2.size(); i++) {
									listse.add(list2.get(i));
								}
								for (int i = 0; i < listTwo.size(); i++) {
									list2.add(listTwo.get(i));
								}
								if (myListAdapter2 != null) {
									myListAdapter2.notifyDataSetChanged();
								}
								for (int i = 0; i < list2.size(); i++) {
									list2.get(i).callName = T9DialFragment.lookupContactName(
											MyApplication.appContext,list2.get(i).phoneNum);
								}
							} else if (callType1.equals("3")) {
								listThree = response.phoneDetailList;
								String id = response.phoneDetailList.get(0).id;
								listth = new ArrayList<Object>();
								for (int i = 0; i < list3.size(); i++) {
									listth.add(list3.get(i));
								}
								for (int i = 0; i < listThree.size(); i++) {
									list3.add(listThree.get(i));
								}
								if (myListAdapter3 != null) {
									myListAdapter3.notifyDataSetChanged();
								}
								for (int i = 0; i < list3.size(); i++) {
									list3.get(i).callName = T9DialFragment.lookupContactName(
											MyApplication.appContext,list3.get(i).phoneNum);
								}
							}
						} else {
							CustomToast.makeText(MyApplication.appContext,
									"未获取到数据", Toast.LENGTH_SHORT);
						}
					} else {
						// The non-success path also runs onFail, so it rolls pageNumber back too;
						// for example, a failed page 3 sets pageNumber to 2 and the next load-more
						// asks for page 3 again.
						onFail(content);
					}
				}
			}

			@Override
			public void onFail(Object content) {
				// Runs for task failures and for non-success replies sent here from onSucc.
				if (content instanceof XhUseDetailsResponse) {
					XhUseDetailsResponse response = (XhUseDetailsResponse) content;
					showToast(response.getResultDesc());
				}
				// The failed page is asked for again on the next load-more.
				UseRecordDeails.this.pageNumber = requestedPage - 1;
			}
		});
		useDetailsTask.sendRequest();
	}

	/**
	 * Sends the title bar and delete-mode buttons to onClick; the dialog buttons are wired later
	 * in showMyDialog.
	 */
	private void initListener() {
		title_left.setOnClickListener(this);
		title_left.setOnClickListener(this);
		deleteAll.setOnClickListener(this);
		deleteFinish.setOnClickListener(this);
		title_right.setOnClickListener(this);
	}

	/**
	 * Creates the three row lists empty, so the size checks in onClick and the adapters see empty
	 * lists, not null, before any data arrives.
	 */
	private void initView() {
		inflater = getLayoutInflater();
		list1 = new ArrayList<XhUseDetailsItem>();
		list2 = new ArrayList<XhUseDetailsItem>();
		list3 = new ArrayList<XhUseDetailsItem>();
		message_down = (TextView) findViewById(R.id.message_down);// 显示短信数目
		call_down = (TextView) findViewById(R.id.call_down);// 显示呼出数目
		becall_down = (TextView) findViewById(R.id.becall_down);// 显示被呼数目
		title_left = (ImageView) findViewById(R.id.title_left);
		title_right = (TextView) findViewById(R.id.title_right);
		deleteAll = (TextView) findViewById(R.id.delete_all);
		deleteFinish = (TextView) findViewById(R.id.delete_finish);

		call = (LinearLayout) findViewById(R.id.record_call);
		becall = (LinearLayout) findViewById(R.id.record_becall);
		message = (LinearLayout) findViewById(R.id.record_message);
		// 点击标签切换页面
		call.setOnClickListener(new MyOnClickListener(0));
		// Tapping a tab header only moves the pager; onPageSelected then does the underline,
		// colour and page counter work.
		becall.setOnClickListener(new MyOnClickListener(1));
		message.setOnClickListener(new MyOnClickListener(2));

		record_viewpager = (ViewPager) findViewById(R.id.record_viewpager);
		// With three pages and a limit of 2, all pages stay attached, so MyPagerAdapter never
		// removes a list while its data loads.
		record_viewpager.setOffscreenPageLimit(2);// 代表最多预加载几个相邻的页面
	}

	/**
	 * Inflates the three page layouts, binds them to the pager, sends the first requests and
	 * installs the header-text, refresh and load-more listeners for each list.
	 */
	private void initViewPager() {
		viewpagerList = new ArrayList<View>();
		record_linearlayout_withoutline = (LinearLayout) findViewById(R.id.record_linearlayout_withoutline);
		call_layout = inflater.inflate(R.layout.userecord_calllist, null);
		listview1 = (PushRefreshListView) call_layout
				.findViewById(R.id.userecord_calllist_layout);
		becall_layout = inflater.inflate(R.layout.userecord_becalllist, null);
		listview2 = (PushRefreshListView) becall_layout
				.findViewById(R.id.userecord_becalllist_layout);

		message_layout = inflater.inflate(R.layout.userecord_messagellist, null);
		listview3 = (PushRefreshListView) message_layout
				.findViewById(R.id.userecord_messagelist_layout);
		// 底部下划线的imageview
		record_tabhost = (ImageView) findViewById(R.id.record_tabhost);

		// The order of the views here is the tab index used by onClick, onPageSelected and
		// MyOnClickListener.
		viewpagerList.add(call_layout);
		viewpagerList.add(becall_layout);
		viewpagerList.add(message_layout);
		// 为viewpager设置适配器，这里我们自定义
		record_viewpager.setAdapter(new MyPagerAdapter(viewpagerList));
		// Page changes move the underline, recolour the labels and reset pageNumber for the new
		// tab.
		record_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		record_viewpager.setCurrentItem(0);

		// The three requests run together and may return in any order; each response finds its tab
		// through its rows' callType.
		getDetails("1", true);
		getDetails("2", false);
		getDetails("3", false);
		// 下拉刷新的文本
		setText(listview1);
		setText(listview2);
		// 短信的下拉刷新文本
		listview3.setOnChangeHeaderTextListener(new PushRefreshListView.OnChangeHeaderTextListener() {
					@Override
					public void onChangeText() {
						Random random = new Random();
						List<String> text = new ArrayList<String>();
						text.add("天翼小号，为隐私而生。");
						text.add("快递都有你的手机号，你踏实么？");
						text.add("阿姨司机都知道你手机号，有身份么？");
						text.add("天翼小号，想关机可以关机。");
						text.add("天翼小号，想换号可以换号。");
						text.add("网站注册，现在甘肃的号码可以接收到短信。");
						text.add("感谢您的使用，才有我们持续的用心。");
						text.add("小号很小，专注做好这个小事。");

						// The same eight slogans and the same bound rule as in setText, applied to
						// the messages list.
						headerText = text.get(random.nextInt(8));
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listview3.setHeaderText(headerText);
							}
						});
					}
				});

		// 设置下拉刷新
		listview1.serOnRefreshListener(new PushRefreshListView.OnRefreshListener() {
			// Refresh reloads page 1 and closes the header after 1 s from a timer. pageNumber goes
			// back to 1, so the next load-more on this tab asks for page 2.
			@Override
			public void onRefreshing() {
				// 模拟网络请求
				new Thread() {
					public void run() {
						SystemClock.sleep(1000);
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listview1.completeRefresh();
							}
						});
					};
				}.start();
				// Passes false, so a refresh shows only the pull header and no loading indicator.
				getDetails("1", false);
				pageNumber = 1;
			}
		});
		listview2.serOnRefreshListener(new PushRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshing() {
				// 模拟网络请求
				new Thread() {
					public void run() {
						SystemClock.sleep(1000);
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listview2.completeRefresh();
							}
						});
					};
				}.start();
				getDetails("2", false);
				pageNumber = 1;
			}
		});
		listview3.serOnRefreshListener(new PushRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshing() {
				// 模拟网络请求
				new Thread() {
					public void run() {
						SystemClock.sleep(1000);
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listview3.completeRefresh();
							}
						});
					};
				}.start();
				getDetails("3", false);
				pageNumber = 1;
			}
		});

		// 设置上拉加载刷新功能
		listview1.setOnLoadMoreListener(new PushRefreshListView.OnLoadMoreListener() {
			// Increments pageNumber and requests that page. A separate 1 s timer then rebinds and
			// scrolls the list, using whatever listfi holds at that moment.
			@Override
			public void onLoadMore() {
				// 模拟网络请求
				new Thread() {
					public void run() {
						SystemClock.sleep(1000);
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// After 1 s the list is rebound and scrolled to the first appended
								// row.
								listview1.completePullRefresh();
								// Setting the adapter again sends the list back to the top, which
								// is why setSelection follows it.
								myListAdapter1.notifyDataSetChanged();
								listview1.setAdapter(myListAdapter1);
								if (listfi != null) {
									listview1.setSelection(listfi.size());
								}
								listview1.setVisibility(View.VISIBLE);
							}
						});
					};
				}.start();
				// The increment happens before the request; if the page fails, getDetailsTwo sets
				// pageNumber back to the requested page minus one.
				pageNumber++;
				getDetailsTwo("1", pageNumber);
			}
		});
		listview2.setOnLoadMoreListener(new PushRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 模拟网络请求
				new Thread() {
					public void run() {
						SystemClock.sleep(1000);
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Same timed rebind as the first list, with the incoming-call
								// adapter and the listse snapshot.
								listview2.setOnLoadMoreComplete();
								myListAdapter2.notifyDataSetChanged();
								listview2.setAdapter(myListAdapter2);
								if (listse != null) {
									listview2.setSelection(listse.size());
								}
								listview2.setVisibility(View.VISIBLE);
							}
						});
					};
				}.start();
				pageNumber++;
				getDetailsTwo("2", pageNumber);
			}
		});
		listview3.setOnLoadMoreListener(new PushRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 模拟网络请求
				new Thread() {
					public void run() {
						SystemClock.sleep(1000);
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listview3.setOnLoadMoreComplete();
								myListAdapter3.notifyDataSetChanged();
								listview3.setAdapter(myListAdapter3);
								if (listth != null) {
									listview3.setSelection(listth.size());
								}
								listview3.setVisibility(View.VISIBLE);
							}
						});
					};
				}.start();
				pageNumber++;
				getDetailsTwo("3", pageNumber);
			}
		});
	}

	/**
	 * The tracing engine's enter call is matched by an exit call on every path, including the
	 * early return.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// Edit mode opens only when at least one tab has rows; otherwise a toast is shown and
			// the flag stays false.
			if (list1.size() == 0 && list2.size() == 0 && list3.size() == 0) {
				showToast("没有使用记录，快先去体验一下吧");
				isBianji = false;
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			isBianji = true;
			title_left.setVisibility(View.GONE);
			deleteAll.setVisibility(View.VISIBLE);
			title_right.setVisibility(View.GONE);
			deleteFinish.setVisibility(View.VISIBLE);
			// Adapters are notified so getView reads isBianji again and shows the delete icons;
			// tabs with empty lists are skipped.
			if (!list1.isEmpty()) {
				myListAdapter1.notifyDataSetChanged();
			}
			if (!list2.isEmpty()) {
				myListAdapter2.notifyDataSetChanged();
			}
			if (!list3.isEmpty()) {
				myListAdapter3.notifyDataSetChanged();
			}
			break;
		case R.id.btn_cancle:
			dialog.cancel();
			break;
		case R.id.delete_all:
			showMyDialog();
			break;
		case R.id.delete_finish:
			deleteFinish();
			break;
		case R.id.btn_delete:
			// The tab shown when the dialog is confirmed decides what gets cleared: index 0 maps
			// to type "1", 1 to "2" and 2 to "3".
			int currentItem = record_viewpager.getCurrentItem();
			Logger.debug("delCallRecords", "-------currentItem-------"
					+ currentItem);
			if (currentItem == 0) {
				// The delete request with ids "all" is sent and the local list is cleared at once,
				// without waiting for the reply.
				delCallRecords("1", "all");
				if (!list1.isEmpty()) {
					deleteAllItem(list1, myListAdapter1);
					myListAdapter1.notifyDataSetChanged();
				}
			} else if (currentItem == 1) {
				delCallRecords("2", "all");
				if (!list2.isEmpty()) {
					deleteAllItem(list2, myListAdapter2);
					myListAdapter2.notifyDataSetChanged();
				}
			} else if (currentItem == 2) {
				delCallRecords("3", "all");
				if (!list3.isEmpty()) {
					deleteAllMessageItem();
					myListAdapter3.notifyDataSetChanged();
				}
			}
			// Confirming always closes the dialog and leaves edit mode, even for an empty tab.
			dialog.cancel();
			deleteFinish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Leaves edit mode, puts the normal title bar back and notifies the adapters of non-empty
	 * lists so their rows hide the delete icon.
	 */
	private void deleteFinish() {
		isBianji = false;
		deleteFinish.setVisibility(View.GONE);
		title_right.setVisibility(View.VISIBLE);
		deleteAll.setVisibility(View.GONE);
		title_left.setVisibility(View.VISIBLE);
		if (!list1.isEmpty()) {
			myListAdapter1.notifyDataSetChanged();
		}
		if (!list2.isEmpty()) {
			myListAdapter2.notifyDataSetChanged();
		}
		if (!list3.isEmpty()) {
			myListAdapter3.notifyDataSetChanged();
		}
	}

	/**
	 * Adapter for the two call tabs. page picks list1 or list2 at construction, and only page 1
	 * and page 2 fill rows in getView. Removals made through that same list show after
	 * notifyDataSetChanged.
	 */
	public class MyListAdapter extends BaseAdapter {
		private int page;
		private List<XhUseDetailsItem> adapterList;

		/**
		 * The list reference is copied here, so reassigning list1 or list2 later needs a new
		 * adapter, which getDetails builds.
		 */
		public MyListAdapter(int page) {
			this.page = page;
			if (page == 1) {
				adapterList = list1;
			} else if (page == 2) {
				adapterList = list2;
			} else if (page == 3) {
				adapterList = list3;
			}
		}

		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through a ViewHolder stored in the view's tag and applies the skin on
		 * each bind. The delete icon shows only in edit mode. The icon's listener is set again on
		 * each bind so the captured position matches the row the recycled view now shows.
		 */
		@Override
		public View getView(final int position,
				View convertView, ViewGroup parent) {
			// 判断布局是否为空，为空则加载布局
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.userecord_details_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.usetime1 = (TextView) convertView
						.findViewById(R.id.use_time1);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.use_time = (TextView) convertView
						.findViewById(R.id.use_time);
				holder.del = (ImageView) convertView.findViewById(R.id.item_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Applied on every bind because a recycled view may have been styled before a skin
			// change.
			SkinManager.getInstance().injectSkin(convertView);
			// 判断一下是不是编辑状态，如果是编辑状态就显示删除按钮
			if (isBianji) {
				holder.del.setVisibility(View.VISIBLE);
			} else {
				holder.del.setVisibility(View.GONE);
			}
			// 如果一条数据都没有的话，直接让title中的右上角设置为不可见不可点
			if (page == 1) {
				if (list1.size() > 0) {
					holder.name.setText(adapterList.get(position).callName);
					holder.time.setText(adapterList.get(position).callDate);
					holder.use_time.setText("呼出");
					holder.usetime1.setText(adapterList.get(position).callTime
							+ "秒");
					holder.number.setText(adapterList.get(position).phoneNum);

					// Deletes one row: the server request uses that row's id, then the row is
					// removed locally by position.
					holder.del.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							// The id is read before deleteCallItem removes the row, since removal
							// shifts later rows down by one.
							delCallRecords("1", adapterList.get(position).id);
							deleteCallItem(list1, myListAdapter1, position);
							NBSEventTraceEngine.onClickEventExit();
						}
					});
				} else {
					title_right.setVisibility(View.GONE);
				}
			} else if (page == 2) {
				if (list2.size() > 0) {
					holder.name.setText(adapterList.get(position).callName);
					holder.time.setText(adapterList.get(position).callDate);
					holder.use_time.setText("呼入");
					holder.usetime1.setText(adapterList.get(position).callTime
							+ "秒");
					holder.number.setText(adapterList.get(position).phoneNum);

					holder.del.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							delCallRecords("2", adapterList.get(position).id);
							deleteCallItem(list2, myListAdapter2, position);
							NBSEventTraceEngine.onClickEventExit();
						}
					});
				} else {
					title_right.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView name, time, usetime1, number, use_time;
			public ImageView del;
		}
	}

	/**
	 * Adapter for the messages tab. It reads the list3 field directly and shows the row's count
	 * with "条" in place of a call duration.
	 */
	public class MyListMessageAdapter extends BaseAdapter {
		public class ViewHolder {
			public TextView name, time, usetime1, number, use_time;
			public ImageView del;
		}

		@Override
		public int getCount() {
			// Reading the field on each call means a new list3 from getDetails is seen after the
			// next notify.
			return list3.size();
		}

		@Override
		public Object getItem(int position) {
			return list3.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.userecord_detailsmessage_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.usetime1 = (TextView) convertView
						.findViewById(R.id.use_time1);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.use_time = (TextView) convertView
						.findViewById(R.id.use_time);
				holder.del = (ImageView) convertView.findViewById(R.id.item_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SkinManager.getInstance().injectSkin(convertView);
			if (isBianji) {
				holder.del.setVisibility(View.VISIBLE);
			} else {
				holder.del.setVisibility(View.GONE);
			}
			if (list3.size() > 0) {
				holder.name.setText(list3.get(position).callName);
				holder.time.setText(list3.get(position).callDate);
				holder.number.setText(list3.get(position).phoneNum);
				// The count is the number of messages in the record, where the call adapter shows
				// seconds.
				holder.usetime1.setText(list3.get(position).count + "条");
				
			} else {
				title_right.setVisibility(View.GONE);
			}
			// Set on every bind, like the call adapter, so the captured position belongs to the
			// row on screen.
			holder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					delCallRecords("3", list3.get(position).id);
					deleteMessageItem(list3, myListAdapter3, position);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return convertView;
		}
	}

	/**
	 * Serves a fixed list of pre-inflated page views. Each page's key object is its view, so
	 * isViewFromObject is a plain identity test.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		/**
		 * The list is kept, not copied, so later changes to viewpagerList would change what the
		 * pager shows.
		 */
		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		/**
		 * instantiateItem returns the view itself as the key, so identity is the right match.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so recreating the activity starts again on the first tab.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Drives the tab header when the page changes; only onPageSelected does any work.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			// Paired with the exit call at the end of the method.
			NBSEventTraceEngine.onPageSelectedEnter(position, this);
			if (textViewW == 0) {
				// The call tab's width is read lazily because views have no width before layout.
				// Every tab offset is a multiple of it, so the tabs must be equally wide for the
				// underline to line up.
				textViewW = call.getWidth();
			}
			// 这里设置一个物理移动动画 开始位置，移动到的位置，y轴方向不动，只是x轴
			Animation animation = new TranslateAnimation(textViewW * currIndex,
					textViewW * (position), 0, 0);
			// currIndex is updated only after the animation is built, because the start offset
			// needs the old index; with a width of 240, going from tab 0 to tab 2 slides from 0 to
			// 480.
			currIndex = position;
			animation.setFillAfter(true);// true表示图片停在动画结束位置
			animation.setDuration(300);// 这里设置图标滑动的时间
			record_tabhost.startAnimation(animation);
			setTextTitleSelectedColor(position);
			setImageViewWidth(textViewW);
			// After a switch the counter follows the pages already shown on the selected tab.
			List<XhUseDetailsItem> shown = position == 0 ? list1 : (position == 1 ? list2 : list3);
			// This rounds up to whole pages: 45 rows gives (45+19)/20 = 3, and an empty list gives
			// 0, so the next load-more asks for page 1.
			pageNumber = (shown.size() + 19) / 20;
			NBSEventTraceEngine.onPageSelectedExit();
		}

		/**
		 * This method will be invoked when the current page is scrolled,
		 * either as part of a programmatically initiated smooth scroll or a
		 * user initiated touch scroll.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Called when the scroll state changes.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	;

	/**
	 * Maps a tab header to its pager index; setCurrentItem then fires onPageSelected when the page
	 * actually changes.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Scrolls the pager with its default animation.
			record_viewpager.setCurrentItem(index);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Builds a new bottom-anchored, full-width dialog on each call. Its two buttons are wired to
	 * this activity, and the dialog and button fields are overwritten each time.
	 */
	private void showMyDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.userecorddeails_dialog_delete_all, null);
		btndelete = (Button) view.findViewById(R.id.btn_delete);
		btncancle = (Button) view.findViewById(R.id.btn_cancle);
		btndelete.setOnClickListener(this);
		btncancle.setOnClickListener(this);
		// The style and the window animation come from app resources that are not defined here.
		dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
		// 先把下拉菜单布局加载到dialog上
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 再将dialog加载的window上
		Window window = dialog.getWindow();
		// 定义dialog的动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.gravity = Gravity.BOTTOM;
		lp.y = 0; // 新位置Y坐标
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Applies the changed attributes so gravity, position and size take effect before show.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	/**
	 * Removes the row at position and refreshes; position must be a valid index in the list, or
	 * remove throws.
	 */
	private void deleteMessageItem(List list, MyListMessageAdapter listAdapter,
			int position) {
		list.remove(position);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the given list and notifies its adapter. The list must be the one that adapter holds,
	 * or the screen will not change.
	 */
	private void deleteAllItem(List list, MyListAdapter listAdapter) {
		list.clear();
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Uses the list3 and myListAdapter3 fields directly, so myListAdapter3 must already have been
	 * built.
	 */
	private void deleteAllMessageItem() {
		list3.clear();
		myListAdapter3.notifyDataSetChanged();
	}

	/**
	 * Same as deleteMessageItem, for the call adapters.
	 */
	private void deleteCallItem(List list, MyListAdapter listAdapter,
			int position) {
		list.remove(position);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置选中标签的文字颜色
	 * 
	 * @param position
	 */
	private void setTextTitleSelectedColor(int position) {
		// The pager's child count drives the loop, which only works while it equals the number of
		// tab headers; with all three pages attached, both are 3.
		int viewPagerChildCount = record_viewpager.getChildCount();
		int skin_color = SkinManager.getInstance().getColor("fenhong_button");// 换肤
		// A result of 0 or -1 falls back to the theme colour string; -1 is also opaque white as an
		// ARGB int, so a white skin colour takes the fallback too.
		if (skin_color == 0 || skin_color == -1) {
			skin_color = Color.parseColor(MyApplication.communicationManager.themeColor);
		}
		color = skin_color;
		int colorUnSelector = Color.parseColor("#666666");
		// The selected tab gets the skin colour and the rest get grey.
		for (int i = 0; i < viewPagerChildCount; i++) {
			LinearLayout layout = (LinearLayout) record_linearlayout_withoutline
					.getChildAt(i);
			TextView childView = (TextView) layout.getChildAt(0);
			if (position == i) {
				childView.setTextColor(color);
			} else {
				childView.setTextColor(colorUnSelector);
			}
		}
	}

	/**
	 * text转动画一起动，imageview跟随动
	 */
	private void setImageViewWidth(final int width) {
		// Returns early when the width already matches, which avoids a layout pass on every page
		// change.
		if (width == record_tabhost.getWidth())
			return;
		// The cast requires record_tabhost to sit in a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) record_tabhost
				.getLayoutParams();
		layoutParams.width = width;
		record_tabhost.setLayoutParams(layoutParams);
	}

	/**
	 * 初始化横线的偏移量，无动画
	 */
	@SuppressWarnings("unused")
	private void InitImageView() {
		// Gives the underline image a zero translation, so it sits at its origin with no
		// animation.
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		record_tabhost.setImageMatrix(matrix);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so SkinManager stops holding this activity.
		SkinManager.getInstance().unregister(this);
	}
}
