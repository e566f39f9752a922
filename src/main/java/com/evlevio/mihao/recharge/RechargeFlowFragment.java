/*
 * Lets the user top up mobile data for a phone number, either paying online by bank (channel 1) or
 * with a prepaid data card (channel 2). initViews wires the 20/30/50 amount buttons, the payment
 * radios and the confirm button, and each choice updates feeValue, channelType and the HTML
 * summary line. Confirm checks the number and the card code, and may route through a real-name
 * dialog whose callback also reaches submitOrder. It then runs a bank-card or card-recharge task
 * whose success opens the next screen. Discounts, tip texts and the data-package link sit in
 * static fields that queryDiscounts fills and that sibling recharge fragments share.
 */
package com.evlevio.mihao.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.ContactActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.SwitchUserActivity;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.BanKcardInfoResponse;
import com.evlevio.mihao.communication.response.FCInfoResponse;
import com.evlevio.mihao.communication.response.QryDiscountResponse;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;
import com.evlevio.mihao.communication.response.model.DiscountInfo;
import com.evlevio.mihao.communication.response.model.QryDiscountLlbConfig;
import com.evlevio.mihao.communication.task.BankCardInfoTask;
import com.evlevio.mihao.communication.task.FcInfoRechargeTask;
import com.evlevio.mihao.communication.task.QryDiscountTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.WidgetDiscountsButton;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量充值页面
 * 
 */
@SuppressLint("ValidFragment")
public class RechargeFlowFragment extends BaseFragment implements
		View.OnClickListener, DialogCallback {

	/**
	 * Handles taps on one amount button: it moves the selected look from the previous button to
	 * this one and reads the fee from the tapped view's Integer tag.
	 */
	public class DiscountClickListener implements View.OnClickListener {
		WidgetDiscountsButton button;

		public DiscountClickListener(View aView) {
			this.button = (WidgetDiscountsButton) aView;
		}

		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			selectedButton.setSelectedState(false);
			button.setSelectedState(true);
			selectedButton = button;
			feeValue = (Integer) view.getTag();
			// Here the amount equals the fee with no ratio applied, so a tag of 50 shows "50.0".
			amount = 1f * feeValue;
			updateAmountText(channelType, amount + "");
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Lazily created single instance returned by getInstance; getInstance does not use its Context
	 * argument.
	 */
	private static RechargeFlowFragment instance = null;
	/**
	 * Kept static so the values outlive any one fragment; queryDiscounts fills them and initViews
	 * reads them when the view is built.
	 */
	public static List<DiscountInfo> discounts = new ArrayList<DiscountInfo>();
	public static QryDiscountLlbConfig llbConfig;
	public static String flowTips = "";
	public static String flowTipsCard = "";

	/**
	 * 获得实例对象
	 */
	public static RechargeFlowFragment getInstance(Context context) {
		if (instance == null) {
			instance = new RechargeFlowFragment();
		}
		return instance;
	}

	/**
	 * Constructor
	 */
	public RechargeFlowFragment() {
	};

	/**
	 * A non-empty initialPhone is passed by initViews to selectPrepaidCard, which writes it into
	 * the card field and switches to the card channel.
	 */
	public RechargeFlowFragment(Context aContext, String initialPhone) {
		this.initialPhone = initialPhone;
	}

	/**
	 * Static copy of the chosen channel, assigned only by the bank and prepaid radio clicks in
	 * onClick.
	 */
	public static int payType = 1; // 1-> 网上扣款, 2-> 流量卡

	private String initialPhone = "";
	private View rootView;
	private ImageButton contactButton;
	private RadioButton bankRadio;
	private RadioButton prepaidRadio;
	private LinearLayout bankLayout;
	private EditText phoneEdit;
	private EditText cardEdit;
	private WidgetDiscountsButton btn20;
	private WidgetDiscountsButton btn30;
	private WidgetDiscountsButton btn50;
	/**
	 * Picks the submit path and the summary wording; initViews starts it at 1 and
	 * selectPrepaidCard sets it to 2.
	 */
	private int channelType; // 1-> 网上扣款, 2-> 流量卡
	Float amount;
	/**
	 * Fee of the chosen button; it is sent as the order amount for bank payment and recorded in
	 * statistics.
	 */
	private int feeValue;
	private TextView finalText;

	private TextView tipsText;
	private WidgetDiscountsButton selectedButton;

	private TextView sureText;

	private Button btn4g;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.activity_recharge_charge_flow, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	private void initViews() {
		Logger.debug("Request", "流量viewInit");

		// 联系人选择按钮
		contactButton = (ImageButton) rootView
				.findViewById(R.id.charge_flow_select_numbet_btn);
		contactButton.setOnClickListener(this);

		// 充值手机号码
		phoneEdit = (EditText) rootView
				.findViewById(R.id.charge_flow_phonenum_edit);
		cardEdit = (EditText) rootView.findViewById(R.id.charge_flow_card_edit);
		phoneEdit.setOnClickListener(this);
		phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On the bank channel, Next only hides the keyboard because the card field is
				// hidden there; on the card channel the default editor action runs.
				if (actionId == EditorInfo.IME_ACTION_NEXT
						&& channelType == 1) {
					KeyboardUtils.hideKeyboard(getActivity());
					return true;
				}
				return false;
			}
		});

		// 充值方式按钮
		bankRadio = (RadioButton) rootView
				.findViewById(R.id.charge_flow_bank_btn);
		prepaidRadio = (RadioButton) rootView
				.findViewById(R.id.charge_flow_prepaid_btn);
		fourGRadio = (RadioButton) rootView
				.findViewById(R.id.charge_flow_4gpackage_btn);
		bankLayout = (LinearLayout) rootView.findViewById(R.id.view_bank);

		btn4g = (Button) rootView.findViewById(R.id.charge_flow_4g_btn);

		// The data-package button appears only if the user is logged in when the view is built.
		if (!MyApplication.communicationManager.loggedIn) {
			btn4g.setVisibility(View.GONE);
		} else {
			btn4g.setVisibility(View.VISIBLE);
		}

		btn4g.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Activity aActivity = getActivity();

				// A guest is sent to the login screen; when it returns RESULT_OK, onActivityResult
				// repeats the link logic below.
				if (!MyApplication.communicationManager.isLoggedIn()) {
					Intent intent = aActivity.getIntent();
					intent.setClass(aActivity, SwitchUserActivity.class);
					startActivityForResult(intent, 0);
					StatisticsUtils.recordOrderEvent("订流量包-未登录", 4);
				} else {
					// Without a complete link config, queryDiscounts fetches one and opens the
					// link on success; otherwise the cached link opens directly.
					if (llbConfig == null
							|| StringUtils.isEmpty(llbConfig.linkType)
							|| StringUtils.isEmpty(llbConfig.link)) {
						queryDiscounts(aActivity);
					} else {
						CommonLinkItem linkItem = new CommonLinkItem();
						linkItem.linkType = llbConfig.linkType;
						linkItem.link = llbConfig.link;
						linkItem.goTarget(aActivity);
					}
					StatisticsUtils.recordOrderEvent("订流量包-已登录", 4);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		sureText = (TextView) rootView.findViewById(R.id.charge_buy_sure_text);

		finalText = (TextView) rootView.findViewById(R.id.charge_flow_final_text);
		tipsText = (TextView) rootView.findViewById(R.id.charge_flow_wxts_text);

		// 流量充值选择按钮
		btn20 = (WidgetDiscountsButton) rootView
				.findViewById(R.id.charge_flow_20_btn);
		btn30 = (WidgetDiscountsButton) rootView
				.findViewById(R.id.charge_flow_30_btn);
		btn50 = (WidgetDiscountsButton) rootView
				.findViewById(R.id.charge_flow_50_btn);

		// 30 is the default choice, so selectedButton is set before any amount listener or
		// updateAmountText reads it.
		btn30.setSelectedState(true);
		selectedButton = btn30;

		btn20.setOnClickListener(new DiscountClickListener(btn20));
		btn30.setOnClickListener(new DiscountClickListener(btn30));
		btn50.setOnClickListener(new DiscountClickListener(btn50));

		bankRadio.setOnClickListener(this);
		prepaidRadio.setOnClickListener(this);
		fourGRadio.setOnClickListener(this);
		sureText.setOnClickListener(this);

		channelType = 1;
		feeValue = 30;
		// Rounds to one decimal: a ratio giving 29.97 becomes round(299.7) = 300, then 30.0.
		// refreshAmount, called below, later resets amount to the plain fee.
		amount = feeValue * btn30.getRatio();
		amount = Math.round(amount * 10) / 10.0f;

		updateAmountText(channelType, amount + "");

		// append users phone number
		if (MyApplication.communicationManager.loggedIn) {
			if (MyApplication.communicationManager.phoneNumber != null) {
				phoneEdit
						.setText(MyApplication.communicationManager.phoneNumber);
				phoneEdit.setTag(MyApplication.communicationManager.phoneNumber
						+ "");
			}
		}

		// Runs after the phone prefill, so a passed-in value lands in the card field and the page
		// opens on the card channel.
		if (null != initialPhone && initialPhone.length() > 0) {
			selectPrepaidCard(initialPhone);
		}

		// Applies whatever discounts and tips are cached in the static fields; these stay empty
		// until queryDiscounts has succeeded once.
		applyDiscounts(discounts);
		refreshAmount();
		setTipText(channelType == 2 ? flowTipsCard : flowTips);

		onViewsReady();
	}

	/*
	 * 充值号码输入界面完成
	 */
	private void onViewsReady() {
	}

	/**
	 * 充值操作
	 */
	@Override
	public void onClick(View v) {

		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.charge_flow_select_numbet_btn: // 选择联系人
			Intent intent = new Intent(getActivity(), ContactActivity.class);
			intent.putExtra("type", RechargeFragment.REQUEST_FLOW_RECHARGE);
			startActivityForResult(intent, RechargeFragment.REQUEST_FLOW_RECHARGE);
			break;
		case R.id.charge_flow_bank_btn: // 网上扣款
			channelType = 1;
			updateAmountText(channelType, feeValue + "");

			bankLayout.setVisibility(View.VISIBLE);
			cardEdit.setVisibility(View.GONE);
			bankRadio.setTextColor(getActivity().getResources().getColor(
					R.color.golden_yellow));
			prepaidRadio.setTextColor(getActivity().getResources().getColor(
					R.color.black));

			setTipText(flowTips);
			payType = 1;
			break;
		case R.id.charge_flow_prepaid_btn: // 流量卡
			channelType = 2;
			updateAmountText(channelType, feeValue + "");

			bankLayout.setVisibility(View.GONE);
			cardEdit.setVisibility(View.VISIBLE);
			prepaidRadio.setTextColor(getActivity().getResources().getColor(
					R.color.golden_yellow));
			bankRadio.setTextColor(getActivity().getResources().getColor(
					R.color.black));

			setTipText(flowTipsCard);
			payType = 2;
			break;
		case R.id.charge_buy_sure_text: // 确认充值

			// Checks only the character count: any text of exactly 11 characters passes.
			if (phoneEdit.length() != 11) {
				CustomToast
						.makeText(
								getActivity(),
								getResources().getString(
										R.string.phonenum_no_enough),
								Toast.LENGTH_LONG).show();
				// Each early return closes the trace event itself, so enter and exit calls stay
				// paired.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			/**
			 * 流量卡
			 */
			if (channelType != 1) {
				// A card code shorter than 18 characters is rejected; a longer one passes this
				// check.
				if (cardEdit.getText().toString().length() < 18) {
					showToast("流量卡密码是18位哦，请检查");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
			}

			// An unverified user sees the real-name dialog with this fragment as its callback;
			// confirming the dialog reaches submitOrder through onCallback.
			if (!MyApplication.communicationManager.realNameVerified) {
				showRealNameSystemDialog(
						getString(R.string.btn_confirm),
						getString(R.string.zjd)
								+ MyApplication.communicationManager.phoneNumber
								+ getString(R.string.real_name_system_Acontent),
						this);
			} else {
				submitOrder();
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private String amountText;
	private String selectedTypeLabel;
	private String selectedSum;
	private RadioButton fourGRadio;

	/**
	 * Builds the HTML summary: the channel label always, the amount in golden yellow only for the
	 * bank channel, then the auto-credit note. It returns early while the fragment is not
	 * attached, and in that case selectedTypeLabel and selectedSum keep their previous values.
	 */
	private void updateAmountText(int aChargeType, String amount2) {
		// 获取Fragment是否和Activity建立了联系 并且Fragment被加载的
		if (!this.isAdded())
			return;

		this.amountText = amount2;
		if (aChargeType == 1) {
			this.selectedTypeLabel = "网银充流量";
			// The text of the selected button, later passed to the pay-confirmation screen.
			this.selectedSum = selectedButton.getText();
		} else {
			this.selectedTypeLabel = "流量卡充流量";
			this.selectedSum = "";
		}
		this.finalText.setText("");
		String holeText = "已选择<font color='"
				+ getString(R.string.golden_yellow) + "'>"
				+ this.selectedTypeLabel + "</font>";

		if (aChargeType == 1) {
			holeText += "   共计<font color='"
					+ getString(R.string.golden_yellow) + "'>" + amount2
					+ "</font>元";
		}

		holeText += "( 自动到账 )";

		this.finalText.setText(Html.fromHtml(holeText));
	}

	/**
	 * 网银充值操作
	 */
	private void submitBankOrder(final String phone, final String amount) {

		// Captured once so the task callbacks below use this activity.
		final Activity activity = getActivity();

		// The task sends the phone number and fee; on success, its order fields plus the summary
		// labels are passed to PayConfirmActivity.
		BankCardInfoTask bankCardInfoTask = new BankCardInfoTask(activity);
		bankCardInfoTask.configure(phone, amount,
				ApiConfig.BankCardType.FLOW);
		bankCardInfoTask.setShowDialog(true);
		bankCardInfoTask.setLoadingMessage("请稍候...");
		bankCardInfoTask.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object content) {
				BanKcardInfoResponse response = (BanKcardInfoResponse) content;
				String orderId = response.orderId;
				String orderPrice = response.orderPrice;
				String orderCreatedDate = response.orderCreatedDate;
				String flow = response.flow;

				Intent intent = new Intent(activity, PayConfirmActivity.class);
				intent.putExtra("chargeType", "2");
				intent.putExtra("UserId",
						MyApplication.communicationManager.userId);
				intent.putExtra("Content", flow);
				intent.putExtra("OrderId", orderId);
				intent.putExtra("phoneNumber", phone);
				intent.putExtra("OrderPrice", orderPrice);
				intent.putExtra("OrderCreatedDate", orderCreatedDate);
				intent.putExtra("selectedType", selectedTypeLabel);
				intent.putExtra("selectedSum", selectedSum);
				activity.startActivity(intent);

			}

			@Override
			public void onFail(Object content) {
				String errMsg = (String) content;
				CustomToast.makeText(activity, errMsg, Toast.LENGTH_LONG)
						.show();
			}
		});
		bankCardInfoTask.execute();
	}

	/**
	 * 流量卡充值操作
	 */
	private void submitFlowOrder(final String phone, final String code) {
		final Activity activity = getActivity();
		FcInfoRechargeTask fcTask = new FcInfoRechargeTask(activity);
		fcTask.configure(phone, code, ApiConfig.BankCardType.FLOW);
		fcTask.setShowDialog(true);
		fcTask.setLoadingMessage("玩命加载中,请稍候...");
		fcTask.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object content) {
				
				ReChargeMainActivity.initialized = true;
				FCInfoResponse response = (FCInfoResponse) content;

				Intent intent = new Intent(activity,
						ReChargeSuccessActivity.class);
				// The response amount is converted to MB text for the success screen.
				String calls = formatFlowSize(response.rechargeFlowAmount);
				intent.putExtra("VCResSerial", response.fCResSerial);
				intent.putExtra("calls", calls);
				intent.putExtra("phoneNumber", phone);
				intent.putExtra("chargeType", "2");
				activity.startActivity(intent);
			}

			@Override
			public void onFail(Object content) {
				String errMsg = (String) content;
				CustomToast.makeText(activity, errMsg, Toast.LENGTH_LONG)
						.show();
			}
		});
		fcTask.execute();
	}

	/**
	 * Parses the value as KB and formats it as MB with two decimals: "2048" gives "2.00M" and
	 * "1536" gives "1.50M". Any parse failure, including null, leaves "0M".
	 */
	private static String formatFlowSize(String value) {
		String val = "0M";
		try {
			double inKB = Double.valueOf(value);
			val = String.format("%.2fM", (inKB / 1024.0));
		} catch (Exception e) {

		}

		return val;
	}

	/**
	 * 设置充值号码
	 * 
	 * @param number
	 * @param name
	 */
	public void setPhoneNumber(String number, String name) {

		// A null number is ignored. If phoneEdit is not bound yet, it is looked up from rootView,
		// and without a rootView the call does nothing.
		if (null != number) {
			if (phoneEdit == null) {
				if (rootView == null) {
					return;
				}
				phoneEdit = (EditText) rootView
						.findViewById(R.id.charge_flow_phonenum_edit);
			}
			phoneEdit.setText("");
			phoneEdit.setText(number);
			phoneEdit.setTag(number + "");
		}
	}

	/**
	 * Switches to the card channel the same way the prepaid radio click does, also checks that
	 * radio, and then fills the card field. It reads the views without null checks, so it needs
	 * initViews to have run.
	 */
	public void selectPrepaidCard(String cardNum) {
		channelType = 2;
		prepaidRadio.setChecked(true);

		updateAmountText(channelType, "");
		prepaidRadio.setTextColor(getActivity().getResources().getColor(
				R.color.golden_yellow));
		bankRadio.setTextColor(getActivity().getResources().getColor(
				R.color.black));

		bankLayout.setVisibility(View.GONE);
		cardEdit.setVisibility(View.VISIBLE);

		cardEdit.setText(cardNum);
	}

	public void clearInputFocus() {
		if (phoneEdit != null) {
			phoneEdit.clearFocus();
		}

		if (cardEdit != null) {
			cardEdit.clearFocus();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("Request", "" + resultCode);
		Logger.info("ctclient", "number:"
				+ (data != null ? data.getStringExtra("phonenum") : null));
		// Branches on the result code. A value equal to REQUEST_FLOW_RECHARGE is read as a picked
		// contact's number; otherwise RESULT_OK, which comes back from the login screen started by
		// the package button, repeats that button's link logic.
		if (resultCode != Activity.RESULT_CANCELED
				&& RechargeFragment.REQUEST_FLOW_RECHARGE == resultCode) {
			setPhoneNumber(data.getStringExtra("phonenum"),
					data.getStringExtra("name"));
		} else if (resultCode == Activity.RESULT_OK) {
			if (llbConfig == null
					|| StringUtils.isEmpty(llbConfig.linkType)
					|| StringUtils.isEmpty(llbConfig.link)) {
				queryDiscounts(getActivity());
			} else {
				CommonLinkItem linkItem = new CommonLinkItem();
				linkItem.linkType = llbConfig.linkType;
				linkItem.link = llbConfig.link;
				linkItem.goTarget(getActivity());
			}
		}
	}

	public void applyDiscounts(List<DiscountInfo> discounts) {

		// btn20 is null until initViews runs, so a call made before the view exists does nothing.
		if (btn20 == null) {
			return;
		}

		// All badges are cleared first so that discounts missing from a new list do not linger.
		btn20.hideDiscount();
		btn30.hideDiscount();
		btn50.hideDiscount();

		int tag20 = (Integer) btn20.getButtonTag();
		int tag30 = (Integer) btn30.getButtonTag();
		int tag50 = (Integer) btn50.getButtonTag();

		if (discounts != null && discounts.size() > 0) {
			for (DiscountInfo discount : discounts) {
				int feeOfDiscount = discount.fee;

				// Disabled discounts are skipped. An enabled one marks the first button whose tag
				// equals its fee, so fee 50 goes to btn50; a fee that matches no tag is ignored.
				if (discount.isDiscountEnable()) {

					if (tag20 == feeOfDiscount) {
						btn20.setDiscount(discount.discount);
						continue;
					}

					if (tag30 == feeOfDiscount) {
						btn30.setDiscount(discount.discount);
						continue;
					}

					if (tag50 == feeOfDiscount) {
						btn50.setDiscount(discount.discount);
						continue;
					}

				}
			}
		}

	}

	/**
	 * Resets amount to the plain fee and redraws the summary; it does nothing before the views
	 * exist.
	 */
	public void refreshAmount() {
		if (btn30 == null) {
			return;
		}

		amount = 1f * feeValue;
		updateAmountText(channelType, amount + "");

	}

	public void setTipText(String feeTip) {
		if (tipsText == null) {
			return;
		}

		// An empty or missing tip hides the tip line.
		if (!StringUtils.isEmpty(feeTip)) {
			Logger.debug("Request", "setWxts");
			tipsText.setVisibility(View.VISIBLE);
			tipsText.setText(feeTip);
		} else {
			Logger.debug("Request", "setWxtsGONE");
			tipsText.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On ACTION_LOGIN_SUCC it clears the number, then refills it with the account's number
			// if the user is logged in.
			if ("ACTION_LOGIN_SUCC".equals(intent.getAction())) {
				phoneEdit.setText("");
				if (MyApplication.communicationManager.loggedIn) {
					phoneEdit
							.setText(MyApplication.communicationManager.phoneNumber);
				}
			}
		}
	};

	private void queryDiscounts(Context aContext) {

		QryDiscountTask qryDiscountTask = new QryDiscountTask(aContext);
		qryDiscountTask.setShowDialog(true);
		qryDiscountTask.setShopId("20070");
		qryDiscountTask.setType("101");
		qryDiscountTask.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object content) {

				Logger.log("QryDiscountTask succ");

				QryDiscountResponse response = (QryDiscountResponse) content;

				// The response fills static fields of this fragment and its sibling fragments, so
				// all tabs share one fetch; this happens before the check for a detached fragment.
				CallRechargeFragment.discountList = response.getCallDiscounts();
				RechargeFlowFragment.discounts = response.getFlowDiscounts();

				CallRechargeFragment.bankTip = response.getHfWxts();
				CallRechargeFragment.prepaidTip = response.getHfWxtsCard();
				RechargeFlowFragment.flowTips = response.getLlWxts();
				RechargeFlowFragment.flowTipsCard = response.getLlWxtsCard();
				RechargeFlowFragment.llbConfig = MyApplication.communicationManager.discountConfig;
				RechargeFixedLineFragment.tipMessage = response.getGhWxts();

				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				// Sibling screens are told by broadcast when any discount is enabled.
				if (RechargeFragment.hasEnabledDiscount()) {
					Intent setupData = new Intent("ACTION_SET_DISCOUNT");
					activity.sendBroadcast(setupData);
				}

				// Finally opens the data-package link from the refreshed config.
				CommonLinkItem linkItem = new CommonLinkItem();
				linkItem.linkType = llbConfig.linkType;
				linkItem.link = llbConfig.link;
				linkItem.goTarget(activity);
			}

			@Override
			public void onFail(Object content) {
				Logger.log("QryDiscountTask fail");
			}
		});
		qryDiscountTask.execute();

	}

	// DialogCallback

	@Override
	public void onCallback() {
		// Reached when the real-name dialog is confirmed; it continues the order as the confirm
		// button would.
		submitOrder();
	}

	/**
	 * Dispatches on channelType: the bank path sends the fee as the amount, and the card path
	 * sends the card code. Each path records a statistics event, and only the bank path includes
	 * the fee.
	 */
	private void submitOrder() {
		if (channelType == 1) { // 网银充值
			submitBankOrder(phoneEdit.getText().toString(), feeValue + "");

			StatisticsUtils.recordChargeEvent("充流量",
					selectedTypeLabel, feeValue + "");

		} else { // 流量卡充值
			submitFlowOrder(phoneEdit.getText().toString(),
					cardEdit.getText().toString());

			StatisticsUtils.recordChargeEvent("充流量",
					selectedTypeLabel, "");
		}
	}
}
