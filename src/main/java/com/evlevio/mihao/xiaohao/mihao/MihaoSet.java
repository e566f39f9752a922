/*
 * Settings screen for the xiaohao account. onCreate reads flags from the shared MyApplication
 * objects to pick the starting toggle images. When a xiaoHaoNumber exists, it asks the server for
 * the open and do-not-disturb states and corrects the images in the task callbacks. A tap on
 * either toggle flips its images and the matching static flag at once, then sends the new state
 * through xhSetOpen or xhSetSleep, whose failure callbacks put both back. Logging out through the
 * dialog clears the saved session, preferences and local stores, then switches MainActivity to the
 * login fragment.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.MHGooutResponse;
import com.evlevio.mihao.communication.response.XhIsOpenResponse;
import com.evlevio.mihao.communication.response.XhQryAuthVerificaResponse;
import com.evlevio.mihao.communication.response.XhSetOpenResponse;
import com.evlevio.mihao.communication.response.XhSetOnOrOffDisturbResponse;
import com.evlevio.mihao.communication.response.XhqrydistrubResponse;
import com.evlevio.mihao.communication.task.GoOutTask;
import com.evlevio.mihao.communication.task.IsOpenTask;
import com.evlevio.mihao.communication.task.QryAuthVerificaTask;
import com.evlevio.mihao.communication.task.QueryDisturbTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SetOnOrOffDisturbTask;
import com.evlevio.mihao.communication.task.SetOpenTask;
import com.evlevio.mihao.kefu.push.AliasManager;
import com.evlevio.mihao.myinfo.ClearPersonalDetailsActivity;
import com.evlevio.mihao.myinfo.SelectMyIconTypeActivity;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.RoundImageView;
import com.evlevio.mihao.xiaohao.message.MessageStore;
import com.evlevio.mihao.xiaohao.t9search.CallLogDao;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;

/**
 * The activity is its own click listener, so every row registered in onCreate is handled by the
 * single switch in onClick.
 */
public class MihaoSet extends MyFragmentActivity implements View.OnClickListener {
	private ImageView back;
	private RelativeLayout verity;
	private RelativeLayout setgesture;
	private ImageView edit_name;
	private RelativeLayout set_name, set_openclose;
	private TextView setname;
	private ImageView set_excute, set_excute_open;
	private ImageView buttonvoiceimg;
	private Intent intent;
	private String editname;
	private RoundImageView iv_image;
	private TextView excute_text;
	private TextView open_close_text;
	private String facestatus;
	private ImageView iv_line_face;
	private RelativeLayout excute, tongzhi;
	private ImageView tongzhi_line;
	private ImageView open_close, open_close_open;
	private ImageView unapproved, approved;
	
	/**
	 * Do-not-disturb flag. "1" pairs with set_excute visible and a server value of "false"; "0"
	 * pairs with set_excute_open visible. Because it is static, it keeps its last value across
	 * instances of this screen and starts as "0" until a query or tap sets it.
	 */
	private static String status="0";
	/**
	 * Open-state flag for the set_openclose toggle, kept in the same "0"/"1" way as status and
	 * also static.
	 */
	private static String status1="0";
	
	private String buttonstate;
	private String changeskin;
	private ImageView reload;
	private ImageView sendto;
	private ImageView note;
	private TextView approving;
	
	private RelativeLayout distinct_phone;
	private ImageView iv_line_d;
	
	/**
	 * The local stores below are built in onCreate with this activity as context and are emptied
	 * by the logout handler in showDialog.
	 */
	private MessageLogDao messageLogDao;
	private NoticeLogDao noticeLogDao;
	private CallLogDao callLogDao;
	private MessageStore messageDao;
	
	/**
	 * Public and static, so it holds whatever instance onCreate last assigned. The logout handler
	 * uses it to reset the push alias.
	 */
	public static AliasManager jPushDao;
	
	private RelativeLayout mihao_excute;
	
	private RelativeLayout mihao_open;
	
	private RelativeLayout tuiding;
	private ImageView iv_tuiding;
	private ImageView destory;
	
	private RelativeLayout reSingin;
	
	private RelativeLayout face_approve,rl_setimage;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws, so this has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers for skin changes; onDestroy unregisters it, and the two calls must stay
		// paired.
		SkinManager.getInstance().register(this);
		setContentView(R.layout.mihao_set);
		 jPushDao = AliasManager.getInstance(MyApplication.appContext);
		iv_image = (RoundImageView) findViewById(R.id.iv_image);
		back = (ImageView) findViewById(R.id.back);
		tongzhi_line = (ImageView) findViewById(R.id.tongzhi_line);
		setname = (TextView) findViewById(R.id.tv_setname);
		excute_text = (TextView) findViewById(R.id.excute_text);
		open_close_text = (TextView) findViewById(R.id.open_close_text);
		buttonvoiceimg = (ImageView) findViewById(R.id.buttonvoiceimg);
		set_excute = (ImageView) findViewById(R.id.set_excute);
		set_excute_open = (ImageView) findViewById(R.id.set_excute_open);
		open_close = (ImageView) findViewById(R.id.open_close);
		open_close_open = (ImageView) findViewById(R.id.open_close_open);
		mihao_excute = (RelativeLayout) findViewById(R.id.mihao_excute);
		mihao_open = (RelativeLayout) findViewById(R.id.mihao_open);
		tuiding = (RelativeLayout) findViewById(R.id.tuiding);
		rl_setimage = (RelativeLayout) findViewById(R.id.rl_setimage);
		iv_tuiding = (ImageView) findViewById(R.id.iv_tuiding);
		excute = (RelativeLayout) findViewById(R.id.excute);
		set_openclose = (RelativeLayout) findViewById(R.id.set_openclose);
		set_name = (RelativeLayout) findViewById(R.id.set_name);
		tongzhi = (RelativeLayout) findViewById(R.id.tongzhi);
		reSingin = (RelativeLayout) findViewById(R.id.reSingin);
		distinct_phone = (RelativeLayout) findViewById(R.id.distinct_phone);
		iv_line_d = (ImageView) findViewById(R.id.iv_line_d);
		unapproved = (ImageView) findViewById(R.id.unapproved);
		approved = (ImageView) findViewById(R.id.approved);
		approving = (TextView) findViewById(R.id.approving);
		face_approve = (RelativeLayout) findViewById(R.id.face_approve);
		messageLogDao = new MessageLogDao(MihaoSet.this);
		noticeLogDao = new NoticeLogDao(MihaoSet.this);
		callLogDao = new CallLogDao(MihaoSet.this);
		messageDao = new MessageStore(MihaoSet.this);
		// Taps on the toggle images reach onClick through their enclosing rows, excute and
		// set_openclose, rather than through listeners on the images themselves.
		set_name.setOnClickListener(this);
		tuiding.setOnClickListener(this);
		tongzhi.setOnClickListener(this);
		reSingin.setOnClickListener(this);
		// This row has no field, so its listener is attached straight from the lookup.
		findViewById(R.id.rl_clear_account).setOnClickListener(this);
		distinct_phone.setOnClickListener(this);
		back.setOnClickListener(this);
		buttonvoiceimg.setOnClickListener(this);
		rl_setimage.setOnClickListener(this);
		excute.setOnClickListener(this);
		set_openclose.setOnClickListener(this);
		face_approve.setOnClickListener(this);
		
		// An empty URL shows the transparent placeholder, and any other value is handed to
		// RoundImageView.execute. An exception in either branch is only printed, which leaves the
		// image set by the layout.
		try {
			if (TextUtils.isEmpty(MyApplication.communicationManager.headImageUrl)) {
				iv_image.setImageResource(R.drawable.xiaohao_toumingface);
			} else {
				iv_image.execute(MyApplication.communicationManager.headImageUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logger.debug("devtagmihaoset", ":"+ MyApplication.communicationManager.voiceEnabled);
		// This sets the starting images for both toggles from the voice flag before any server
		// answer arrives. The findOpenTask and findDistrub callbacks later overwrite them.
		if (MyApplication.communicationManager.voiceEnabled) {
			set_excute.setVisibility(View.GONE);
			set_excute_open.setVisibility(View.VISIBLE);
			open_close.setVisibility(View.GONE);
			open_close_open.setVisibility(View.VISIBLE);
			
		} else {
			buttonvoiceimg.setImageResource(R.drawable.mihao_setclose);
			
			set_excute.setVisibility(View.VISIBLE);
			set_excute_open.setVisibility(View.GONE);
			open_close.setVisibility(View.VISIBLE);
			open_close_open.setVisibility(View.GONE);
		}
		
		
		
			// With no xiaohao, or an empty number, distinct_phone and its divider are always
			// hidden. The tuiding row appears only when canDestroy is set. Both toggle texts are
			// replaced by a purchase prompt.
			if (!MyApplication.userModel.xiaoHaoInfo.hasXiaoHao
					|| TextUtils
							.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {
				if (MyApplication.communicationManager.canDestroy) {
					tuiding.setVisibility(View.VISIBLE);
					iv_tuiding.setVisibility(View.VISIBLE);
					distinct_phone.setVisibility(View.GONE);
					iv_line_d.setVisibility(View.GONE);
				}else{
				    tuiding.setVisibility(View.GONE);
				    iv_tuiding.setVisibility(View.GONE);
				    distinct_phone.setVisibility(View.GONE);
                    iv_line_d.setVisibility(View.GONE);
				}
				set_excute.setClickable(false);
				open_close.setClickable(false);
				open_close_text.setText("亲,需要先购买小号呢");
				excute_text.setText("亲,需要先购买小号呢");
			}
		
		initData();
		
		//查询小号的状态
		if(!TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)){			
			findOpenTask();
			findDistrub();
		}
	}


		
	/**
	 * Called from onCreate and again from every onResume, so a name saved by MihaoSetName into
	 * xiaohaoInfo.nickName shows when this screen returns.
	 */
	public void initData(){
		setname.setText(MyApplication.userModel.xiaohaoInfo.nickName+"");
	}
	
	/**
	 * 开通状态查询
	 */
	public void findOpenTask(){
		// Runs without a loading dialog, so the screen stays usable while the open state is
		// fetched.
		IsOpenTask task=new IsOpenTask(this);
		task.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
		task.setShowLoading(false);
		task.setLoadingMessage("正在查询中...");
		task.setCallback(new ResultCallback() {
			
			@Override
			public void onSucc(Object resultObj) {
				XhIsOpenResponse res=(XhIsOpenResponse)resultObj;
				// A closed number maps to status1 "1" with open_close visible, as after a tap that sends
				// "false"; an open one maps to "0" with open_close_open visible.
				if(!res.isOpen()){
					status1="1";
					open_close.setVisibility(View.VISIBLE);
					open_close_open.setVisibility(View.GONE);
				}else{
					status1="0";
					open_close.setVisibility(View.GONE);
					open_close_open.setVisibility(View.VISIBLE);						
				}
				
			}
			
			@Override
			public void onFail(Object resultObj) {
				// A failure shows the server's description only when it comes back as an
				// XhIsOpenResponse; any other failure object is ignored silently.
				if(resultObj instanceof XhIsOpenResponse){
					XhIsOpenResponse response = (XhIsOpenResponse) resultObj;
					ToastUtil.show(MihaoSet.this, response.getResultDesc());
				}
			}
		});
		
		task.execute();
	}
	
	/**
	 * 消息免打扰查询
	 */
	public void findDistrub(){
		// Fetches the do-not-disturb state for the stored number; only the success callback
		// changes the toggle.
		QueryDisturbTask task=new QueryDisturbTask(this);
		task.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
		task.setCallback(new ResultCallback() {
			
			@Override
			public void onSucc(Object resultObj) {
				if(resultObj instanceof XhqrydistrubResponse){
					XhqrydistrubResponse res=(XhqrydistrubResponse)resultObj;	
					// Only the exact string "false" counts as off. It sets status to "1" and shows
					// set_excute, the same state a tap that sends "false" leaves. Any other value,
					// "true" included, shows set_excute_open with status "0".
					if(res.isOpen.equals("false")){
						status="1";
						set_excute.setVisibility(View.VISIBLE);
						set_excute_open.setVisibility(View.GONE);
					}else{
						status="0";
						set_excute.setVisibility(View.GONE);
						set_excute_open.setVisibility(View.VISIBLE);						
					}
				}
				
			}
			
			@Override
			public void onFail(Object resultObj) {
				// As in findOpenTask, only a typed response produces a toast.
				if(resultObj instanceof XhqrydistrubResponse){
					XhqrydistrubResponse response=(XhqrydistrubResponse)resultObj;
					ToastUtil.show(MihaoSet.this, response.getResultDesc());
				}
				
			}
		});
		task.execute();
	}
	
	

	

	
	/**
	 * Runs on every onResume, so the verification row is refreshed after returning from
	 * AuthQryActivity. A success reply whose isSuccess is false leaves the row unchanged.
	 */
	public void qryAuthVerifica(){
		QryAuthVerificaTask task=new QryAuthVerificaTask(this);
		task.setCallback(new ResultCallback() {
			
			@Override
			public void onSucc(Object resultObj) {
				if(resultObj instanceof XhQryAuthVerificaResponse){
					XhQryAuthVerificaResponse resp=(XhQryAuthVerificaResponse)resultObj;
					if(resp.isSuccess()){
						facestatus=resp.isIdentityAuth;
						changeFaceShow(facestatus);
					}
				}
				
			}
			
			@Override
			public void onFail(Object resultObj) {
				if(resultObj instanceof XhQryAuthVerificaResponse){
					XhQryAuthVerificaResponse response=(XhQryAuthVerificaResponse)resultObj;
					// Failures go through the base activity's showToast rather than ToastUtil.
					showToast(response.getResultDesc());
				}
				
			}
		});
		task.execute();
	}
	
	

	/**
	 * "0" shows the approving text and "1" the approved image, and both make the row unclickable.
	 * "2" or "3" shows the unapproved image and makes the row clickable, so a tap opens
	 * AuthQryActivity. Any other value leaves the views and clickability as they were.
	 */
	public void changeFaceShow(String status){
		Logger.debug("验证", status);
		if (status.equals("0")) {
			unapproved.setVisibility(View.GONE);
			approved.setVisibility(View.GONE);
			approving.setVisibility(View.VISIBLE);
			face_approve.setClickable(false);//设置不可点击
		} else if (status.equals("1")) {
			unapproved.setVisibility(View.GONE);
			approving.setVisibility(View.GONE);
			approved.setVisibility(View.VISIBLE);
			face_approve.setClickable(false);//设置不可点击
		} else if (status.equals("2") || status.equals("3")) {
			approved.setVisibility(View.GONE);
			approving.setVisibility(View.GONE);
			unapproved.setVisibility(View.VISIBLE);
			face_approve.setClickable(true);//设置可点击

		}
	}
		/**
		 * The trace enter and exit calls bracket the switch. Every case ends in break, so the exit
		 * call runs on every path.
		 */
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.rl_setimage:
				// The picker receives the avatar's current size in pixels. Its answer is handled
				// in onActivityResult, which checks for resultCode 123 rather than the request
				// code.
				Intent pickerIntent=new Intent(MihaoSet.this,SelectMyIconTypeActivity.class);
				pickerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				pickerIntent.putExtra("imageWidth", iv_image.getWidth());
				pickerIntent.putExtra("imageHeight", iv_image.getHeight());
				startActivityForResult(pickerIntent,123);
				break;
				
			case R.id.set_name:
				intent = new Intent(MihaoSet.this, MihaoSetName.class);
				// The displayed name is sent under the key "nackname", the same key MihaoSetName
				// reads to prefill its field.
				intent.putExtra("nackname", setname.getText());
				startActivity(intent);
				break;
			case R.id.excute:// 免打扰
				Logger.debug("mihaoset", "点击了");
				// The toggle checks only hasXiaoHao, not whether the number is empty; a user
				// without a xiaohao gets a toast instead.
				if(MyApplication.userModel.xiaoHaoInfo.hasXiaoHao){
					// The images and status flip before the request returns, and a failed request
					// restores them. Going from "0" to "1" sends "false"; going from "1" to "0"
					// sends "true".
					if (status=="0") {
						buttonstate = "1";
						
						set_excute.setVisibility(View.VISIBLE);
						set_excute_open.setVisibility(View.GONE);
						status="1";
						xhSetSleep("false");
					}
					else {
						buttonstate = "2";
						
						set_excute.setVisibility(View.GONE);
						set_excute_open.setVisibility(View.VISIBLE);
						status="0";
						xhSetSleep("true");							
					}
				}else{
					CustomToast.makeText(MyApplication.appContext, "您暂时没有小号~", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.set_openclose: // 小号开启
				Logger.debug("mihaoset", "点击了");
				if(MyApplication.userModel.xiaoHaoInfo.hasXiaoHao){
				    // Works like the do-not-disturb branch, but with status1 and xhSetOpen. Going
				    // from "0" to "1" sends "false", and a failure restores both the images and
				    // status1.
				    if (status1=="0") {
				        buttonstate = "3";
				        
				        open_close.setVisibility(View.VISIBLE);
				        open_close_open.setVisibility(View.GONE);
				        status1="1";
				        xhSetOpen("false");
				    }
				    else {
				        buttonstate = "4";
				        
				        open_close.setVisibility(View.GONE);
				        open_close_open.setVisibility(View.VISIBLE);
				        status1="0";
				        xhSetOpen("true");
				    }					
				}else{
					CustomToast.makeText(MyApplication.appContext, "您暂时没有小号~", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.buttonvoiceimg:
				// The voice toggle is local only. It flips the shared voiceEnabled flag and saves
				// "true" or "false" under "ButtonVoice", with no server call.
				if (MyApplication.communicationManager.voiceEnabled) {
					buttonvoiceimg
							.setImageResource(R.drawable.mihao_setclose);
					MyApplication.communicationManager.voiceEnabled = false;
					PreferenceUtils.save(MyApplication.appContext, "ButtonVoice", "false");
				}else {
					buttonvoiceimg
					.setImageResource(R.drawable.mihao_open);
			MyApplication.communicationManager.voiceEnabled = true;
			PreferenceUtils.save(MyApplication.appContext, "ButtonVoice", "true");
			}
				break;
			case R.id.distinct_phone:
				intent = new Intent(MihaoSet.this, MihaoDistinctPhone.class);
				startActivity(intent);
				break;
			case R.id.tuiding:
				intent = new Intent(MihaoSet.this, MihaoDestory.class);
				startActivity(intent);
				break;
			case R.id.tongzhi:
				intent = new Intent(MihaoSet.this, MihaoNotice.class);
				startActivity(intent);
				break;
			case R.id.face_approve:// 实名认证
				// This case can only be reached while changeFaceShow has left the row clickable,
				// that is, for status "2" or "3".
				startActivity(new Intent(MihaoSet.this, AuthQryActivity.class));
				break;
		
			case R.id.reSingin:
				showDialog();				
				break;
			case R.id.rl_clear_account:// 账号注销
				startActivity(new Intent(MihaoSet.this, ClearPersonalDetailsActivity.class));
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
		
		/**
		 * The shared delete-dialog layout is reused for the logout prompt. Its views are given the
		 * current skin before the dialog is shown. The confirm button runs the logout steps; the
		 * cancel button or a touch outside only closes the dialog.
		 */
		public void showDialog() {
		    // 添加自定义布局
		    LayoutInflater inflater = getLayoutInflater();
		    View layout = inflater.inflate(R.layout.details_delete_dialog, null);
		    SkinManager.getInstance().injectSkin(layout);
		    TextView name = (TextView) layout.findViewById(R.id.names);
		    TextView message = (TextView) layout.findViewById(R.id.message);
		    TextView positiveButton = (TextView) layout
		            .findViewById(R.id.positiveButton);
		    TextView negativeButton = (TextView) layout
		            .findViewById(R.id.negativeButton);
		    message.setText("确定退出登录？");
		    final Dialog dialog = new Dialog(this, R.style.subofagment_dialog);
		    dialog.setContentView(layout, new ViewGroup.LayoutParams(
		            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		    Window dialogWindow = dialog.getWindow();
		    // The attributes are read here and applied back just before show; only the gravity
		    // changes, and that is set directly on the window.
		    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		    dialogWindow.setGravity(Gravity.CENTER);
		    positiveButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	NBSEventTraceEngine.onClickEventEnter(v, this);
		        	MyApplication.userModel.xiaohaoInfo.needRefresh = false;
                    // Goout must come before jpushKey is cleared, because setKey reads the key at
                    // call time. Moved below that line, it would send an empty key.
                    Goout();
                    PreferenceUtils.save(MyApplication.appContext,"isfirst", "0");
                    PreferenceUtils.save(MyApplication.appContext, "JPushSuccess", "no");
                    MyApplication.communicationManager.jpushKey="";
                    MyApplication.communicationManager.phoneNumber="";
                    MyApplication.communicationManager.userPhoneNbr="";
                    MyApplication.communicationManager.loggedIn=false;
                    MyApplication.communicationManager.realNameVerified=true;
		            PreferenceUtils.save(MyApplication.appContext,"Mymihao", "");
		            MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber="";
		            PreferenceUtils.save(MyApplication.appContext,"IsLogin", "no");
                    // The alias and the saved "JPushKey" and "UserPhoneNbr" values all take the
                    // fields cleared above, so each is set to the empty string.
                    jPushDao.setAlias(MyApplication.communicationManager.jpushKey);
                    PreferenceUtils.save(MyApplication.appContext,"JPushKey", MyApplication.communicationManager.jpushKey);
                    PreferenceUtils.save(MyApplication.appContext,"UserPhoneNbr", MyApplication.communicationManager.phoneNumber);
                    PreferenceUtils.save(MyApplication.appContext,"NOWTIME", "");
                    // The login fragment is shown before local data is deleted. This relies on
                    // MainActivity.instance being set.
                    MainActivity.instance.switchFragment("XHLogin");
                    
                    // The deletions run in order. The first exception skips every later step,
                    // including hiding the unread badge, and is then swallowed.
                    try {
                    	messageLogDao.deleteAll();
                    	noticeLogDao.deleteAll();
                    	callLogDao.deleteAll();
                    	messageDao.deleteAllConversations();
                    	messageDao.deleteAllDetails();
                    	MainActivity.instance.hideUnreadBadge();
					} catch (Exception e) {
						// clearing local data is best-effort
					}
                    // Push is stopped after the alias reset, then the dialog is closed and this
                    // screen finishes.
                    JPushInterface.stopPush(MyApplication.appContext);
		            dialog.cancel();
		            MihaoSet.this.finish();
		            NBSEventTraceEngine.onClickEventExit();
		        }
		    });
		    negativeButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            NBSEventTraceEngine.onClickEventEnter(v, this);
		            dialog.cancel();
		            NBSEventTraceEngine.onClickEventExit();
		        }
		    });
		    dialogWindow.setAttributes(lp);
		    dialog.onWindowAttributesChanged(lp);
		    dialog.setCanceledOnTouchOutside(true);
		    dialog.show();
		}
				
		
	/* 设置小号开通关闭 status true,false
	 * 
	 * */
	private void xhSetOpen(final String status) {
		SetOpenTask task = new SetOpenTask(this);
		task.setShowLoading(false);
		task.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
		task.setStatus(status);
		task.setLoadingMessage("正在设置...");
		task.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object resultObj) {
				XhSetOpenResponse res = (XhSetOpenResponse) resultObj;
				CustomToast.makeText(MyApplication.appContext, res.getResultDesc(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(Object resultObj) {
				CustomToast.makeText(MyApplication.appContext, "服务器异常,请检查网络", Toast.LENGTH_SHORT).show();
				if ("false".equals(status)) {
					MihaoSet.status1 = "0";
					open_close.setVisibility(View.GONE);
					open_close_open.setVisibility(View.VISIBLE);
				} else {
					MihaoSet.status1 = "1";
					open_close.setVisibility(View.VISIBLE);
					open_close_open.setVisibility(View.GONE);
				}
				
			}
		});
		task.execute();
	}
	
	  /**
	   * Tells the server the user is leaving, using the push key as it stands at this call. A
	   * success is only logged, and a failure shows the network toast.
	   */
	  private void Goout(){
	        GoOutTask task = new GoOutTask(this);
	        task.setShowLoading(false);
	        task.setKey(MyApplication.communicationManager.jpushKey);
	        task.setCallback(new ResultCallback() {
	            
	            @Override
	            public void onSucc(Object resultObj) {
	                MHGooutResponse response = (MHGooutResponse) resultObj;
	                Logger.debug("gooutResponse", ":"+ response.getResultDesc());
	            }
	            
	            @Override
	            public void onFail(Object resultObj) {
	                    CustomToast.makeText(MyApplication.appContext, "服务器异常,请检查网络", Toast.LENGTH_SHORT).show();
	            }
	        });
	        task.execute();
	    }
	
	/* status true,false
	 * 
	 * */
	private void xhSetSleep(final String status){
		SetOnOrOffDisturbTask task = new SetOnOrOffDisturbTask(this);
		task.setShowLoading(false);
		task.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
		task.setStatus(status);
		task.setLoadingMessage("正在设置...");
		task.setCallback(new ResultCallback() {
			
			@Override
			public void onSucc(Object resultObj) {
				XhSetOnOrOffDisturbResponse res = (XhSetOnOrOffDisturbResponse) resultObj;
				CustomToast.makeText(MyApplication.appContext, res.getResultDesc(), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFail(Object resultObj) {
				CustomToast.makeText(MyApplication.appContext, "服务器异常,请检查网络", Toast.LENGTH_SHORT).show();
				if ("false".equals(status)) {
					MihaoSet.status = "0";
					set_excute.setVisibility(View.GONE);
					set_excute_open.setVisibility(View.VISIBLE);
				} else {
					MihaoSet.status = "1";
					set_excute.setVisibility(View.VISIBLE);
					set_excute_open.setVisibility(View.GONE);
				}
			}
		});
		task.execute();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==123){
			try {
				if(MyApplication.communicationManager.headImage!=null){
					iv_image.setImageBitmap(MyApplication.communicationManager.headImage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			MyApplication.userModel.xiaohaoInfo.needRefresh = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
		qryAuthVerifica();
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }


	
}
