/*
 * Renders the secondary-number home screen as a fragment and keeps it in step with several
 * asynchronous server tasks that read and write the shared static state in MyApplication.
 * onCreateView inflates the layout and sets up the WeChat API and a Volley queue. onViewCreated
 * then binds views, registers click handlers and starts the in-transit, location, account-info and
 * unread-notice requests, whose callbacks update globals and views. onResume and onHiddenChanged
 * repeat the requests only while xiaohaoInfo.needRefresh is true; a successful account query
 * clears it and a failure sets it. onClick sends taps to other activities, the purchase flow, a
 * bottom "more" dialog and WeChat sharing.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.webview.MiHaoOnLineService;
import com.evlevio.mihao.common.webview.MiHaoStrategy;
import com.evlevio.mihao.communication.response.GetLocationByphoneNbrInfoResponse;
import com.evlevio.mihao.communication.response.GetNoreadNoticesCountResponse;
import com.evlevio.mihao.communication.response.IsOnthewayResponse;
import com.evlevio.mihao.communication.response.MHWeixinUrlResponse;
import com.evlevio.mihao.communication.response.QueryHuoTiResponse;
import com.evlevio.mihao.communication.response.XhMainInfoResponse;
import com.evlevio.mihao.communication.task.BaseTask;
import com.evlevio.mihao.communication.task.GetLocationByPhoneNbrTask;
import com.evlevio.mihao.communication.task.GetNoreadNoticesCountTask;
import com.evlevio.mihao.communication.task.MainInfoTask;
import com.evlevio.mihao.communication.task.OnTheWayTask;
import com.evlevio.mihao.communication.task.QueryHuoTiTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.WeixinUrlTask;
import com.evlevio.mihao.onekeyshare.OneKeyShareDialog;
import com.evlevio.mihao.onekeyshare.OneKeyShareTheme;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.RoundImageView;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.message.MessageStore;
import com.evlevio.mihao.xiaohao.newcardaprove.NewIdentityAproveSuccess;
import com.evlevio.mihao.xiaohao.newcardaprove.NewIdentityAproving;
import com.evlevio.mihao.xiaohao.newcardaprove.NewCardapproveDao;
import com.evlevio.mihao.xiaohao.t9search.CallLogDao;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ultrapower.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的小号
 */
public class MihaoMain extends BasePromotionFragment implements
		View.OnClickListener, IWXAPIEventHandler {
	/**
	 * Holds only the layout of the "more" menu, replaced on every creatMoreView call; onCreateView
	 * and showDialog use locals of the same name instead.
	 */
	private View view;
	private LinearLayout mainbutton;
	private ImageView mRightBtn, back;
	private RelativeLayout rl_set, rl_my_details, rl_my_disturb, rl_my_disturb2,
			rl_my_shut_down, rl_my_renew;
	private RelativeLayout purchase, continue_purchase,purchase_zaitu;
	private TextView mihao_name, mihao_number, daysLeft, sms, main_number;
	private InputMethodManager manager;
	private AuthDialog mNetWorkDialog;
	private Dialog dialog;
	private Intent intent;
	private Bitmap bitmap;
	private Button cancle;
	private CallLogDao callLogDao;
	private MessageLogDao messageLogDao;
	private NoticeLogDao noticeLogDao;
	private MessageStore messageDao;
	/**
	 * Persisted one-shot flag: once it is true, the caller-distinguish tips are not shown again.
	 */
	private boolean mihaoMainTips;
	private MainActivity mainActivity;
	/**
	 * Keeps a reference to the most recent account-info task started by queryXhInfo.
	 */
	protected BaseTask requestTask;
	private TextView xh_city, buytext,rebuytext, buyhistory, textview;
	private ImageView mihao_tishi,mihao_tishi_xuding, mihao_line, mihao_image, xh_image,renew_img,continue_renew_img;
	private ImageView disturb_img1, disturb_img2;
	private TextView mihao_place;
	private TextView red;
	private RoundImageView myface;
	private RequestQueue mRequestQueue;
	/**
	 * Result of the latest getBetweenDays call; if parsing fails, that method returns whatever
	 * value was stored before, 0 at first.
	 */
	private long daysBetween;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A local, not the field; views in initView are found through getView(), which only
		// returns this layout after onCreateView has returned, so binding waits for onViewCreated.
		View view = inflater.inflate(R.layout.mihao_main, container, false);
		// The default is false, so the tips in onViewCreated are shown on the first visit of a
		// fresh install.
		mihaoMainTips = (Boolean) PreferenceUtils
				.get(getActivity(), "mihaoMainTips", false);
		mainActivity = (MainActivity) getActivity();
		// This bar belongs to the hosting activity, not to this fragment's layout, and is made
		// visible again each time the fragment is shown.
		mainbutton = (LinearLayout) getActivity().findViewById(
				R.id.mainbutton);
		mainbutton.setVisibility(View.VISIBLE);
		mRightBtn = (ImageView) view.findViewById(R.id.advance_button);
		back = (ImageView) view.findViewById(R.id.back);
		mRightBtn.setVisibility(View.VISIBLE);
		// Both share cases in onClick call api.isWXAppInstalled, so the API must exist before any
		// tap reaches them.
		api = WXAPIFactory.createWXAPI(getActivity(), APP_ID);
		api.registerApp(APP_ID);
		red =(TextView) view.findViewById(R.id.red);
		mRightBtn.setImageResource(R.drawable.mihao_more);
		mRightBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		// Used only by getHeadBitmap and stopped in onDestroyView, so requests still pending when
		// the view goes away are not delivered.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		// A listener on the root makes it clickable, so taps on empty parts of the page stop here
		// rather than passing through; the body only reports the tap to the tracing engine.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v,this);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 消息监听
		IntentFilter intent = new IntentFilter();
		// Must match the action string compared in mReceiver.onReceive.
		intent.addAction("$user.renewed.the.package");
		// Paired with the unregister call in onViewCreated's counterpart onDestroyView; a view
		// recreated without it would register the receiver twice.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mReceiver, intent);
		// The four stores are created before queryXhInfo runs, because its failure branch for the
		// X1xx/X2xx codes calls deleteAll on them.
		messageLogDao = new MessageLogDao(getActivity());
		noticeLogDao = new NoticeLogDao(getActivity());
		callLogDao = new CallLogDao(getActivity());
		messageDao = new MessageStore(getActivity());
		// initView must come first: initEvent and every task callback below write to the views it
		// binds. isOntheway runs before initData reloads the phone number from preferences, so it
		// sees the value already held in communicationManager.
		initView();
		initEvent();
		isOntheway();
		initName();
		initData();
		GetLocationByphoneNbrInfo();
		queryXhInfo();
		// Runs only until the flag is persisted; the field is also set so this instance does not
		// repeat it.
		if (!mihaoMainTips) {
			mainActivity.showDistinguishCallerTips();
			PreferenceUtils.put(getActivity(), "mihaoMainTips",
					true);
			mihaoMainTips = true;
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// needRefresh is cleared by a successful queryXhInfo and set again by its failure
			// path; any exception from the global model is printed so initName below still runs.
			if (MyApplication.userModel.xiaohaoInfo.needRefresh) {
				getNoreadNoticesCount();
				isOntheway();
				queryXhInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called on every resume, whether or not a refresh was needed, so a nickname changed on
		// another screen shows up here.
		initName();
	}

	@Override
	public void onDestroyView() {
		// Undoes the registration from onViewCreated.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroyView();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("$user.renewed.the.package".equals(action)) {
				}
			}
		}
	};

	/**
	 * Returns null when the uri cannot be opened or decoded; the exception is printed and not
	 * rethrown.
	 */
	private Bitmap getBitmapByUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(getActivity()
                    .getContentResolver().openInputStream(uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Fragment隐藏状态改变时回调
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the hidden-to-shown transition refreshes; hiding does nothing beyond the superclass
		// call.
		if (!hidden) {
			// This fragment have been shown , need to refresh it's ui
			mainbutton.setVisibility(View.VISIBLE);
			if (MyApplication.userModel.xiaohaoInfo.needRefresh) {
				GetLocationByphoneNbrInfo();
				isOntheway();
				queryXhInfo();
				getNoreadNoticesCount();
			}
		}
	}

	/**
	 * A null or empty nickname is shown as a single space. An exception, for example from an
	 * unbound mihao_name or a missing user model, is ignored.
	 */
	public void initName() {
		try {
			mihao_name
					.setText(TextUtils.isEmpty(MyApplication.userModel.xiaohaoInfo.nickName) ? " "
							: MyApplication.userModel.xiaohaoInfo.nickName);
		} catch (Exception e) {
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Binds every view used by the callbacks, fills the place and main number from
	 * communicationManager, then starts the unread-notice request and attaches user identifiers to
	 * crash reports.
	 */
	private void initView() {
		manager = (InputMethodManager) getActivity().getSystemService(
				MainActivity.INPUT_METHOD_SERVICE);
		myface = findView(getView(), R.id.myface);
		main_number = findView(getView(), R.id.main_number);
		mihao_place = findView(getView(), R.id.mihao_place);
		daysLeft = findView(getView(), R.id.daysLeft);
		sms = findView(getView(), R.id.sms);
		purchase = findView(getView(), R.id.purchase);
		purchase_zaitu = findView(getView(), R.id.purchase_zaitu);
		continue_purchase = findView(getView(), R.id.continue_purchase);
		rl_my_renew = findView(getView(), R.id.rl_my_renew);
		rl_set = findView(getView(), R.id.rl_set);
		mihao_name = findView(getView(), R.id.mihao_name);
		mihao_tishi = findView(getView(), R.id.mihao_tishi);
		mihao_tishi_xuding = findView(getView(), R.id.mihao_tishi_xuding);
		mihao_line = findView(getView(), R.id.mihao_line);
		mihao_image = findView(getView(), R.id.mihao_image);
		mihao_number = findView(getView(), R.id.mihao_number);
		rl_my_details = findView(getView(), R.id.rl_my_details);
		rl_my_disturb = findView(getView(), R.id.rl_my_disturb);
		rl_my_shut_down = findView(getView(), R.id.rl_my_shut_down);
		buytext = findView(getView(), R.id.buytext);
		renew_img=findView(getView(), R.id.renew_img);
		rebuytext = findView(getView(), R.id.rebuytext);
		continue_renew_img=findView(getView(), R.id.continue_renew_img);
		buyhistory = findView(getView(), R.id.buyhistory);
		disturb_img2 = findView(getView(), R.id.disturb_img2);
		disturb_img1 = findView(getView(), R.id.disturb_img1);
		textview = findView(getView(), R.id.textview);
		mihao_place.setText(MyApplication.communicationManager.city + "");
		main_number.setText(MyApplication.communicationManager.phoneNumber);
		myface.setOnClickListener(this);
		xh_image = findView(getView(), R.id.xh_image);
		xh_city = findView(getView(), R.id.xh_city);
		// onResume only repeats this request when needRefresh is set, so the first fetch happens
		// here.
		getNoreadNoticesCount();
		// Appending "" turns a null number or id into text before it is handed to the crash agent.
		NBSAppAgent.setUserCrashMessage("主号",
				MyApplication.communicationManager.phoneNumber + "");
		NBSAppAgent.setUserCrashMessage("小号",
				MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber + "");
		NBSAppAgent.setUserCrashMessage("UserId",
				MyApplication.communicationManager.userId + "");
	}

	/**
	 * Rebuilds the bottom menu from scratch on each call, so each opening of the menu starts a new
	 * share-link request.
	 */
	private void creatMoreView() {
		view = getActivity().getLayoutInflater().inflate(R.layout.mihao_more,
				null);
		ImageView sendtofriends = (ImageView) view
				.findViewById(R.id.sendtofriends);
		ImageView share = (ImageView) view.findViewById(R.id.share);
		ImageView advices = (ImageView) view.findViewById(R.id.advices);
		ImageView aboutus = (ImageView) view.findViewById(R.id.aboutus);
		ImageView score = (ImageView) view.findViewById(R.id.score);
		ImageView online_service = (ImageView) view
				.findViewById(R.id.online_service);
		Button canclebutton = (Button) view
				.findViewById(R.id.mihao_canclebutton);
		// url is filled in asynchronously. A share tapped before the response arrives, or after
		// an empty url in the response, is refused.
		url = null;
		getWeiXinUrl();// 获取微信分享链接
		// 注册各控件的点击事件
		sendtofriends.setOnClickListener(this);
		share.setOnClickListener(this);
		advices.setOnClickListener(this);
		aboutus.setOnClickListener(this);
		score.setOnClickListener(this);
		online_service.setOnClickListener(this);
		canclebutton.setOnClickListener(this);
		// 创建Dialog
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 获得window对象
		Window window = dialog.getWindow();
		// 设置dialog从底部弹出
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 获得window窗口的属性
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置窗口宽度为充满全屏
		lp.x = 0;
		// Bottom gravity with zero offsets and full width makes the menu slide up as a sheet
		// across the screen, using the animation set above.
		lp.gravity = Gravity.BOTTOM;
		lp.y = 0;
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// 将属性设置给窗体
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
	}

	/**
	 * Memory cache for Volley's ImageLoader, keyed by url. Its size is counted in bytes with a 2
	 * MB cap (2 * 1024 * 1024 = 2,097,152), and LruCache evicts the least recently used entries
	 * when that cap is passed.
	 */
	public class BitmapCache implements ImageLoader.ImageCache {

		private int max = 2 * 1024 * 1024;

		private LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(max) {

			@Override
			protected int sizeOf(String key, Bitmap value) {

				// Bytes held by the bitmap's pixels: a 300x200 ARGB_8888 image has 1,200 bytes per
				// row, so 240,000 bytes, and about 8 such images fit under the cap.
				int count = value.getRowBytes() * value.getHeight();

				return count;

			}

		};

		@Override
		public Bitmap getBitmap(String url) {
			return lruCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			lruCache.put(url, bitmap);
		}
	}

	/**
	 * Downloads the avatar scaled to fit within 300x200 as ARGB_8888 and stores it in
	 * communicationManager.headImage for other screens; a failed request is ignored and the
	 * previous image is kept.
	 */
	private void getHeadBitmap(String urlPath) {
		ImageRequest request = new ImageRequest(urlPath,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						MyApplication.communicationManager.headImage = response;

						Logger.log("头像", ""
								+ MyApplication.communicationManager.headImage);
					}
				}, 300, 200, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}

		);

		mRequestQueue.add(request);

	}

	/**
	 * An empty url shows the bundled transparent face and clears the global url; otherwise the url
	 * is handed to myface to load and kept in communicationManager.headImageUrl.
	 */
	private void loadHeadImage(String headUrl) {
		if (TextUtils.isEmpty(headUrl)) {
			myface.setImageResource(R.drawable.xiaohao_toumingface);
			MyApplication.communicationManager.headImageUrl = "";
		} else {
			myface.execute(headUrl);
			MyApplication.communicationManager.headImageUrl = headUrl;
		}
	}

	// 分享
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Created in onCreateView and used by both WeChat share cases in onClick.
	 */
	private IWXAPI api;
	private WXMediaMessage mediaMessage;
	private WXWebpageObject webpage;
	private SendMessageToWX.Req req;
	/**
	 * Stays null until getWeiXinUrl succeeds with a non-empty link; the share cases refuse to send
	 * while it is empty.
	 */
	private String url;

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	// 与微信进行通信之后的回调
	public void onResp(BaseResp resp) {
	}

	/**
	 * Only the views bound in initView get this fragment as listener here; the menu buttons are
	 * wired in creatMoreView and the avatar in initView.
	 */
	private void initEvent() {
		rl_set.setOnClickListener(this);
		rl_my_renew.setOnClickListener(this);
		continue_purchase.setOnClickListener(this);
		purchase.setOnClickListener(this);
		purchase_zaitu.setOnClickListener(this);
		rl_my_details.setOnClickListener(this);
		rl_my_disturb.setOnClickListener(this);
		rl_my_shut_down.setOnClickListener(this);

	}

	/**
	 * Replaces the in-memory phone number with the stored "UserPhoneNbr" value, "" if none, which
	 * later gates the location, notice and in-transit requests. Exceptions are printed and the
	 * rest of the method is skipped.
	 */
	private void initData() {
		try {
			MyApplication.communicationManager.phoneNumber = (String) PreferenceUtils
					.get(MyApplication.appContext,
							"UserPhoneNbr", "");
			main_number.setText("" + MyApplication.communicationManager.phoneNumber);
			mihao_name
					.setText(TextUtils.isEmpty(MyApplication.userModel.xiaohaoInfo.nickName) ? " "
							: MyApplication.userModel.xiaohaoInfo.nickName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用小号新接口
	 */
	public void queryHuoTiStatus(String dqId) {
		// The progress indicator is shown because this request is started directly by the purchase
		// tap.
		QueryHuoTiTask task = new QueryHuoTiTask(getActivity());
		task.setShowProgress(true);
		task.setDqId(dqId);
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object resp) {
				if (resp instanceof QueryHuoTiResponse) {
					QueryHuoTiResponse chargeOperatorRes = (QueryHuoTiResponse) resp;
					// The response values are copied into global fields of MyApplication, which
					// the branch below and other screens read.
					MyApplication.userLevel = chargeOperatorRes.huoTiStatus;
					MyApplication.lastError = chargeOperatorRes.dqId;
					MyApplication.userName = chargeOperatorRes.idCard;
					MyApplication.userToken = chargeOperatorRes.name;
					Logger.log("新活体",chargeOperatorRes.dqId+"----"+chargeOperatorRes.huoTiStatus);
					// Status "0", "2" or "4" opens the purchase flow, "1" opens the in-progress
					// screen and "3" the success screen; any other value does nothing.
					if ("0".equals(MyApplication.userLevel)
							|| "2".equals(MyApplication.userLevel)
							|| "4".equals(MyApplication.userLevel)) {
						gotoSelectVirtualPno();
					} else if ("1".equals(MyApplication.userLevel)) {
						// The in-progress screen gets the serial number passed into this method,
						// while the success screen below gets the one returned by the server.
						gotoAproving(dqId);
					}else if ("3".equals(MyApplication.userLevel)) {
						gotoAproveSuccess(MyApplication.lastError);
					}
				}
			}
			@Override
			public void onFail(Object resp) {
				// Only a typed response produces the network toast; a failure delivered with any
				// other object is silent.
				if (resp instanceof QueryHuoTiResponse) {
					QueryHuoTiResponse chargeOperatorRes = (QueryHuoTiResponse) resp;
					showToast("网络异常");
				}
			}
		});

		task.execute();
	}
	/**
	 * The serial number travels to the next activity as the "liushuiNum" extra, as it does for
	 * gotoAproving.
	 */
	private void gotoAproveSuccess(String liushuiNum) {
		Intent intent = new Intent(getActivity(),NewIdentityAproveSuccess.class);
		intent.putExtra("liushuiNum", liushuiNum);
		startActivity(intent);
	}
	private void gotoAproving(String liushuiNum) {
		Intent intent = new Intent(getActivity(),NewIdentityAproving.class);
		intent.putExtra("liushuiNum", liushuiNum);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Every path leaves the switch by break, including the early breaks in the share cases, so
		// the matching exit call at the end always runs.
		NBSEventTraceEngine.onClickEventEnter(v,this);
		Intent intentMore;
		switch (v.getId()) {
		case R.id.back:
			// FLAG_ACTIVITY_SINGLE_TOP reuses the notice activity if it is already on top instead
			// of stacking a second copy.
			intentMore = new Intent(getActivity(), MihaoNotice.class);
			intentMore.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getActivity().startActivity(intentMore);
			break;
		case R.id.advance_button:
			showMore();
			break;
		case R.id.myface:
			intent = new Intent(getActivity(), MihaoSet.class);
			startActivity(intent);
			break;
		case R.id.rl_my_renew: {
			// An empty or null main number is sent as "" so the recharge screen always receives a
			// string extra.
			intent = new Intent(getActivity(), ReCharageMain.class);
			intent.putExtra(
					"userchooseNumber",
					TextUtils.isEmpty(MyApplication.communicationManager.phoneNumber) ? ""
							: MyApplication.communicationManager.phoneNumber);
			startActivity(intent);
		}
			break;
		case R.id.rl_my_details:
			// With no secondary number stored, a toast is shown instead of opening the usage
			// records.
			if (TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {
				CustomToast.makeText(MyApplication.appContext, "您暂无小号~", Toast.LENGTH_SHORT)
						.show();
			} else
				startActivity(new Intent(getActivity(), MHUseRecordActivity.class));
			break;
		case R.id.rl_my_disturb:
			startActivity(new Intent(getActivity(), MHOrderDetails.class));
			break;
		case R.id.rl_my_shut_down:
			startActivity(new Intent(getActivity(), MihaoChangeSkin.class));
			break;
		case R.id.rl_set:
			intent = new Intent(getActivity(), MihaoSet.class);
			startActivity(intent);
			break;
		case R.id.purchase:
			if(MyApplication.communicationManager.elecMobile){
				// Telecom users go through the identity-status query with the serial number stored
				// for their user id (as BackUpSuccess stores it). Everyone else is sent to NotTelecomActivity.
				MyApplication.lastError=NewCardapproveDao.getInstance().getLiushuiNum(MyApplication.communicationManager.userId);
				// lastError here holds the stored serial number, which is then passed to the
				// status query as dqId.
				queryHuoTiStatus(MyApplication.lastError);
			}else{
			intent = new Intent(getActivity(), NotTelecomActivity.class);
			startActivity(intent);}
			break;
		case R.id.continue_purchase:
			gotoSelectVirtualPno();
			break;
		case R.id.sendtofriends: // 发送给朋友
			// Both share cases build the same web-page message; they differ only in req.scene.
			if (api.isWXAppInstalled()) {
				if (TextUtils.isEmpty(url)) {
					Toast.makeText(MyApplication.appContext, "分享链接获取中，请稍后再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// The menu closes only once the link is available; when the link is missing, it
				// stays open so the user can try again.
				dialog.cancel();
				webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				mediaMessage = new WXMediaMessage(webpage);
				mediaMessage.title = "小号 为你的隐私加把锁";
				mediaMessage.description = "无需换机再增一号，百变身份任意切换，打车、租房买卖、二手交易、网购、陌生人，就用小号\n";
				bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_xiaoh1);
				mediaMessage.thumbData = WxUtil.bmpToByteArray(bitmap, true);
				req = new SendMessageToWX.Req();
				// The transaction tag is "webpage" followed by the current milliseconds, for
				// example "webpage12345", so each request gets its own tag.
				req.transaction = buildTransaction("webpage");
				req.message = mediaMessage;
				// WXSceneSession sends to a chat. The moments case below uses WXSceneTimeline.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			} else {
				Toast.makeText(MyApplication.appContext, " 微信不可用",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.share: // 分享朋友圈
			if (api.isWXAppInstalled()) {
				if (TextUtils.isEmpty(url)) {
					Toast.makeText(MyApplication.appContext, "分享链接获取中，请稍后再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
				dialog.cancel();
				webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				mediaMessage = new WXMediaMessage(webpage);
				mediaMessage.title = "小号 为你的隐私加把锁";
				mediaMessage.description = "无需换机再增一号，百变身份任意切换，打车、租房买卖、二手交易、网购、陌生人，就用小号\n";
				bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
						R.drawable.icon_xiaoh1);
				mediaMessage.thumbData = WxUtil.bmpToByteArray(bitmap, true);
				req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = mediaMessage;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			} else {
				Toast.makeText(MyApplication.appContext, " 微信不可用",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.advices:
			// Unlike the about, score and service items, this one leaves the menu dialog open
			// behind the new activity.
			startActivity(new Intent(MyApplication.appContext,
					MihaoAdviceActivity.class));
			break;
		case R.id.aboutus:
			startActivity(new Intent(MyApplication.appContext,
					MihaoAboutUs.class));
			dialog.cancel();
			break;
		case R.id.score: // 打分
			intentMore = new Intent(getActivity(), MiHaoStrategy.class);
			intentMore.putExtra("EXTERN", "");
			// Started for a result with request code 0, with an empty "EXTERN" extra.
			startActivityForResult(intentMore, 0);
			dialog.cancel();
			break;
		case R.id.online_service: // 在线客服
			startActivity(new Intent(getActivity(), MiHaoOnLineService.class));
			dialog.cancel();
			break;
		case R.id.mihao_canclebutton: 
			dialog.cancel();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Builds the one-key share dialog with fixed sample content and shows it on the given context.
	 * showContentEdit false makes it silent, and a null platform leaves the platform choice to the
	 * dialog.
	 */
	public static void showShare(final Context context, String platformToShare, boolean showContentEdit) {

		OneKeyShareDialog oks = new OneKeyShareDialog();
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OneKeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("ShareSDK--Title");
		oks.setTitleUrl("http://mob.com");
		oks.setText("ShareSDK--文本");
		oks.setImageUrl("http://files.example/share/pics/");
		oks.setUrl("http://www.mob.com");
		oks.setComment("分享");
		oks.setSite("ShareSDK");
		oks.setSiteUrl("http://mob.com");
		oks.setVenueName("ShareSDK");
		oks.setVenueDescription("This is a beautiful place!");
		Bitmap logo = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),R.drawable.ic_launcher);
		View.OnClickListener logoListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v,this);
				NBSEventTraceEngine.onClickEventExit();
			}
		};
		oks.show(context);
	}

	// 获取微信分享链接
	public void getWeiXinUrl() {
		WeixinUrlTask task = new WeixinUrlTask(getActivity());
		task.setShowProgress(false);
		task.isOther = MyApplication.communicationManager.isOthers;
		task.userId = MyApplication.communicationManager.userId;
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object resp) {
				if (resp instanceof MHWeixinUrlResponse) {
					MHWeixinUrlResponse ms = (MHWeixinUrlResponse) resp;
					if (!TextUtils.isEmpty(ms.url)) {
						url = ms.url;
						Log.d("WeiXinUrl", ":" + ms.url);
					}
				}
			}

			@Override
			public void onFail(Object resp) {
				if (resp instanceof MHWeixinUrlResponse) {
					MHWeixinUrlResponse ms = (MHWeixinUrlResponse) resp;
					showToast("网络异常");
				}
			}
		});

		task.execute();
	}

	/**
	 * A null type yields just the millisecond count; otherwise the count is appended to the type.
	 */
	private String buildTransaction(final String type) // 与微信交互的函数，他会为此次分享生成一个transaction
	{
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 进入开通流程
	private void gotoSelectVirtualPno() {
		// Opening the purchase flow is delegated to MihaoPurchaseFragment, reached from the
		// purchase status codes and the continue button.
		MihaoPurchaseFragment.gotoPurchaseFragment(getActivity());
	}

	/**
	 * Opens this fragment through the activity helper, identified by its class name in a
	 * PromotionData entry.
	 */
	public static void gotoMihaoMainmFragment(Activity activity) {
		PromotionData di = new PromotionData();
		di.name = MihaoMain.class.getName();
		AliaActivityHelper.getInstance().launchDirect(activity, null, di);
	}

	// 小号主页用户信息
			private void queryXhInfo() {
				// Nothing is requested without a main number; needRefresh then keeps its current
				// value.
				if (TextUtils.isEmpty(MyApplication.communicationManager.phoneNumber))
					return;
				mihao_place.setText(MyApplication.communicationManager.city + "");
			MainInfoTask task = new MainInfoTask(getActivity());
			// Province and city codes come from communicationManager. GetLocationByphoneNbrInfo
			// writes them asynchronously, so on first start this request may still go out with the
			// older codes.
			task.provinceCode = MyApplication.communicationManager.provinceCode;
			task.cityCode = MyApplication.communicationManager.cityCode;
			task.setAccountProvider(MyApplication.communicationManager.getAccountProvider());
			task.setShowProgress(false);
			task.setProgressMessage("正在更新小号信息");
			task.setCallback(new ResultCallback() {
				@Override
				public void onSucc(Object resp) {
					if (resp instanceof XhMainInfoResponse) {
						XhMainInfoResponse ms = (XhMainInfoResponse) resp;
						if (ms.isSuccess()) {
								// "0" means a secondary number exists and it is cached under
								// "Mymihao"; any other value stores "" there.
								if (ms.isXiaoHao.equals("0")) { // 存小号；
									PreferenceUtils.put(MyApplication.appContext, "Mymihao", ms.xiaoHaoNum);
								} else {
									// 小号为空
									PreferenceUtils.put(MyApplication.appContext, "Mymihao", "");
								}
								Logger.log("存小号","存了"+PreferenceUtils.get(MyApplication.appContext,"Mymihao", ""));
							MyApplication.userModel.xiaohaoInfo.needRefresh = false;
							// The global model is refreshed from the response before the status
							// branches below read xiaoHaoStatusCode, isValid and the day counts.
							MyApplication.userModel.xiaohaoInfo.update(ms);
							loadHeadImage(ms.protraitUrl);
							MyApplication.communicationManager.userProvinceCode = ms.provinceCode;
							MyApplication.communicationManager.userCityCode = ms.cityCode;
							MyApplication.communicationManager.userCityName = ms.cityName;
							MyApplication.communicationManager.userProvinceName = ms.provinceName;
							MyApplication.communicationManager.retainDays = ms.retainDays;
							MyApplication.communicationManager.xhProvinceName = ms.xhProviceName;
							MyApplication.communicationManager.xhCityName = ms.xhCityName;
							MyApplication.communicationManager.isIdentityAuth=ms.isIdentityAuth;
							MyApplication.communicationManager.realNameVerified = "1".equals(ms.isIdentityAuth);

							// Status "0" with a valid term shows the remaining days and message
							// count. Status "0" outside the term shows the retention days labelled
							// "保留" and sets inRetainPeriod. Status "1" hides the number row.
							if ("0".equals(MyApplication.userModel.xiaohaoInfo.xiaoHaoStatusCode)) {
								if (MyApplication.userModel.xiaohaoInfo.isValid()) {
									// 小号有效期内。
									mihao_line.setVisibility(View.VISIBLE);
									mihao_image.setVisibility(View.VISIBLE);
									mihao_number.setVisibility(View.VISIBLE);
									textview.setText("剩");
									// 显示城市归属
									xh_image.setVisibility(View.VISIBLE);
									xh_city.setVisibility(View.VISIBLE);
									mihao_number
											.setText(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
									xh_city.setText(MyApplication.communicationManager.xhCityName
											+ "");
									// isLoginFlag is set by the in-transit request; when it reads
									// "true", only the in-transit button is shown, otherwise only
									// the renew button.
									if (MyApplication.isLoginFlag == "true") {
										purchase.setVisibility(View.GONE);
										purchase_zaitu.setVisibility(View.VISIBLE);
										continue_purchase
												.setVisibility(View.GONE);
									} else {
										continue_purchase
												.setVisibility(View.VISIBLE);
										purchase.setVisibility(View.GONE);
										purchase_zaitu.setVisibility(View.GONE);
									}

									daysLeft.setText(""
											+ MyApplication.userModel.xiaohaoInfo.overdueDays);
									sms.setText(""+ MyApplication.userModel.xiaohaoInfo.notesCount);
									// Marks the number active and clears the retention flag that
									// the other branch sets.
									MyApplication.userModel.xiaohaoInfo.active = true;
									MyApplication.communicationManager.inRetainPeriod = false;
								} else {
									// 小号在保留期内
									mihao_line.setVisibility(View.VISIBLE);
									mihao_image.setVisibility(View.VISIBLE);
									mihao_number.setVisibility(View.VISIBLE);
									// 显示城市归属
									xh_image.setVisibility(View.VISIBLE);
									xh_city.setVisibility(View.VISIBLE);
									xh_city.setText(MyApplication.communicationManager.xhCityName
											+ "");
									if (MyApplication.isLoginFlag == "true") {
										purchase.setVisibility(View.GONE);
										purchase_zaitu.setVisibility(View.VISIBLE);
										continue_purchase
												.setVisibility(View.GONE);
									} else {
										continue_purchase
												.setVisibility(View.VISIBLE);
										purchase.setVisibility(View.GONE);
										purchase_zaitu.setVisibility(View.GONE);
									}
									mihao_number
											.setText(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
									// In retention the day counter shows retainDays from the
									// response rather than overdueDays, and the message count is
									// forced to 0.
									daysLeft.setText(""
											+ MyApplication.communicationManager.retainDays);
									textview.setText("保留");
									sms.setText("0");
									MyApplication.communicationManager.inRetainPeriod = true;
								}
								showTheStatus();
							} else if ("1".equals(MyApplication.userModel.xiaohaoInfo.xiaoHaoStatusCode)) {
								mihao_line.setVisibility(View.GONE);
								mihao_image.setVisibility(View.GONE);
								mihao_number.setVisibility(View.GONE);
								xh_image.setVisibility(View.GONE);
								xh_city.setVisibility(View.GONE);
								if (MyApplication.isLoginFlag != "true") {
									continue_purchase.setVisibility(View.GONE);
									purchase_zaitu.setVisibility(View.GONE);
									purchase.setVisibility(View.VISIBLE);
								} else {
									continue_purchase.setVisibility(View.GONE);
									purchase_zaitu.setVisibility(View.VISIBLE);
									purchase.setVisibility(View.GONE);
								}
								textview.setText("剩");
								daysLeft.setText("0");
								sms.setText("0");
								showTheStatus();

							}
							// Reloads the phone number and nickname after the model update so the
							// header matches the response.
							initData();
							try {
								MyApplication.userModel.xiaohaoInfo.needRefresh = false;
							} catch (Exception e) {
							}

						} else {
							// 接口返回为false;
							onFail(null);

						}
					} else {
						onFail(null);
					}
				}

				@Override
				public void onFail(Object resp) {

					if (resp instanceof XhMainInfoResponse) {
						XhMainInfoResponse ms = (XhMainInfoResponse) resp;
						// Failure keeps needRefresh true, so the next resume or re-show repeats
						// the request.
						MyApplication.userModel.xiaohaoInfo.needRefresh = true;
						// These four result codes log the user out: the secondary number is
						// cleared, "IsLogin" becomes "no", the login fragment is shown, local
						// call, message and notice data are deleted and push is stopped. Other
						// codes only show the server's description.
						if ("X101".equals(ms.getResultCode())
								|| "X104".equals(ms.getResultCode())
								|| "X201".equals(ms.getResultCode())
								|| "X110".equals(ms.getResultCode())) {
							showToast(ms.getResultDesc());
							MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = "";
							PreferenceUtils
									.put(MyApplication.appContext, "IsLogin", "no");
							MainActivity.instance.switchFragment("XHLogin");
							try {
								messageLogDao.deleteAll();
								noticeLogDao.deleteAll();
								callLogDao.deleteAll();
								messageDao.deleteAllDetails();
								messageDao.deleteAllConversations();
								MainActivity.instance.hideUnreadBadge();
							} catch (Exception e) {
							}
							// Placed outside the try so push stops even if one of the deletions
							// throws.
							JPushInterface.stopPush(MyApplication.appContext);
						} else {
							showToast(ms.getResultDesc());
						}
					} else {
						MyApplication.userModel.xiaohaoInfo.needRefresh = true;
						showToast("网络异常,获取小号失败");
					}
				}
			});

			requestTask = task;
			requestTask.execute();
		}

	/**
	 * An in-transit order shows the renewal hint. Without one, status "1" shows the purchase hint,
	 * while status "0" or any other value hides both.
	 */
	private void showTheStatus() {
		if("true".equals(MyApplication.isLoginFlag)){
			mihao_tishi.setVisibility(View.GONE);
			mihao_tishi_xuding.setVisibility(View.VISIBLE);
		}else if(!"true".equals(MyApplication.isLoginFlag)&&"0".equals(MyApplication.userModel.xiaohaoInfo.xiaoHaoStatusCode)){
			mihao_tishi.setVisibility(View.GONE);
			mihao_tishi_xuding.setVisibility(View.GONE);
		}else if(!"true".equals(MyApplication.isLoginFlag)&&"1".equals(MyApplication.userModel.xiaohaoInfo.xiaoHaoStatusCode)){
			mihao_tishi.setVisibility(View.VISIBLE);
			mihao_tishi_xuding.setVisibility(View.GONE);
		}else{
			mihao_tishi.setVisibility(View.GONE);
			mihao_tishi_xuding.setVisibility(View.GONE);
		}
	}
    public long getBetweenDays(String  date1,String date2){
    	// Parses both strings as yyyy-MM-dd and returns date1 minus date2 in whole days.
    	SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");   
    	try {
    		Date d1 = myFmt.parse(date1);
    		Date d2 = myFmt.parse(date2);
    		// The extra 1,000,000 ms is added before truncating division by 86,400,000: a gap of
    		// 86,399,000 ms gives 1, and date1 one day earlier gives (-86,400,000 + 1,000,000) /
    		// 86,400,000 = 0.
    		daysBetween=(d1.getTime()-d2.getTime()+1000000)/(24*60*60*1000);
			System.out.println("相隔：" + daysBetween + "天");
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
    	return  daysBetween;
    	
    }
    /**
     * Shows a modal renewal notice that includes ret as the number of days kept.
     */
    public void xuDingSign(long  ret){
		mNetWorkDialog = new AuthDialog(getContext());
    	mNetWorkDialog.setTitle("温馨提示");
    	mNetWorkDialog
				.setContentText("亲，您的小号已到期，\n我们将贴心的为您保留此号码"+ret+"天,\n请尽快续订。");
    	mNetWorkDialog.setSureText("去续订");
    	mNetWorkDialog.setSureCallback(new DialogCallback() {
    		
    		@Override
    		public void onCallback() {
    			
    		}
    	});
    	mNetWorkDialog.setSkipText("退出");
    	mNetWorkDialog.setSkipCallback(new DialogCallback() {
    		
    		@Override
    		public void onCallback() {
    			mNetWorkDialog.dismiss();
    		}
    	});
    	mNetWorkDialog.setCloseCallback(new DialogCallback() {
    		
    		@Override
    		public void onCallback() {
    			mNetWorkDialog.dismiss();
    		}
    	});
    	// With cancel disabled, back and outside taps do nothing, so only the skip and close
    	// buttons dismiss it.
    	mNetWorkDialog.setCancelable(false);
		mNetWorkDialog.show();
    }

	/**
	 * Looks up the province and city of the main number and writes them into communicationManager,
	 * the place label and the "Place" preference as "province city". Unlike the other requests, it
	 * runs even when the number is empty, and failures are ignored.
	 */
	private void GetLocationByphoneNbrInfo() {
		GetLocationByPhoneNbrTask task = new GetLocationByPhoneNbrTask(
				getActivity());
		task.setPhoneNbr(MyApplication.communicationManager.phoneNumber);
		task.setShowProgress(false);
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object resp) {
				GetLocationByphoneNbrInfoResponse responses = (GetLocationByphoneNbrInfoResponse) resp;
				MyApplication.communicationManager.provinceCode = responses.provinceCode;
				MyApplication.communicationManager.cityCode = responses.cityCode;
				MyApplication.communicationManager.province = responses.province;
				MyApplication.communicationManager.city = responses.city;
				mihao_place.setText(responses.city + "");
				PreferenceUtils.put(MyApplication.appContext, "Place",
						responses.province + " " + responses.city);
			}

			@Override
			public void onFail(Object resp) {
			}
		});
		task.execute();
	}

	/**
	 * 系统消息通知
	 */
	private void getNoreadNoticesCount() {
		// Nothing is requested without a main number, so the bell keeps its current icon.
		if (TextUtils.isEmpty(MyApplication.communicationManager.phoneNumber))
			return;
		GetNoreadNoticesCountTask task = new GetNoreadNoticesCountTask(
				getActivity());
		task.setPhoneNbr(MyApplication.communicationManager.phoneNumber);
		task.setShowProgress(false);
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object resp) {
				GetNoreadNoticesCountResponse ms = (GetNoreadNoticesCountResponse) resp;
				// A count above zero switches the bell to the red icon and zero restores the plain
				// one; the red text view stays invisible in both cases.
				if (Integer.parseInt(ms.count) > 0) {
					red.setVisibility(View.INVISIBLE);
					back.setImageResource(R.drawable.lingdang_red);
				} else {
					red.setVisibility(View.INVISIBLE);
					back.setImageResource(R.drawable.mihao_notice);
				}
			}

			@Override
			public void onFail(Object resp) {
			}
		});
		task.execute();
	}

	private void showMore() {
		// The menu is rebuilt before each show, which resets url and starts a new link request.
		creatMoreView();
		dialog.show();
	}

	/**
	 * 有在途单时的界面状态
	 */
	public void ontheway() {
		disturb_img1.setVisibility(View.INVISIBLE);
		disturb_img2.setVisibility(View.VISIBLE);
		showTheStatus();
		continue_purchase.setVisibility(View.GONE);
		purchase_zaitu.setVisibility(View.VISIBLE);
		purchase.setVisibility(View.GONE);
	}

	/**
	 * Restores the normal disturb image and hints; purchase buttons are left as queryXhInfo set
	 * them.
	 */
	public void noway() {
		disturb_img1.setVisibility(View.VISIBLE);
		disturb_img2.setVisibility(View.INVISIBLE);
		showTheStatus();
	}

	/**
	 * "true" stores the in-transit flag and applies ontheway. Any other non-empty result stores
	 * "false" and applies noway. An empty result leaves the flag and views as they were.
	 */
	private void isOntheway() {
		if (TextUtils.isEmpty(MyApplication.communicationManager.phoneNumber))
			return;
		OnTheWayTask task = new OnTheWayTask(getActivity());
		task.phoneNbr = MyApplication.communicationManager.phoneNumber;
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object resp) {
				if (resp instanceof IsOnthewayResponse) {
					IsOnthewayResponse ms = (IsOnthewayResponse) resp;
					Logger.log("在途单",""+ms.result);
					if (!TextUtils.isEmpty(ms.result)) {
						if (ms.result.equals("true")) {
							MyApplication.isLoginFlag = "true";
							ontheway();
						} else {
							MyApplication.isLoginFlag = "false";
							noway();

						}
					}
				}
			}

			@Override
			public void onFail(Object resp) {
				// A failure is only logged; the in-transit flag keeps its previous value.
				if (resp instanceof IsOnthewayResponse) {
					IsOnthewayResponse ms = (IsOnthewayResponse) resp;
					Logger.log("在途单",""+ms.getResultDesc());
				}
			}
		});
		task.execute();
	}

	/**
	 * Shows a centered full-size dialog from checking_dialog whose button cancels it. It takes
	 * over the shared dialog field, so a later menu cancel acts on the last dialog created.
	 */
	public void showDialog() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.checking_dialog, null);
		TextView positiveButton = (TextView) view
				.findViewById(R.id.positiveButton);
		dialog = new Dialog(getActivity(), R.style.subofagment_dialog);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 获取对话框窗口
		Window window = dialog.getWindow();
		// 获取window布局参数, 修改窗口属性
		WindowManager.LayoutParams lp = window.getAttributes();
		// dialog窗口显示在屏幕中央
		window.setGravity(Gravity.CENTER);
		// 设置dialog布局属性
		window.setAttributes(lp);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v,this);
				dialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
