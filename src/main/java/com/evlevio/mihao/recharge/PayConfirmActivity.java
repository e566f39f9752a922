/*
 * Shows an order awaiting payment, loads the payment methods offered for it, and starts whichever
 * channel the user picks. It then re-queries the order to decide where to go next. onCreate first
 * reads the intent extras into fields by scene type, then fills the summary views, then starts the
 * payment-method query; that query's callback builds the two static adapters that onClick reads.
 * onClick branches on the chosen method's LinkType into an Alipay SDK call on a worker thread, a
 * web payment activity, or a WeChat launch. Their outcomes arrive through aliPayHandler,
 * onActivityResult or the static pendingResult read in onResume, and each can lead to
 * refreshOrderStatus, whose callback routes on the order state.
 */
package com.evlevio.mihao.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.PayLauncher;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.webview.OnlinePaymentActivity;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.CardBuyInfoResponse;
import com.evlevio.mihao.communication.response.PayOrderAliResponse;
import com.evlevio.mihao.communication.response.QryOrderInfoResponse;
import com.evlevio.mihao.communication.response.QryPayment2Response;
import com.evlevio.mihao.communication.response.model.OrderData;
import com.evlevio.mihao.communication.response.model.Payment2Info;
import com.evlevio.mihao.communication.task.CardBuyInfoTask;
import com.evlevio.mihao.communication.task.PayOrderAliTask;
import com.evlevio.mihao.communication.task.QryOrderInfoTask;
import com.evlevio.mihao.communication.task.QueryPayment2Task;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.TitleBar;
import com.evlevio.mihao.xiaohao.payment.PayForXhFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements View.OnClickListener only for the pay button, which initViews registers; the title
 * bar's back handler in onResume is a separate anonymous listener.
 */
public class PayConfirmActivity extends MyFragmentActivity implements View.OnClickListener {
	
	private TextView tvPhoneNum;
	private TextView tvSum;
	private TextView tvPocket;
	private TextView tvOrder;
	private TextView tvType;
	private TextView tvRecommendTitle;
	private Button btnPay;
	private ListView lvPaymentTypes;
	private ListView lvRecommendPayTypes;
	
	private RelativeLayout rlAllPay;
	private RelativeLayout rlElsePayList;
	private LinearLayout llElsePayTitle;
	
	/**
	 * Set by showOrderInfo for scenes "1" to "4" only; while it stays empty, onClick skips the
	 * trackPay call.
	 */
	private String chargeTitle = "";
	
	/**
	 * Tags the message that payByAli's worker thread posts, so aliPayHandler can tell the Alipay
	 * result apart from other messages.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * Taken from the "chargeType" extra; a null, empty or "0" value selects the generic order
	 * branch in both readIntentExtras and showOrderInfo.
	 */
	String sceneType;
	/**
	 * Both values are only passed through to trackPay; onClick blanks selectedType when the title
	 * is 固话充值.
	 */
	private String selectedType;
	private String selectedSum;
	
	/**
	 * Which of these fields get filled depends on the scene branch in readIntentExtras; the others
	 * stay null.
	 */
	String callAmount;
	String phoneNumber;
	String userId;
	String orderId;
	String orderPrice;
	String orderCreatedDate;
	String content;
	String cardType;
	String salesName;
	
	private boolean prepaidCard =true;
	/**
	 * Cleared by onActivityResult before it re-queries the order; queryListener reads it in its
	 * waiting-for-payment branch.
	 */
	private boolean needRefresh = true;
	
	/**
	 * Stays null until the pay button is pressed with a selection; queryListener reads its
	 * BankCode when saving the last bank used.
	 */
	private Payment2Info selectedPayment = null;

	/**
	 * Defaults to 1 when the extra is absent; it only chooses the statistics labels in onResume
	 * and onClick.
	 */
	private int shopType;
	private OrderData orderData;
	
	/**
	 * Static so other code can reach the lists; onCreate resets both to null so a previous
	 * instance's selection never carries into this screen.
	 */
	public static PaymentAdapter recommendPayAdapter;
	public static PaymentAdapter otherPayAdapter;
	
	/**
	 * The payment whose BankCode matches the saved last bank; when found, it is shown alone in the
	 * recommended list.
	 */
	private Payment2Info recentPayment; 
	
	private List<Payment2Info> paymentInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// readIntentExtras must run before showOrderInfo and queryPayments, because both use
		// orderId and sceneType.
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_confirm);
		recommendPayAdapter = null;
		otherPayAdapter = null;
		readIntentExtras();
		initViews();
		showOrderInfo();
		queryPayments();
	}

	@Override
	protected void onResume() {
		// Assigned before calling super.onResume(), so the inherited onResume already runs with it
		// false.
		isUseCommTrackingHelper = false;
		super.onResume();
		
		// In scene "7", when this activity is the only one in userModel's stack, back is
		// redirected to the payment result page instead of closing the app.
		if ("7".equals(sceneType)) {
			if (MyApplication.userModel.activityStack.size()==1
					&& MyApplication.userModel.activityStack.get(0).get() instanceof PayConfirmActivity) {
				backToMainPending = true;
				((TitleBar)BasePromotionFragment.findView(this, R.id.titlebar)).setBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if (backToMainPending) {
							openPaymentResult(1);
						} else {
							finish();
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
			
			// 我的支付
			StatisticsUtils.trackPage("我的支付_ xiaohao14_xiaohao");
		} else if (shopType == 1) {
			StatisticsUtils.trackPage("订单支付_mall13_" + salesName);
		} else if (shopType == 0) {
			StatisticsUtils.trackPage("订单支付_mall44_号码");
		} else {
			StatisticsUtils.trackPage("订单支付_mall34_" + salesName);
		}
		
		// pendingResult is consumed once here and then cleared. For scene "7" the order is
		// re-queried whatever errCode says; otherwise only errCode 0 re-queries, and any other
		// code shows a failure toast.
		if (pendingResult != null) {
			if ("7".equals(sceneType)) {
				refreshOrderStatus();
			} else if (pendingResult.errCode == 0) {
				refreshOrderStatus();
			} else {
				CustomToast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			}
			pendingResult = null;
		}
	}
	
	/**
	 * A public static slot holding a WeChat SDK response; onResume is what reads and clears it.
	 */
	public static BaseResp pendingResult = null;
	/**
	 * While true, both the title-bar back button and the back key open the result page with code 1
	 * instead of finishing.
	 */
	private boolean backToMainPending = false;
	
	private void initViews(){
		tvPhoneNum = (TextView)findViewById(R.id.charge_confirm_phonenum);
		tvSum = (TextView)findViewById(R.id.charge_confirm_sum);
		tvPocket = (TextView)findViewById(R.id.charge_confirm_pocket);
		tvOrder = (TextView) findViewById(R.id.charge_confirm_order);
		tvType = (TextView) findViewById(R.id.charge_confirm_type);
		tvRecommendTitle = (TextView) findViewById(R.id.tv_recommendpay_title);
		btnPay = (Button)findViewById(R.id.btn_pay);
		btnPay.setOnClickListener(this);
		lvPaymentTypes = (ListView)findViewById(R.id.lv_payment_types);
		lvRecommendPayTypes = (ListView)findViewById(R.id.lv_recommendpay_types);
		
		rlAllPay = (RelativeLayout)findViewById(R.id.allPay_rl);
		rlElsePayList = (RelativeLayout)findViewById(R.id.rl_elsepay_list);
		llElsePayTitle = (LinearLayout)findViewById(R.id.ll_elsepay_title);
	}
	
	/**
	 * Reads the extras for the current scene into fields; every scene except "7" expects
	 * OrderPrice to be present, because replace() on a null value throws.
	 */
	private void readIntentExtras(){
		Intent intent = getIntent();
		// Defaults to 1 when the extra is absent.
		shopType = intent.getIntExtra("ShopType", 1);
		sceneType = intent.getStringExtra("chargeType");
		selectedType = intent.getStringExtra("selectedType");
		selectedSum = intent.getStringExtra("selectedSum");
		// A null, empty or "0" sceneType skips all of these branches and uses the final else.
		if (!StringUtils.isEmpty(sceneType) && !sceneType.equals("0")) {
			///////////////////////////////call////////////////////
			if (sceneType.equals("1")) {

				callAmount = intent.getStringExtra("calls");
				phoneNumber =intent.getStringExtra("phoneNumber");
				userId = intent.getStringExtra("UserId");
				
				orderId = intent.getStringExtra("OrderId");
				orderPrice = intent.getStringExtra("OrderPrice");
				orderCreatedDate = intent.getStringExtra("OrderCreatedDate");
				// Strips the currency suffix so the value can be formatted in showOrderInfo, e.g.
				// "30.00元" becomes "30.00".
				orderPrice = orderPrice.replace("元", "");
				prepaidCard = getIntent().getBooleanExtra("PrepaidCard", true);
			}
			//////////////////////////flow/////////////////////
			else if (sceneType.equals("2")) {
				callAmount = intent.getStringExtra("calls");
				phoneNumber =intent.getStringExtra("phoneNumber");
				userId = intent.getStringExtra("UserId");
				
				orderId = intent.getStringExtra("OrderId");
				orderPrice = intent.getStringExtra("OrderPrice");
				orderCreatedDate = intent.getStringExtra("OrderCreatedDate");
				prepaidCard = getIntent().getBooleanExtra("PrepaidCard", true);
				content = intent.getStringExtra("Content");
			}
			else if (sceneType.equals("3") || sceneType.equals("4")) {
				cardType =  intent.getStringExtra("type");
				callAmount = intent.getStringExtra("calls");
				userId = intent.getStringExtra("UserId");
				orderId = intent.getStringExtra("OrderId");
				orderPrice = intent.getStringExtra("OrderPrice");
				orderCreatedDate = intent.getStringExtra("OrderCreatedDate");
				content = intent.getStringExtra("Content");
				orderPrice = orderPrice.replace("元", "");
				prepaidCard = getIntent().getBooleanExtra("PrepaidCard", true);
			} else if ("7".equals(sceneType)) {
				// Registers this activity in userModel's stack, which onResume checks to decide
				// whether back should open the result page.
				MyApplication.userModel.addActivity(this);
				// For this scene the order comes as a serialized OrderData, and orderId is taken
				// from its mainOrder.
				orderData = (OrderData) getIntent().getSerializableExtra("relative.to.salenuminfo");
				userId = intent.getStringExtra("UserId");
				orderId = orderData.mainOrder.orderId;
				((TitleBar)BasePromotionFragment.findView(this, R.id.titlebar)).setTitle(getString(R.string.titlePayment));
			} else {
				userId = intent.getStringExtra("UserId");
				orderId = intent.getStringExtra("OrderId");
				orderPrice = intent.getStringExtra("OrderPrice");
				orderCreatedDate = intent.getStringExtra("OrderCreatedDate");
				content = intent.getStringExtra("Content");
				orderPrice = orderPrice.replace("元", "");
				try {
					// Maps an order-type code to its display name; when the lookup finds nothing
					// or throws, the raw content value is kept.
					String contentName = ApiConfig.OrderTypes.NAMES.get(content);
					if (!StringUtils.isEmpty(contentName))
						content = contentName;
				} catch (Exception e) {
				}
			}
		} else {
			userId = intent.getStringExtra("UserId");
			orderId = intent.getStringExtra("OrderId");
			orderPrice = intent.getStringExtra("OrderPrice");
			content = intent.getStringExtra("Content");
			orderPrice = orderPrice.replace("元", "");
			// salesName is used only as part of the page-tracking label in onResume.
			salesName = intent.getStringExtra("SalesName");
			try {
				String contentName = ApiConfig.OrderTypes.NAMES.get(content);
				if (!StringUtils.isEmpty(contentName))
					content = contentName;
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Uses the same scene split as readIntentExtras; each branch shows only the fields that its
	 * scene filled.
	 */
	private void showOrderInfo(){

		if (!StringUtils.isEmpty(sceneType) && !sceneType.equals("0")) {
			if (sceneType.equals("1")) {
				if ("固话充值".equals(selectedType)) {
					chargeTitle = "固话充值";
				} else {
					chargeTitle = "充话费";
				}
				tvOrder.setText(String.valueOf(orderId));
				// Values are wrapped in HTML font/big/b tags using the golden_yellow string
				// resource, and Html.fromHtml turns that markup into styled text.
				tvPhoneNum.setText(Html.fromHtml("充值号码： "
						+ "<font color='"+getString(R.string.golden_yellow)+"'><big><b>"
						+ phoneNumber + "</b></big></font>"));
				tvSum.setText(Html.fromHtml("充值金额： " + "<font color='"+getString(R.string.golden_yellow)+"'><big><b>" + callAmount + "</b></big></font>" + " 元"));
				tvPocket.setText(Html.fromHtml("实付金额： "
						+ "<font color='"+getString(R.string.golden_yellow)+"'><big><b>" + orderPrice + "</b></big></font>"+" 元"));
				
				tvType.setVisibility(View.GONE);
			} else if (sceneType.equals("2")) {
				chargeTitle = "充流量";
				tvOrder.setText(String.valueOf(orderId));
				tvPhoneNum.setText(Html.fromHtml("充值号码： "
						+"<font color='"+getString(R.string.golden_yellow)+"'><big><b>" + phoneNumber + "</b></big></font>"));
				tvSum.setText(Html.fromHtml("充值流量： "
						+"<font color='"+getString(R.string.golden_yellow)+"'><big><b>" + content + "</b></big></font>"
						+ " M"));
				tvPocket.setText(Html.fromHtml("实付金额： "
						+"<font color='"+getString(R.string.golden_yellow)+"'><big><b>" + orderPrice + "</b></big></font>"+" 元"));
				
				tvType.setVisibility(View.GONE);
			}
			else if (sceneType.equals("3") || sceneType.equals("4")) {
				chargeTitle = "买充值卡";
				tvOrder.setText(String.valueOf(orderId));
				tvPhoneNum.setText("商品名称： " + content);
				tvSum.setText(Html.fromHtml("充值金额： " + "<font color='"+getString(R.string.golden_yellow)+"'><big><b>" + callAmount + "</b></big></font>" + " 元"));
				tvPocket.setText(Html.fromHtml("实付金额： "
						+ "<font color='"+getString(R.string.golden_yellow)+"'><big><b>" + orderPrice + "</b></big></font>"+" 元"));
				
				tvType.setVisibility(View.GONE);
			} else if ("7".equals(sceneType)) {
				// Scene "7" hides the standard info block and fills a separate layout from
				// orderData instead of from the intent fields.
				BasePromotionFragment.findView(this, R.id.ll_orderinfo1).setVisibility(View.GONE);
				BasePromotionFragment.findView(this, R.id.ll_orderinfo2).setVisibility(View.VISIBLE);
				BasePromotionFragment.findView(this, R.id.ll_orderinfo).setBackgroundColor(getResources().getColor(R.color.white));
				TextView tvPayNum = (TextView) BasePromotionFragment.findView(this, R.id.tv_pay_num);
				TextView tvOrderNum = (TextView) BasePromotionFragment.findView(this, R.id.textView4);
				TextView tvPackage = (TextView) BasePromotionFragment.findView(this, R.id.textView3);
				TextView tvOrderPrice = (TextView) BasePromotionFragment.findView(this, R.id.textView1);
				
				tvPayNum.setText(MyApplication.userModel.formatPhoneNumber(orderData.xhSelectionItem.phoneNumber));
				tvOrderNum.setText(orderData.xhSelectionItem.provinceName + " " + orderData.xhSelectionItem.cityName);
				tvPackage.setText(String.format(getString(R.string.packageTitle), orderData.tcDesc));
				tvOrderPrice.setText(String.format(getString(R.string.totalPrice), StringUtils.formatPrice(orderData.mainOrder.realPrice)));
			} else {
				tvOrder.setText(String.valueOf(orderId));
				tvPhoneNum.setText("订单类型： " + content);
				// The generic branch keeps only the order number and the amount paid visible.
				tvPhoneNum.setVisibility(View.GONE);
				tvSum.setVisibility(View.GONE);
				tvPocket.setText(Html.fromHtml("实付金额： "
						+ "<font color='"+getString(R.string.golden_yellow)+"'><big><b>" + orderPrice + "</b></big></font>"+" 元"));
				
				tvType.setVisibility(View.GONE);
			}
		} else {
			tvOrder.setText(String.valueOf(orderId));
			tvPhoneNum.setText("订单类型： " + content);
			tvPhoneNum.setVisibility(View.GONE);
			tvSum.setVisibility(View.GONE);
			tvPocket.setText(Html.fromHtml("实付金额： "
					+ "<font color='"+getString(R.string.golden_yellow)+"'><big><b>" + orderPrice + "</b></big></font>"+" 元"));
			
			tvType.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("payconfirm  onActivityResult ，resultCode = "+resultCode);
		// REQUEST_CARD_PASSWORD comes back from the success screen started by cardInfoListener; the card
		// password is passed up and this screen closes. Any result other than these two, including
		// the web payment page's, re-queries the order.
		if(resultCode!=Activity.RESULT_CANCELED && RechargeFragment.REQUEST_CARD_PASSWORD==resultCode){
			Intent intent = new Intent();
			intent.putExtra("CardPwd", data.getStringExtra("CardPwd"));
			intent.putExtra("type", data.getStringExtra("type"));
			setResult(RechargeFragment.REQUEST_CARD_PASSWORD,intent);
			finish();
		}
		else if (resultCode!=Activity.RESULT_CANCELED && RechargeFragment.REQUEST_RESERVED==resultCode)
		{
			finish();
		}
		else{
			// Reached for RESULT_CANCELED too, so closing the web payment page by any means still
			// re-queries the order.
			needRefresh = false;
			refreshOrderStatus();
		}
	}
	
	/**
	 * Re-fetches the order by orderId with a progress dialog; queryListener decides what happens
	 * next. Called after Alipay success, after any returning activity, and from onResume.
	 */
	private void refreshOrderStatus() {
		Logger.log("payconfirm  recharge succ  start reflash ");
		QryOrderInfoTask orderInfoTask = new QryOrderInfoTask(context);
		orderInfoTask.setOrderId(orderId);
		orderInfoTask.setCallback(queryListener);
		orderInfoTask.setShowProgress(true);
		orderInfoTask.prepare();
		orderInfoTask.setProgressMessage("重新获取订单状态中,请稍候...");
		orderInfoTask.execute();
	}
	
	/**
	 * The branches are tested in order and the first match wins; for example, an order still
	 * waiting for payment never reaches the card or recharge checks.
	 */
	private ResultCallback queryListener = new ResultCallback(){
		@Override
		public void onSucc(Object resultmodel) {
			Logger.log("payconfirm  recharge succ reflash succ");
			
			// Set on every successful query, whatever state the order is in.
			ReChargeMainActivity.initialized = true;
			
			QryOrderInfoResponse resp = (QryOrderInfoResponse)resultmodel;
			if (resp.isWaitForPay()) {
				if(!needRefresh && resp.isBuyCardOrder() && resp.maybePayYet()) {
					
				}
				// While payment is still pending, scene "7" opens the result page with code 1;
				// other scenes stay on this screen.
				if ("7".equals(sceneType)) {
					openPaymentResult(1);
				}
			} else if (resp.isBuyCardOrder() && resp.hasCodePwd()) {
				// Saving the bank is what lets paymentListListener show it under 最近支付 next time;
				// it relies on onClick having set selectedPayment.
				SharedPrefs.saveLastPayBank(context, selectedPayment.BankCode);
				// A card order with a code and password ready fetches the card details, and
				// cardInfoListener continues the flow.
				CardBuyInfoTask cardInfoTask = new CardBuyInfoTask(context);
				cardInfoTask.setOrderId(resp.getOrderId());
				cardInfoTask.setShowProgress(true);
				cardInfoTask.setProgressMessage("卡密信息获取中,请稍候...");
				cardInfoTask.setCallback(cardInfoListener);
				cardInfoTask.execute();
			}
			else if (resp.isBuyCardOrder() && resp.isCodePwdNotReady()) {
			}
			else if (resp.isBuyReady()) {
				SharedPrefs.saveLastPayBank(context, selectedPayment.BankCode);
				
				CustomToast.makeText(context, "支付成功。", Toast.LENGTH_LONG).show();
				// Scene "7" shows the result page with code -1; other scenes hand the original
				// intent back with RESULT_OK.
				if ("7".equals(sceneType)) { // 小号支付成功
					openPaymentResult(-1);
				} else {
					Intent i = getIntent();
					setResult(Activity.RESULT_OK, i);				
					finish();
				}
			}
			else if (resp.isRechargeReady()) {				
				SharedPrefs.saveLastPayBank(context, selectedPayment.BankCode);
				Logger.log("payconfirm  recharge succ reflash succ type=tyrecharge");
				// Only scenes "1" and "2" open the success screen; for flow recharge, content (the
				// traffic amount) is sent in the "calls" extra.
				Intent intent = new Intent(PayConfirmActivity.this, ReChargeSuccessActivity.class);
				if ("1".equals(sceneType)){
					intent.putExtra("chargeType", sceneType);
					intent.putExtra("calls", callAmount);
					intent.putExtra("phoneNumber", phoneNumber);
					startActivity(intent);
					finish();
					Logger.log("payconfirm  recharge succ reflash succ PAY_SCENE_CALL_RECHARGE");
				}
				else if ("2".equals(sceneType)){
					intent.putExtra("chargeType", sceneType);
					intent.putExtra("calls", content);
					intent.putExtra("phoneNumber", phoneNumber);
					startActivity(intent);
					finish();
					Logger.log("payconfirm  recharge succ reflash succ PAY_SCENE_FLOW_RECHARGE");
				}
				else {
					finish();
					Logger.log("payconfirm  recharge succ reflash succ else");
				}
			}
			else {
				// In scene "7" the order status code picks the result page code; any other status
				// code leaves this screen open. Outside scene "7" the activity closes.
				if ("7".equals(sceneType)) { // 小号
					if ("20100".equals(resp.getOrderStatusCode())) {
						openPaymentResult(0);
					} else if ("20101".equals(resp.getOrderStatusCode())) {
						openPaymentResult(-1);
					} else if ("20102".equals(resp.getOrderStatusCode())) {
						openPaymentResult(1);
					}
				} else {
					finish();
				}
			}
		}

		@Override
		public void onFail(Object resultmodel) {
			showMessage("数据加载失败!");
		}
	};
	
	/**
	 * A password counts as valid only when it is non-null, non-empty and not the text "null" in
	 * any letter case.
	 */
	private ResultCallback cardInfoListener = new ResultCallback(){
		@Override
		public void onSucc(Object resultmodel) {
			CardBuyInfoResponse resp = (CardBuyInfoResponse)resultmodel;
			String cardPass = resp.CardPwd;
			
			if(cardPass !=null &&!cardPass.equals("")&&!cardPass.equalsIgnoreCase("null")){
				// With a call amount, the success screen is opened for a result; its
				// REQUEST_CARD_PASSWORD reply is relayed upward by onActivityResult.
				if(callAmount!=null){
					Intent intent = new Intent(PayConfirmActivity.this,ReChargeSuccessActivity.class);
					intent.putExtra("chargeType", sceneType);
					// Appends the currency unit, e.g. "50" becomes "50元".
					intent.putExtra("calls", callAmount+"元");
					intent.putExtra("type", cardType);
					intent.putExtra("CardPwd", cardPass);
					startActivityForResult(intent, RechargeFragment.REQUEST_CARD_PASSWORD);
				}
				else{
					CustomToast.makeText(context, "支付成功。", Toast.LENGTH_LONG).show();
					finish();
				}
			}
			else{
				showMessage("数据加载失败!");
			}
		}

		@Override
		public void onFail(Object resultmodel) {
			showMessage("数据加载失败!");
		}
	};
	
	private void openPaymentResult(int resultCode) {
		// Cleared first so that, once the result page has been opened, later back presses behave
		// normally.
		backToMainPending =  false;
		PayForXhFragment.startPaymentResult(this, resultCode, orderData);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the flag is set, back opens the result page and super is skipped, so the default
		// back action does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && backToMainPending) {
			openPaymentResult(1);
			return false;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// When the user is not logged in, userId is replaced by a fixed value before paying.
		if (!MyApplication.communicationManager.isLoggedIn())
			userId = "bank888";
		
		if(otherPayAdapter!=null&&otherPayAdapter.getSelectedItem()!=null) {
			selectedPayment = otherPayAdapter.getSelectedItem();
		}
		
		// The recommended list is checked last, so its selection takes priority over one in the
		// other list.
		if(recommendPayAdapter!=null&&recommendPayAdapter.getSelectedItem()!=null) {
			selectedPayment = recommendPayAdapter.getSelectedItem();
		}
		
		if(selectedPayment == null) {
			CustomToast.makeText(context, "请选择支付方式。", Toast.LENGTH_LONG).show();
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		Logger.debug("Mira", "点击支付按钮，mShopType="+shopType);
		
		if ("7".equals(sceneType)) { // 小号
			StatisticsUtils.trackClick(selectedPayment.BankName, "xiaohao15");
		} else if(shopType==1){
			StatisticsUtils.trackClick(selectedPayment.BankName, "mall14");
		}else if (shopType==0){
			StatisticsUtils.trackClick(selectedPayment.BankName, "mall45");
		}else {
			StatisticsUtils.trackClick(selectedPayment.BankName, "mall35");
		}			
		
		// LinkType "1" asks the server for an Alipay order string. It is Base64-decoded, and the
		// raw string is kept if decoding throws, before being handed to payByAli.
		if ("1".equals(selectedPayment.LinkType)) {
			PayOrderAliTask payTask = new PayOrderAliTask(context);
			payTask.setOrderId(orderId);
			payTask.setShowProgress(true);
			payTask.setShowProgress(true);
			payTask.setCallback(new ResultCallback() {
				@Override
				public void onSucc(Object resultmodel) {
					PayOrderAliResponse resp = (PayOrderAliResponse)resultmodel;
					String payString = resp.payString;
					try {
						payString = Base64Utils.decode(resp.payString);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					Logger.log("PayOrderAliResponse:");
					Logger.log(payString);
					
					// Removes every backslash, e.g. a\"b becomes a"b, before the string goes to
					// the SDK.
					String payAliString = payString.replace("\\", "");
					payByAli(payAliString);
				}
				@Override
				public void onFail(Object resultmodel) {
					CustomToast.makeText(context, "网络异常，请检查。", Toast.LENGTH_LONG).show();
				}
			});
			payTask.execute();
		} else if ("2".equals(selectedPayment.LinkType)) {
			// LinkType "2" opens the web payment page with request code 0; whatever result it
			// returns, onActivityResult re-queries the order.
			String url = selectedPayment.LinkUrl;
			Logger.log("url = "+url);
			
	        Intent intent = new Intent(context, OnlinePaymentActivity.class);
	        intent.putExtra("EXTERN", url);
	        startActivityForResult(intent, 0);
		} else if ("3".equals(selectedPayment.LinkType)) {
			// LinkType "3" starts WeChat payment; its outcome is handled by onResume through
			// pendingResult.
			PayLauncher.payByWeixin(context, orderId);
		}
		
		// Payment tracking runs right after launching the channel, before any payment result is
		// known, and whichever LinkType was chosen.
		if(!StringUtils.isEmpty(chargeTitle)){
			if("固话充值".equals(chargeTitle))
				selectedType = "";
			
			StatisticsUtils.trackPay(chargeTitle,
					selectedType,
					selectedSum, 
					selectedPayment.BankName, 
					orderId, 
					MyApplication.communicationManager.userAccount);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Fetches the payment methods for this order and scene; paymentListListener builds the lists
	 * from the reply.
	 */
	private void queryPayments() {
		QueryPayment2Task paymentTask = new QueryPayment2Task(context);
		paymentTask.setOrderId(orderId);
		paymentTask.setPayScene(sceneType);
		paymentTask.setShowProgress(true);
		paymentTask.setCallback(paymentListListener);
		paymentTask.execute();
	}
	
	private ResultCallback paymentListListener = new ResultCallback() {
		@Override
		public void onSucc(Object result) {
			QryPayment2Response resp = (QryPayment2Response)result;
			
			paymentInfos = resp.paymentInfos;
			// An empty or null list shows a network toast and closes the screen, except in scene
			// "7", which stays open.
			if(paymentInfos != null && paymentInfos.size() > 0) {
				rlAllPay.setVisibility(View.VISIBLE);
			} else {
				CustomToast.makeText(context, "网络异常，请检查。", Toast.LENGTH_LONG)
				.show();
				
				if (!"7".equals(sceneType)) {
					finish();
				}
			}
			if (paymentInfos == null) {
				return;
			}
			
			// Moves the last-used bank out of the full list into recentPayment, so it appears only
			// once on screen.
			String lastPayBank = SharedPrefs.getLastPayBank(context);
			if (!StringUtils.isEmpty(lastPayBank)) {
				for (int i=0; i<paymentInfos.size(); i++) {
					 Payment2Info payment = paymentInfos.get(i);
					 if(payment.BankCode.equals(lastPayBank)) {
						 recentPayment = payment;
						 paymentInfos.remove(i);
					 }
				}
			}
			
			if (recentPayment != null) {
				tvRecommendTitle.setText("最近支付");
				
				// The recent method is shown alone and preselected; the remaining methods are
				// sorted into the other list with nothing selected.
				List<Payment2Info> recentPayments = new ArrayList<Payment2Info>();
				recentPayments.add(recentPayment);
				
				recommendPayAdapter = new PaymentAdapter(context, recentPayments, true);
				recommendPayAdapter.selectItem(0);
				recommendPayAdapter.notifyDataSetChanged();
				
				lvRecommendPayTypes.setAdapter(recommendPayAdapter);
				lvRecommendPayTypes.setVisibility(View.VISIBLE);
				 
				if(paymentInfos.size() > 0) {
					sortPayments(paymentInfos);
					 
					otherPayAdapter = new PaymentAdapter(context,paymentInfos, false);
					// Index -1 leaves this list unselected, so onClick falls back to the
					// recommended list's item.
					otherPayAdapter.selectItem(-1);
					otherPayAdapter.notifyDataSetChanged();
					lvPaymentTypes.setAdapter(otherPayAdapter);
					lvPaymentTypes.setVisibility(View.VISIBLE);
					llElsePayTitle.setVisibility(View.VISIBLE);
					rlElsePayList.setVisibility(View.VISIBLE);
				}
			} else {
				List<Payment2Info> defaultPayments = new ArrayList<Payment2Info>();
				List<Payment2Info> otherPayments = new ArrayList<Payment2Info>();
			
				for(int i=0; i<paymentInfos.size(); i++){
					// Splits on the exact string "true" in Default; any other value, including
					// "TRUE", goes to the other group.
					if (paymentInfos.get(i).Default.equals("true")) {
						defaultPayments.add(paymentInfos.get(i));
					}else{
						otherPayments.add(paymentInfos.get(i));
					}
				}
				
				// When only one group has entries, that group fills the recommended list under the
				// title 支付方式, with its first item preselected.
				if(defaultPayments.size() <= 0 && otherPayments.size() > 0) {
					tvRecommendTitle.setText("支付方式 ");
					
					sortPayments(otherPayments);
					
			        recommendPayAdapter = new PaymentAdapter(context,otherPayments, false);
			        recommendPayAdapter.selectItem(0);
			        recommendPayAdapter.notifyDataSetChanged();
					lvRecommendPayTypes.setAdapter(recommendPayAdapter);
					lvRecommendPayTypes.setVisibility(View.VISIBLE);
				}
				
				if(otherPayments.size() <= 0 && defaultPayments.size() > 0) {
					tvRecommendTitle.setText("支付方式 ");
					
					sortPayments(defaultPayments);
					
			        recommendPayAdapter = new PaymentAdapter(context,defaultPayments, true);
			        recommendPayAdapter.selectItem(0);
			        recommendPayAdapter.notifyDataSetChanged();
					lvRecommendPayTypes.setAdapter(recommendPayAdapter);
					lvRecommendPayTypes.setVisibility(View.VISIBLE);
				}
				
				if(otherPayments.size()>0&&defaultPayments.size()>0) {
					tvRecommendTitle.setText("推荐支付方式 ");
					llElsePayTitle.setVisibility(View.VISIBLE);
					rlElsePayList.setVisibility(View.VISIBLE);
					
					sortPayments(defaultPayments);
					sortPayments(otherPayments);
					
				    // Each row is counted as 100, so more than three defaults caps the list at
				    // 320: four rows give 400 > 320, so the height becomes 320, while three rows
				    // give 300 and are left as they are.
				    if(defaultPayments.size()*100>320){
			        	ViewGroup.LayoutParams params = lvRecommendPayTypes.getLayoutParams();
			        	params.height = 320;
			        	lvRecommendPayTypes.setLayoutParams(params);
			        }
			        recommendPayAdapter = new PaymentAdapter(context,defaultPayments, true);
			        recommendPayAdapter.selectItem(0);
			        recommendPayAdapter.notifyDataSetChanged();
					lvRecommendPayTypes.setAdapter(recommendPayAdapter);
					lvRecommendPayTypes.setVisibility(View.VISIBLE);
					
					otherPayAdapter = new PaymentAdapter(context,otherPayments, false);
					otherPayAdapter.selectItem(-1);
					otherPayAdapter.notifyDataSetChanged();
					lvPaymentTypes.setAdapter(otherPayAdapter);
					lvPaymentTypes.setVisibility(View.VISIBLE);
					
				}
			}
		}

		@Override
		public void onFail(Object result) {
			// A failed query always closes the screen, in every scene, including "7".
			CustomToast.makeText(context, "网络异常，请检查。", Toast.LENGTH_LONG)
			.show();
			
			finish();
		}
	};

	/**
	 * Sorts in place by ascending ShowSort, with null counted as 0; for example "2", null, "1"
	 * becomes null, "1", "2". A non-numeric ShowSort throws NumberFormatException, and equal keys
	 * keep their order because Collections.sort is stable.
	 */
	private void sortPayments(List<Payment2Info> items) {
		Collections.sort(items, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				Payment2Info pi1 = (Payment2Info) o1;
				Payment2Info pi2 = (Payment2Info) o2;
				int si1 = pi1.ShowSort != null ? Integer.parseInt(pi1.ShowSort) : 0;
				int si2 = pi2.ShowSort != null ? Integer.parseInt(pi2.ShowSort) : 0;
				int r = 0;
				if (si1 < si2) {
					r = -1;
				} else if (si1 == si2) {
				} else if (si1 > si2) {
					r = 1;
				}
				return r;
			}
			
		});
	}
	
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and can touch views and show toasts.
	 */
	private Handler aliPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj carries the raw result string that PayTask.pay returned in payByAli.
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				payResult.parse();
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					CustomToast.makeText(PayConfirmActivity.this, "支付成功", Toast.LENGTH_LONG).show();
					refreshOrderStatus();
					Logger.log("ali pay succ.");
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						CustomToast.makeText(PayConfirmActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// In scene "7" a failed payment opens the result page with code 1 instead
						// of showing a toast.
						if ("7".equals(sceneType)) { // 小号支付失败
							openPaymentResult(1);
						} else {
							// 其他值判断为支付失败
							CustomToast.makeText(PayConfirmActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
						try {
							String s = payResult.getMemo();
							Logger.log("ali pay fail. "+s);
						} catch(Exception e) {
							e.printStackTrace();
							Logger.log("ali pay fail. ");
						}
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * PayTask.pay blocks until the user finishes in the Alipay SDK, so it runs on a new thread and
	 * its result goes back through aliPayHandler.
	 */
	public void payByAli(final String payInfo) {
		// 在子线程中调用支付宝支付，结果通过 Handler 返回
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayConfirmActivity.this);
				Logger.info("",  "paystring = " + payInfo);
                String result = alipay.pay(payInfo, true);

                // The result is posted as a message, because only the handler's thread can update
                // the UI.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                aliPayHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
}
