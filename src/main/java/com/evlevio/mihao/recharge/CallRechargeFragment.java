/*
 * Runs a phone top-up screen with two modes: a bank payment of a preset or typed amount, and a
 * prepaid card password. initViews binds the views, selects the 100 preset and registers a
 * broadcast receiver. Click listeners and text watchers keep fee, feeAmount and the summary line
 * in step. The confirm button validates input, shows a real-name dialog for unverified users, and
 * otherwise calls submitCharge. submitCharge starts one of two network tasks, and each task opens
 * the next screen on success. State shared with other classes lives in the static discount list,
 * the tips, rechargeMode and MyApplication.userInfo.
 */
package com.evlevio.mihao.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.evlevio.mihao.ContactActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.task.BankCardInfoTask;
import com.evlevio.mihao.communication.task.FcInfoRechargeTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.response.BanKcardInfoResponse;
import com.evlevio.mihao.communication.response.FCInfoResponse;
import com.evlevio.mihao.communication.response.model.DiscountInfo;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.WidgetDiscountsButton;
import com.evlevio.mihao.widget.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check that flags fragments with a constructor taking arguments. When Android
 * recreates a fragment it uses the no-argument constructor, so initialPhone is then left empty.
 */
@SuppressLint("ValidFragment")
public class CallRechargeFragment extends BaseFragment implements OnClickListener,DialogCallback{

	
	private View rootView;

	/**
	 * Backs getInstance; once created, this one object is returned for the life of the process.
	 */
	private static CallRechargeFragment instance = null;

	/**
	 * Set only by the one-argument constructor; a non-empty value switches the screen to card mode
	 * in initViews.
	 */
	private String initialPhone = "";

	private EditText phoneEdit;

	private TextView feeHintText;

	private ImageButton selectNumberButton;

	private RadioButton bankRadio;
	private RadioButton prepaidRadio;

	private LinearLayout bankView;

	private TextView sureText;

	private WidgetDiscountsButton discount50Button;

	private WidgetDiscountsButton discount100Button;

	private WidgetDiscountsButton discount200Button;

	/**
	 * The preset currently marked; updateResultText reads its text as the product code, so it must
	 * never be null once initViews has run.
	 */
	private WidgetDiscountsButton selectedDiscountButton;

	private TextView resultText;

	private EditText cardEdit;

	private EditText feeEdit;

	private RelativeLayout feeLayout;

	private TextView feeTipText;

	private TextView wxtsText;

	/**
	 * Label of the current mode, sent to the pay confirmation screen and to
	 * StatisticsUtils.logEvent.
	 */
	private String selectedTypeName;

	private String selectedProductCode;

	String prepaidCardNumber;

	/**
	 * Shared, static list filled outside this class; applyDiscounts reads it when the view is
	 * created.
	 */
	public static List<DiscountInfo> discountList = new ArrayList<>();

	private int rechargeType;// 1:快速充值 2：充值卡充话费

	/**
	 * Amount shown in the summary line. It is either fee times a discount ratio rounded to one
	 * decimal, or fee at face value.
	 */
	private Float feeAmount;

	/**
	 * Whole amount that is validated and submitted in bank mode, set by the presets, the typed
	 * amount or the rounded-up arrears.
	 */
	private int fee;

	public static String bankTip = "";

	public static String prepaidTip = "";

	/**
	 * Mirrors rechargeType after a mode radio click, so other classes can read the current mode
	 * without this instance.
	 */
	public static int rechargeMode = 1;

	/**
	 * The context argument is not used; the first call creates the fragment with the no-argument
	 * constructor.
	 */
	public static CallRechargeFragment getInstance(Context context) {
		if (instance == null) {
			instance = new CallRechargeFragment();
		}
		return instance;

	}

	public CallRechargeFragment(){
	}
	
	public CallRechargeFragment(String phonenum){
		this.initialPhone = phonenum;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_recharge_charge_cell, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerReceivers in initViews, so each created view registers the receiver
		// once and releases it here.
		rootView.getContext().unregisterReceiver(loginReceiver);
		Logger.debug("--->onDestroyView");
	}

	/**
	 * Created together with the fragment, so the same receiver object is registered and
	 * unregistered every time the view is rebuilt.
	 */
	private LoginReceiver loginReceiver = new LoginReceiver();

	// 主入口
	private void initViews() {
		Logger.debug("Request", "话费viewInit");
		cardEdit = (EditText) rootView.findViewById(R.id.charge_call_card_edit);

		feeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fee);
		feeTipText = (TextView) rootView.findViewById(R.id.tv_fee);
		// The fee overlay shows the arrears amount over the edit field. Tapping it removes the
		// overlay and puts the cursor after the digits of the current fee.
		feeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				feeLayout.setVisibility(View.GONE);
				String callFee = "" + fee;
				feeEdit.requestFocus();
				feeEdit.setFocusable(true);
				feeEdit.setSelection(callFee.length());
			}
		});

		phoneEdit = (EditText) rootView.findViewById(R.id.charge_call_phonenum_edit);
		phoneEdit.setOnClickListener(this);
		phoneEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean res = false;
				// In bank mode, the Next action closes the keyboard and consumes the event instead
				// of moving focus, because the card field is hidden in that mode.
				if (actionId == EditorInfo.IME_ACTION_NEXT && rechargeType == 1) {
					KeyboardUtils.hideKeyboard(getActivity());
					res = true;
				}
				return res;
			}
		});

		phoneEdit.addTextChangedListener(phoneWatcher);

		feeHintText = (TextView) rootView.findViewById(R.id.tv_callfeetip);

		selectNumberButton = (ImageButton) rootView.findViewById(R.id.charge_call_select_numbet_btn);
		selectNumberButton.setOnClickListener(this);

		bankRadio = (RadioButton) rootView.findViewById(R.id.charge_call_bank_btn);
		prepaidRadio = (RadioButton) rootView.findViewById(R.id.charge_call_prepaid_btn);
		bankView = (LinearLayout) rootView.findViewById(R.id.call_view_bank);

		sureText = (TextView) rootView.findViewById(R.id.charge_buy_sure_text);

		discount50Button = (WidgetDiscountsButton) rootView.findViewById(R.id.charge_call_50_btn);
		discount100Button = (WidgetDiscountsButton) rootView.findViewById(R.id.charge_call_100_btn);
		discount200Button = (WidgetDiscountsButton) rootView.findViewById(R.id.charge_call_200_btn);

		// The 100 preset starts out selected, so selectedDiscountButton is non-null before any
		// listener can read it.
		selectedDiscountButton = discount100Button;
		selectedDiscountButton.setSelectedState(true);
		discount50Button.setOnClickListener(new DiscountClickListener(
				discount50Button));
		discount100Button.setOnClickListener(new DiscountClickListener(
				discount100Button));
		discount200Button.setOnClickListener(new DiscountClickListener(
				discount200Button));

		bankRadio.setOnClickListener(this);
		prepaidRadio.setOnClickListener(this);
		sureText.setOnClickListener(this);

		resultText = (TextView) rootView.findViewById(R.id.charge_call_result_text);
		wxtsText = (TextView) rootView.findViewById(R.id.charge_call_wxts_text);

		rechargeType = 1;// 默认快速充值
		fee = 100;
		// Applies the preset's ratio and rounds to one decimal. For example, a ratio of 0.9876
		// gives 98.76, then 987.6, rounded to 988, then 98.8.
		feeAmount = fee * selectedDiscountButton.getRatio();
		feeAmount = (float) Math.round(feeAmount * 10) / 10;
		updateResultText(rechargeType, String.valueOf(feeAmount));

		feeEdit = (EditText) rootView.findViewById(R.id.charge_call_fee_edit);
		feeEdit.addTextChangedListener(feeWatcher);
		feeEdit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				Logger.verbose("feeEditText onTouch:" + feeEdit.getText().toString());
				// Touching the typed-amount field unmarks every preset. If the field is empty, the
				// total drops to 0 until digits are typed, and feeWatcher then takes over.
				resetDiscountButtons();
				if (StringUtils.isEmpty(feeEdit.getText().toString())) {
					fee = 0;
					feeAmount = 0F;
					updateResultText(rechargeType, String.valueOf(feeAmount));
				}
				// Returning false lets the EditText still handle the touch, so it gains focus and
				// shows the cursor.
				return false;
			}
		});

		// Filling in the user's number runs phoneWatcher, which may show the arrears or balance
		// hint under the field.
		if (MyApplication.userInfo.loggedIn && MyApplication.userInfo.phoneNumber != null) {
			phoneEdit.setText(MyApplication.userInfo.phoneNumber);
		}

		if (initialPhone != null && initialPhone.length() > 0) {
			// setPrepaidCard needs the views bound above, so it must run after them.
			setPrepaidCard(initialPhone);
		}

		applyDiscounts(discountList);
		refreshFee();
		showWxts(bankTip);

		// 注册登录广播
		registerReceivers();
		// Runs last, after phoneEdit has been filled: it acts only when the field holds the user's
		// own number, and then replaces fee with the rounded-up arrears.
		refreshArrears();
	}

	private void resetDiscountButtons() {
		discount50Button.setSelectedState(false);
		discount100Button.setSelectedState(false);
		discount200Button.setSelectedState(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.charge_buy_sure_text: {
				// Checks length only. Any 11 characters pass this step, and the card mode then
				// checks that the card field has at least 18 characters.
				if (phoneEdit.getText().length() != 11) {
					CustomToast.makeText(getActivity(),
							getResources().getString(R.string.phonenum_no_enough),
							Toast.LENGTH_LONG).show();
					return;
				}

				if (rechargeType == 1) {
					// The bound is inclusive: 5 and 500 pass, 4 and 501 are refused.
					if (fee < 5 || fee > 500) {
						showToast("请输入正确金额(支持5~500)");
						return;
					}

				} else {
					if (cardEdit.getText().toString().length() < 18) {
						showToast("充值卡密码是18位哦，请检查");
						return;
					}
				}
						// 未实名认证处理
				if (! MyApplication.userInfo.realNameVerified) {
						// The dialog receives this fragment as its DialogCallback, and onCallback
						// runs the same submitCharge as the verified branch.
						showRealNameSystemDialog( this.getString(R.string.btn_confirm),this.getString(R.string.zjd)+MyApplication.userInfo.phoneNumber+this.getString(R.string.real_name_system_Acontent),this);
				}else{
					submitCharge();
				}

				break;
			}
			case R.id.charge_call_bank_btn: {// 快速充值
				bankView.setVisibility(View.VISIBLE);
				cardEdit.setVisibility(View.GONE);
				rechargeType = 1;
				// Passes the integer fee, so the total reads like "100", while other paths pass
				// feeAmount and show "100.0".
				updateResultText(rechargeType,  String.valueOf(fee));
				bankRadio.setTextColor(getActivity().getResources().getColor(
						R.color.golden_yellow));
				prepaidRadio.setTextColor(getActivity().getResources().getColor(
						R.color.black));
				showWxts(bankTip);
				rechargeMode = 1;
				break;
			}
			case R.id.charge_call_prepaid_btn: {// 充值卡充话费
				bankView.setVisibility(View.GONE);
				cardEdit.setVisibility(View.VISIBLE);
				rechargeType = 2;
				// The card mode has no amount, so an empty string is passed and updateResultText
				// omits the total.
				updateResultText(rechargeType, "");
				prepaidRadio.setTextColor(getActivity().getResources().getColor(
						R.color.golden_yellow));
				bankRadio.setTextColor(getActivity().getResources().getColor(
						R.color.black));
				showWxts(prepaidTip);
				rechargeMode = 2;
				break;
			}
			case R.id.charge_call_select_numbet_btn: {// 选择手机号码
				Intent intent = new Intent(getActivity(), ContactActivity.class);
				// ContactActivity gets the request code as its "type" extra; onActivityResult then
				// matches that value against the result code.
				intent.putExtra("type", RechargeFragment.REQUEST_CALL_RECHARGE);
				startActivityForResult(intent,
						RechargeFragment.REQUEST_CALL_RECHARGE);
				break;
			}
			default:
				break;
		}

	}

	private void updateResultText(int type, String callFee) {
		// getString fails on a fragment that is not attached, so calls made before attach or after
		// detach return without doing anything.
		if (!isAdded()) {
			return;
		}

		if (type== 1) {
			selectedTypeName = "网银充值";
			// Read from the selected preset even when the amount was typed in by hand.
			selectedProductCode = selectedDiscountButton.getText();
		} else {
			selectedTypeName = "充值卡充话费";
			selectedProductCode = "";
		}

		resultText.setText("");
		String text = "已选择<font color='"
				+ getString(R.string.golden_yellow)
				+ "'>"
				+ selectedTypeName
				+ "</font>";

		if (type == 1) {
			text = text
					+ "   共计<font color='"
					+ getString(R.string.golden_yellow)
					+ "'>"
					+ callFee
					+ "</font>元";
		}

		// The suffix is added in both modes; with type 2 the line holds only the mode name and
		// this suffix.
		text = text + "( 自动到账 )";

		resultText.setText(Html.fromHtml(text));

	}

	/**
	 * Does nothing outside bank mode. Setting feeEdit runs feeWatcher, which hides feeLayout, so
	 * the overlay is shown again only after that call.
	 */
	private void updateFeeField(int type, int callFee) {
		if (type == 1) {
			feeEdit.setText(callFee + "");
			feeLayout.setVisibility(View.VISIBLE);
			feeTipText.setText(callFee + "");
		}
	}

	/**
	 * Asks the server for a bank-card order for the amount. On success it opens PayConfirmActivity
	 * with the order id, price and creation date, plus the phone, user id and amount; on failure
	 * it shows the error text.
	 */
	private void requestBankCardCharge(final String phoneNumber,
			final String callAmount) {
		// Captured now so the callbacks still have an Activity to use when the task finishes.
		final Activity a = getActivity();
		final BankCardInfoTask task = new BankCardInfoTask(a);
		task.configure(phoneNumber, callAmount,
				ApiConfig.BankCardType.CHARGE);
		task.setShowLoading(true);
		task.setLoadingMessage("请稍候...");
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object data) {
				BanKcardInfoResponse entity = (BanKcardInfoResponse) data;
				String orderId = entity.orderId;
				String price = entity.orderPrice;
				String orderCreatedDate = entity.orderCreatedDate;
				Intent i = new Intent(a, com.evlevio.mihao.recharge.PayConfirmActivity.class);
				i.putExtra("chargeType", "1");
				i.putExtra("phoneNumber", phoneNumber);
				i.putExtra("UserId", MyApplication.userInfo.userId);
				i.putExtra("calls", callAmount);

				i.putExtra("OrderId", orderId);
				i.putExtra("OrderPrice", price);
				i.putExtra("OrderCreatedDate", orderCreatedDate);
				i.putExtra("selectedType", selectedTypeName);
				i.putExtra("selectedSum", callAmount);
				a.startActivity(i);
			}

			@Override
			public void onFail(Object data) {
				CustomToast.makeText(a, (String) data,
						Toast.LENGTH_LONG).show();
			}
		});
		task.execute();
	}

	/**
	 * Redeems a prepaid card password for the number. On success the fen values in the reply
	 * become yuan strings for ReChargeSuccessActivity; on failure a toast shows the message.
	 */
	private void requestVoucherCharge(final String phoneNumber,
			final String cardPassword) {
		final Activity a = getActivity();
		FcInfoRechargeTask task = new FcInfoRechargeTask(a);
		task.configure(phoneNumber, cardPassword,
				ApiConfig.BankCardType.CHARGE);
		task.setShowLoading(true);
		task.setLoadingMessage("玩命加载中,请稍候...");
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object data) {
				// 充值结果页显示
				ReChargeMainActivity.initialized = true;
				FCInfoResponse response = (FCInfoResponse) data;
				String calls = formatFenToYuan(response.voucherValue);
				String feeLeft = formatFenToYuan(response.destinationBalance);
				Intent intent = new Intent(a, ReChargeSuccessActivity.class);
				intent.putExtra("VCResSerial", response.fCResSerial);
				intent.putExtra("calls", calls);
				intent.putExtra("feeLeft", feeLeft);
				intent.putExtra("phoneNumber", phoneNumber);
				intent.putExtra("chargeType", "1");
				startActivity(intent);
			}

			@Override
			public void onFail(Object data) {
				CustomToast.makeText(a, (String) data,
						Toast.LENGTH_LONG).show();
			}
		});
		task.execute();
	}

	/**
	 * Switches the screen to card mode and puts the given string into the card field. The views
	 * must already be bound.
	 */
	public void setPrepaidCard(String phoneNumber) {
		this.prepaidCardNumber = phoneNumber;
		rechargeType = 2;
		prepaidRadio.setChecked(true);
		updateResultText(rechargeType, "");
		prepaidRadio.setTextColor(getActivity().getResources().getColor(
				R.color.golden_yellow));
		bankRadio.setTextColor(getActivity().getResources().getColor(R.color.black));
		bankView.setVisibility(View.GONE);
		cardEdit.setVisibility(View.VISIBLE);
		cardEdit.setText(phoneNumber);
	}

	/**
	 * Can run before initViews, for example from onActivityResult; it looks up phoneEdit when
	 * needed and returns if no view exists yet.
	 */
	public void setPhoneNumber(String phoneNumber, String name) {
		if (phoneNumber != null) {
			if (phoneEdit == null) {
				if (rootView == null) {
					return;
				}
				phoneEdit = (EditText) rootView.findViewById(R.id.charge_call_phonenum_edit);
			}
			// Each setText runs phoneWatcher, so the hint is recomputed for the new number.
			phoneEdit.setText("");
			phoneEdit.setText(phoneNumber);
			phoneEdit.setTag(phoneNumber);
		}

	}

	/**
	 * One instance per preset button; the button it holds becomes selectedDiscountButton when
	 * clicked.
	 */
	public class DiscountClickListener implements OnClickListener {
		WidgetDiscountsButton button;

		public DiscountClickListener(View view) {
			this.button = (WidgetDiscountsButton) view;
		}

		@Override
		public void onClick(View view) {
			Activity a = getActivity();
			// Clearing focus first means the setText("") below reaches feeWatcher while the field
			// is unfocused, so fee keeps the preset value instead of dropping to 0.
			feeEdit.clearFocus();
			selectedDiscountButton.setSelectedState(false);
			button.setSelectedState(true);
			selectedDiscountButton = button;
			// The preset's amount comes from the view tag and must be an Integer; the total then
			// shows it at face value, not multiplied by a ratio.
			fee = (Integer) view.getTag();
			feeAmount = fee * 1F;
			updateResultText(rechargeType,String.valueOf(feeAmount));
			// 每次点击，清空自定义充值金额。
			feeEdit.setText("");
			// getCurrentFocus can return null, and the resulting exception is swallowed, so the
			// keyboard simply stays as it is.
			try {
				InputMethodManager im = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Converts fen to yuan with two decimals; for example, "12345" becomes 123.45 and "5" becomes
	 * 0.05. Null or non-numeric input returns "0元".
	 */
	private static String formatFenToYuan(String s) {
		try {
			Double d = Double.valueOf(s);
			d = d / 100D;

			return String.format("%.2f", d);
		} catch (Exception e) {
		}
		return "0元";
	}

	// 清除输入框的焦点
	public void clearInputFocus() {
		if (phoneEdit != null) {
			phoneEdit.clearFocus();
		}
		if (cardEdit != null) {
			cardEdit.clearFocus();
		}
		if (feeEdit != null) {
			feeEdit.clearFocus();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.verbose("ctclient", "onActivityResult call");
		// ContactActivity returns the type it was given, REQUEST_CALL_RECHARGE, as its result
		// code.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (resultCode == RechargeFragment.REQUEST_CALL_RECHARGE) {// 选择手机号码
				String number =  data.getStringExtra("phonenum");
				String name = data.getStringExtra("name");

				setPhoneNumber(number, name);
			}
		}

	}

	private TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The hint is hidden on every change and shown again only when the text equals the
			// logged-in user's number.
			feeHintText.setVisibility(View.GONE);
			try {
				String value = s.toString();
				if (!StringUtils.isEmpty(value)) {
					if (value.equals(MyApplication.userInfo.phoneNumber)) {
						try {
							// Rounds up before comparing, so arrears of "0.2" give 1 and still
							// show the arrears hint, with the raw string as stored.
							Double arrears = Math.ceil(Double
									.valueOf(MyApplication.userInfo.arrears));
							if (arrears > 0) {

								Spanned fzString = Html
										.fromHtml("<font color='#cfcfcf'>欠费</font>"
												+ "<font color='#f3910a'>"
												+ MyApplication.userInfo.arrears
												+ "</font>"
												+ "<font color='#cfcfcf'>元</font>");
								feeHintText.setText(fzString);
								feeHintText.setVisibility(View.VISIBLE);
								return;
							} else {
								// Uses the same rounding for the balance: "-1.5" rounds to -1 and
								// hides the hint, while "3.2" shows it.
								arrears = Math.ceil(Double
										.valueOf(MyApplication.userInfo.balance));
								if (arrears >= 0) {
									Spanned fzString = Html
											.fromHtml("<font color='#cfcfcf'>余额</font>"
													+ "<font color='#f3910a'>"
													+ MyApplication.userInfo.balance
													+ "</font>"
													+ "<font color='#cfcfcf'>元</font>");
									feeHintText.setText(fzString);
									feeHintText.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private TextWatcher feeWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				feeLayout.setVisibility(View.GONE);
				String value = s.toString();
				if (!StringUtils.isEmpty(value)) {
					// Integer.valueOf throws on text that is not a whole int, and the catch below
					// leaves fee at its previous value.
					fee = Integer.valueOf(value);
					feeAmount = 1F * fee;

					updateResultText(rechargeType, String.valueOf(feeAmount));
				} else {
					// Only an edit made by the user, with the field focused, resets the amount;
					// text cleared in code keeps fee.
					if (feeEdit.isFocused()) {
						fee = 0;
						feeAmount = 0F;
						updateResultText(rechargeType, String.valueOf(feeAmount));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Clears every discount badge, then marks each preset whose tag equals the fee of an enabled
	 * entry. A later entry with the same fee overwrites an earlier one. Checking discount50Button
	 * makes the call a no-op before the views are bound.
	 */
	public void applyDiscounts(List<DiscountInfo> discountList) {
		if (discount50Button != null) {
			discount50Button.hideDiscount();
			discount100Button.hideDiscount();
			discount200Button.hideDiscount();

			int discountfee50 = (Integer) discount50Button.getButtonTag();
			int discountfee100 = (Integer) discount100Button.getButtonTag();
			int discountfee200 = (Integer) discount200Button.getButtonTag();

			if (discountList != null && discountList.size() > 0) {
				for (DiscountInfo info : discountList) {
					int fee = info.fee;
					if (info.isDiscountEnable()) {
						if (discountfee50 == fee) {
							discount50Button.setDiscount(info.discount);
						} else if (discountfee100 == fee) {
							discount100Button.setDiscount(info.discount);
						} else if (discountfee200 == fee) {
							discount200Button.setDiscount(info.discount);
						}
					}
				}
			}
		}
	}

	/**
	 * Shows fee at face value; the discount50Button-style null check keeps it safe to call before
	 * the view exists.
	 */
	public void refreshFee() {
		if (discount100Button != null) {
			feeAmount = 1 * fee * 1F;
			updateResultText(rechargeType, String.valueOf(feeAmount));
		}
	}

	/**
	 * An empty tip hides the text view rather than showing a blank line; nothing happens before
	 * the views are bound.
	 */
	public void showWxts(String wxts) {
		if (wxtsText != null) {
			if(!StringUtils.isEmpty(wxts)){
				Logger.debug("Request", "setWxts");
				wxtsText.setVisibility(View.VISIBLE);
				wxtsText.setText(wxts);
			}else{
				Logger.debug("Request", "setWxtsGONE");
				wxtsText.setVisibility(View.GONE);
			}
		}
	}

	private void registerReceivers() {
		// 登录状态变化，重新加载余额
		IntentFilter intentFilter = new IntentFilter();
		// A bill update refreshes the arrears and the hint; a successful login refills the number
		// and restores the 100 preset.
		intentFilter.addAction("com.ct.client.widget.hgobillupdate");
		intentFilter.addAction("ACTION_LOGIN_SUCC");
		rootView.getContext().registerReceiver(loginReceiver, intentFilter);
	}

	class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads arrears again, then resets the number field when it shows the user's own
			// number, so phoneWatcher rebuilds the hint.
			if ("com.ct.client.widget.hgobillupdate".equals(intent.getAction())) {
				// 处理话费返回
				refreshArrears();
				//如果是本机号码
				if (MyApplication.userInfo.phoneNumber
						.equals(phoneEdit.getText().toString())) {
					phoneEdit.setText("");
					if (MyApplication.userInfo.loggedIn) {
						phoneEdit.setText(MyApplication.userInfo.phoneNumber);
					}

				}
			} else if ("ACTION_LOGIN_SUCC".equals(intent.getAction())) {
				// After login the user's number is prefilled and the 100 preset is marked again.
				// Clearing feeEdit resets fee to 0 when feeEdit has focus, so fee is set after it.
				phoneEdit.setText("");
				if (MyApplication.userInfo.loggedIn) {
					phoneEdit.setText(MyApplication.userInfo.phoneNumber);
				}
				feeHintText.setVisibility(View.GONE);
				resetDiscountButtons();
				selectedDiscountButton = discount100Button;
				discount100Button.setSelectedState(true);
				feeEdit.setText("");
				fee = 100;
				refreshFee();
			}
		}
	}

	/**
	 * Needs the user's own number in phoneEdit. Arrears of "12.3" round up to 13, which becomes
	 * fee and, in bank mode, the edit field and overlay. Presets are unmarked; zero or unparsable
	 * arrears change nothing.
	 */
	private void refreshArrears() {
		if (MyApplication.userInfo.phoneNumber != null) {
			if (phoneEdit != null
					&& MyApplication.userInfo.phoneNumber.equals(phoneEdit.getText().toString())) {
				Logger.info("欠费信息="+MyApplication.userInfo.arrears);
				try {
					Double arrears = Math.ceil(Double
							.valueOf(MyApplication.userInfo.arrears));
					if (arrears > 0) {
						fee = arrears.intValue();
						updateFeeField(rechargeType, fee);
						resetDiscountButtons();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCallback() {
		submitCharge();
	}

	private void submitCharge(){
		if (rechargeType == 1) {
			// Bank mode sends fee as whole yuan, not the rounded feeAmount shown in the summary.
			requestBankCardCharge(phoneEdit.getText().toString(), String.valueOf(fee));
			StatisticsUtils.logEvent("充话费", selectedTypeName,
					String.valueOf(fee));
		} else {
			requestVoucherCharge(phoneEdit.getText().toString(), cardEdit.getText().toString());
			StatisticsUtils.logEvent("充话费", selectedTypeName, "");
		}
	}
}
