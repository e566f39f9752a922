/*
 * Builds a recharge screen for a fixed-line number, where three preset amount buttons and a free
 * amount field all write one shared chargeAmount, and updateFinalText renders it as an HTML
 * summary line. initViews wires the presets, the field's watcher and touch listener, and the
 * confirm button, and whichever of these ran last decides the amount. The confirm click validates
 * the input, then either submits at once or first shows a real-name dialog whose onCallback
 * submits. submitFixedLinePayment runs a BankTelePaymentTask and, on success, opens
 * PayConfirmActivity with the order data.
 */
package com.evlevio.mihao.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.BankTelePaymentResponse;
import com.evlevio.mihao.communication.task.BankTelePaymentTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class RechargeFixedLineFragment extends BaseFragment implements View.OnClickListener, DialogCallback {

	private static RechargeFixedLineFragment instance = null;

	private View rootView;

	private EditText areaCodeEdit;
	private EditText phoneNumEdit;
	private EditText moneyEdit;
	private RadioButton fiftyButton;
	private RadioButton hundredButton;
	private RadioButton twoHundredButton;

	/**
	 * Last preset the user picked; it starts at the 100 button and keeps pointing at that button
	 * even after a touch on the amount field unchecks it.
	 */
	private RadioButton selectedButton;
	/**
	 * Amount that gets validated and submitted; set from a preset's tag, parsed from the field, or
	 * zeroed.
	 */
	private int chargeAmount;

	private TextWatcher moneyWatcher;
	private TextView finalText;
	private TextView sureText;
	private TextView tipText;
	private String selectedType;
	private String selectedSum;
	/**
	 * Read once, when initViews calls showTip; a later change shows only through another showTip
	 * call.
	 */
	public static String tipMessage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_recharge_charge_fixed_line, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	private void initViews() {
		Logger.d("Request", "固话viewInit");
		finalText = (TextView) rootView.findViewById(R.id.charge_buy_final_text);
		fiftyButton = (RadioButton) rootView.findViewById(R.id.charge_buy_50_btn);
		hundredButton = (RadioButton) rootView.findViewById(R.id.charge_buy_100_btn);
		twoHundredButton = (RadioButton) rootView.findViewById(R.id.charge_buy_200_btn);
		fiftyButton.setOnClickListener(new AmountSelectListener());
		hundredButton.setOnClickListener(new AmountSelectListener());
		twoHundredButton.setOnClickListener(new AmountSelectListener());
		// The 100 button is the default, so its tag value and chargeAmount start in step.
		selectedButton = hundredButton;
		fiftyButton.setTag(50);
		hundredButton.setTag(100);
		twoHundredButton.setTag(200);
		chargeAmount = 100;
		finalText = (TextView) rootView.findViewById(R.id.charge_buy_final_text);
		tipText = (TextView) rootView.findViewById(R.id.charge_fixed_wxts_text);
		Logger.d("Request", tipText.toString());
		sureText = (TextView) rootView.findViewById(R.id.charge_buy_sure_text);
		sureText.setOnClickListener(this);
		// Needs selectedButton already set, because updateFinalText reads its text.
		updateFinalText(String.valueOf(chargeAmount));
		moneyEdit = (EditText) rootView.findViewById(R.id.charge_fixed_line_money_edit);
		areaCodeEdit = (EditText) rootView.findViewById(R.id.charge_area_code_edit);
		phoneNumEdit = (EditText) rootView.findViewById(R.id.charge_phone_num_edit);
		moneyWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().trim();
				// A cleared field keeps the preset's amount, as after AmountSelectListener; only a
				// field the user emptied drops it to 0.
				if (StringUtils.isEmpty(text) && !moneyEdit.isFocused()) {
					return;
				}
				// A focused field the user emptied reaches here with "", and parseInt throws, so
				// the amount becomes 0; "12a" also gives 0.
				try {
					chargeAmount = Integer.parseInt(text);
				} catch (NumberFormatException e) {
					chargeAmount = 0;
				}
				updateFinalText(String.valueOf(chargeAmount));
			}
		};
		moneyEdit.addTextChangedListener(moneyWatcher);
		// Touching the field drops the preset highlight, but the amount keeps the preset's value
		// unless the field is empty, in which case it becomes 0 until digits are typed.
		moneyEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Logger.log("chargeMoney onTouch:" + moneyEdit.getText().toString());
				selectedButton.setChecked(false);
				selectedButton.setTextColor(getResources().getColor(R.color.black));
				if (StringUtils.isEmpty(moneyEdit.getText().toString())) {
					chargeAmount = 0;
					updateFinalText(String.valueOf(chargeAmount));
				}

				// Returning false lets the EditText still take focus and place the cursor.
				return false;
			}
		});
		showTip(tipMessage);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);

		// Checks run in order and only the first failure is shown: area code needs at least 3
		// characters, the number at least 6.
		if (areaCodeEdit.length() < 3) {
			CustomToast.makeText(getActivity(), getResources().getString(R.string.areacode_no_enough), Toast.LENGTH_LONG).show();
		} else if (phoneNumEdit.length() < 6) {
			CustomToast.makeText(getActivity(), getResources().getString(R.string.fixednum_no_enough), Toast.LENGTH_LONG).show();
		} else if (chargeAmount < 5 || chargeAmount > 500) {
			CustomToast.makeText(getActivity(), "请输入正确金额(支持5~500)", Toast.LENGTH_LONG).show();
		} else {
			// If the user is not verified, the dialog gets this fragment as its callback, and
			// onCallback then submits with the field values as they are at that moment.
			if (!MyApplication.communicationManager.realNameVerified) { // 判断实名验证
				showRealNameSystemDialog(getString(R.string.btn_confirm), getString(R.string.zjd) + MyApplication.communicationManager.userId + getString(R.string.real_name_system_Acontent),
						this);
			} else {
				submitPayment();
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	class AmountSelectListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);

			Activity activity = getActivity();
			// Focus must be cleared before the setText("") below: the watcher then sees an empty,
			// unfocused field and keeps the tag amount. In the other order it would see a focused
			// empty field and reset the amount to 0.
			moneyEdit.clearFocus();
			selectedButton.setChecked(false);
			selectedButton.setTextColor(getResources().getColor(R.color.black));
			((RadioButton) v).setChecked(true);
			((RadioButton) v).setTextColor(getActivity().getResources().getColor(R.color.golden_yellow));
			selectedButton = (RadioButton) v;
			// Tags hold boxed ints set in initViews, e.g. 200 for the third button.
			chargeAmount = (Integer) v.getTag();
			updateFinalText(String.valueOf(chargeAmount));
			moneyEdit.setText(""); // 金额为空
			// getCurrentFocus() may return null once focus is cleared; any exception is dropped,
			// so the selection still stands without hiding the keyboard.
			try {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * The parameter shadows the field and is only used for display. isAdded guards getString,
	 * which needs the fragment attached to an activity.
	 */
	private void updateFinalText(String chargeAmount) {
		if (isAdded()) {
			selectedType = "固话充值"; // 已选择
			// Taken from the preset button's label even when the amount came from the field.
			selectedSum = selectedButton.getText().toString();
			finalText.setText("");
			String textHtml = "已选择" + "<font color='" + getString(R.string.golden_yellow) + "'>" + selectedType
					+ "</font>";
			textHtml += ("   共计" + "<font color='" + getString(R.string.golden_yellow) + "'>" + chargeAmount
					+ "</font>" + "元");
			textHtml += "(自动到账 )";
			finalText.setText(Html.fromHtml(textHtml));
		}
	}

	/**
	 * Arguments are captured when the task is built, so later edits to the fields do not change a
	 * request in flight.
	 */
	private void submitFixedLinePayment(final String areaCode, final String fixedNum,
			final String cost) {
		final Context context = getActivity();
		BankTelePaymentTask mTask = new BankTelePaymentTask(context);
		mTask.setPayAmount(cost); // 充值金额，单位元
		mTask.setAccount(fixedNum); // 固话号码
		mTask.setType(ApiConfig.ProductType.FIXEDNO.toString());
		mTask.setCityCode(areaCode); // 号码属地对应的地市编码
		mTask.setShowProgress(true);
		mTask.setProgressMessage("请稍候...");
		// Only one of the two callbacks is expected per task; both cast the result to
		// BankTelePaymentResponse.
		mTask.setResultCallback(new ResultCallback() {

			@Override
			public void onSucc(Object protocol) {
				BankTelePaymentResponse protocolResult = (BankTelePaymentResponse) protocol;
				final String orderId = protocolResult.orderId;
				final String orderPrice = protocolResult.orderPrice;
				final String orderCreatedDate = protocolResult.orderCreatedDate;

				Intent intent = new Intent(context, PayConfirmActivity.class);
				intent.putExtra("chargeType", "1");
				intent.putExtra("phoneNumber", fixedNum);
				intent.putExtra("UserId", MyApplication.communicationManager.userId);
				intent.putExtra("calls", cost); // 实际支付金额
				intent.putExtra("cityCode", areaCode); // 地市编码
				intent.putExtra("OrderId", orderId);
				intent.putExtra("OrderPrice", orderPrice);
				intent.putExtra("OrderCreatedDate", orderCreatedDate);
				intent.putExtra("selectedType", selectedType);
				// Both "calls" and "selectedSum" carry the submitted amount string, e.g. "100".
				intent.putExtra("selectedSum", cost);
				context.startActivity(intent);
			}

			@Override
			public void onFail(Object protocol) {
				BankTelePaymentResponse protocolResult = (BankTelePaymentResponse) protocol;
				String resultDesc = protocolResult.getResultDesc();
				showToast(resultDesc);
			}
		});
		mTask.execute();
	}

	public void showTip(String msg) {
		// tipText is null until initViews runs, so a call made before the view exists does
		// nothing. An empty message hides the view rather than leaving blank space.
		if (tipText != null) {
			if (!StringUtils.isEmpty(msg)) {
				Logger.d("Request", "setWxts");
				tipText.setVisibility(View.VISIBLE);
				tipText.setText(msg);
			} else {
				Logger.d("Request", "setWxtsGONE");
				tipText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCallback() { // 实名制回调
		submitPayment();
	}

	/**
	 * Shared by the direct path and the real-name callback. The statistics event is recorded once
	 * the task is started, whatever the later result.
	 */
	private void submitPayment() {
		submitFixedLinePayment(areaCodeEdit.getText().toString(), phoneNumEdit.getText().toString(), String.valueOf(chargeAmount));
		StatisticsUtils.trackEvent("固话充值", "", String.valueOf(chargeAmount));
	}

}
