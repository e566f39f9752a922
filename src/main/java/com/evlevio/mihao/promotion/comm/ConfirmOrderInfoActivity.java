/*
 * Shows an order summary built from the ConfirmOrderInfo extra, gets a pay method from the server,
 * and on submit sends the order through one of five submit tasks chosen by the shop type. onCreate
 * wires the views, then bindData fills the rows and starts loadPayMethods, whose success sets
 * payType through showPayMethods. submit gathers the recommend code, delivery info and invoice
 * info. Each task's success calls goToPay with the server's order id, and each failure calls
 * showSubmitError. Every task also gets finishCallback, which closes the screen on completion.
 */
package com.evlevio.mihao.promotion.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.model.DeliveryInfo;
import com.evlevio.mihao.communication.request.model.InvoiceInfo;
import com.evlevio.mihao.communication.response.QryPayMethodResponse;
import com.evlevio.mihao.communication.response.Response;
import com.evlevio.mihao.communication.response.SubmitOrderBdResponse;
import com.evlevio.mihao.communication.response.SubmitOrderCLDResponse;
import com.evlevio.mihao.communication.response.SubmitOrderGRResponse;
import com.evlevio.mihao.communication.response.SubmitOrderJKResponse;
import com.evlevio.mihao.communication.response.SubmitOrderUniResponse;
import com.evlevio.mihao.communication.response.model.PayMethodItem;
import com.evlevio.mihao.communication.task.CompletionCallback;
import com.evlevio.mihao.communication.task.QueryPayMethodTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SubmitOrderBdTask;
import com.evlevio.mihao.communication.task.SubmitOrderCLDTask;
import com.evlevio.mihao.communication.task.SubmitOrderGRTask;
import com.evlevio.mihao.communication.task.SubmitOrderJKTask;
import com.evlevio.mihao.communication.task.SubmitOrderUniTask;
import com.evlevio.mihao.recharge.PayConfirmActivity;
import com.evlevio.mihao.widget.CustomToast;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmOrderInfoActivity extends MyFragmentActivity {

	private WidgetAddressInfo addressInfoWidget;
	private RelativeLayout productNameLayout, phoneNumLayout, packageInfoLayout,
			selectedPkgLayout, phoneNumCardLayout, prepayFeeLayout, payTypeLayout;
	private TextView productNameText, phoneNumText, packageInfoText,
			selectedPkgText, phoneNumCardText, prepayFeeText, orderPriceText,
			priceDescText;
	private WidgetInvoiceInfo invoiceInfoWidget;
	private EditText recommendCodeEdit;
	private TableLayout payTypeTable;
	private Button submitButton;
	/**
	 * Chooses which submit task runs and which rows show; read from the ShopType extra, with 1 as
	 * the default.
	 */
	private int shopType;
	/**
	 * Code of the chosen pay method. It stays null until the pay method query returns a non-empty
	 * list, and submit sends nothing while it is null. The submit tasks parse it with
	 * Integer.valueOf, so it must be an integer string.
	 */
	private String payType;
	private String recommendCode = "";
	/**
	 * Amount passed to the payment screen: the price minus the coupon when a coupon exists, else
	 * the raw price.
	 */
	private String orderPrice;

	private DeliveryInfo deliveryInfo;
	private InvoiceInfo invoiceInfo;
	private LinearLayout allLayout;

	/**
	 * Action of the broadcast sent when handing off to the payment screen.
	 */
	public static String finishAction = "com.ct.client.ConfirmOrderInfoActivity.finish";
	/**
	 * Request code for PayConfirmActivity; an OK result under it closes this screen.
	 */
	public int payRequestCode = 0x07;
	/**
	 * Request code for EditUIMTypeActivity, opened from the number card row.
	 */
	public int uimRequestCode = 0x08;

	/**
	 * Order data from the launching intent. bindData may rewrite its prepay fees to "0", and
	 * onActivityResult may replace its number card name.
	 */
	private ConfirmOrderInfo confirmInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmorderinfo);
		shopType = getIntent().getIntExtra("ShopType", 1);
		confirmInfo = (ConfirmOrderInfo) getIntent().getSerializableExtra(
				"ConfirmOrderInfo");
		// Without the order data there is nothing to show; the return keeps initViews and bindData
		// from dereferencing null.
		if (confirmInfo == null) {
			finish();
			return;
		}
		initViews();
		bindData();
	}

	@Override
	protected void onResume() {
		// Cleared before super.onResume() so the superclass sees the new value during that call;
		// this method then tracks its own event, named by shop type.
		isUseCommTrackingHelper = false;
		super.onResume();

		if (shopType == 1) {
			StatisticsUtils.trackEvent("订单确认_mall12_" + confirmInfo.salesName);
		} else if (shopType == 0) {
			StatisticsUtils.trackEvent("订单确认_mall43_" + "号码");
		} else {
			StatisticsUtils.trackEvent("订单确认_mall33_" + confirmInfo.salesName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is handed to the address widget first, whatever its request code or result.
		addressInfoWidget.onAddressPicked(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && payRequestCode == requestCode) {
			finish();
		}
		if (resultCode == RESULT_OK && uimRequestCode == requestCode) {
			// The card picker returns a UimInfo, and its name replaces both the stored card and
			// the row text. data is read without a null check, so an OK result here must carry
			// that extra.
			confirmInfo.phoneNumberCard = ((UimInfo) data.getSerializableExtra("UimInfo")).uimName;
			phoneNumCardText.setText(confirmInfo.phoneNumberCard);
		}
	}

	private void initViews() {
		allLayout = (LinearLayout) findViewById(R.id.ll_svall);
		addressInfoWidget = (WidgetAddressInfo) findViewById(R.id.widget_addressinfo);

		productNameLayout = (RelativeLayout) findViewById(R.id.rl_productname);
		productNameText = (TextView) findViewById(R.id.tv_productname);
		phoneNumLayout = (RelativeLayout) findViewById(R.id.rl_phonenum);
		phoneNumText = (TextView) findViewById(R.id.tv_phonenum);
		packageInfoLayout = (RelativeLayout) findViewById(R.id.rl_packageinfo);
		packageInfoText = (TextView) findViewById(R.id.tv_packageinfo);
		selectedPkgLayout = (RelativeLayout) findViewById(R.id.rl_selectedpkg);
		selectedPkgText = (TextView) findViewById(R.id.tv_selectedpkg);
		phoneNumCardLayout = (RelativeLayout) findViewById(R.id.rl_phonenumcard);
		phoneNumCardText = (TextView) findViewById(R.id.tv_phonenumcard);
		// Tapping the number card row opens the card type picker with the number, product id and
		// shop type; the choice comes back under uimRequestCode.
		phoneNumCardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, EditUIMTypeActivity.class);
				i.putExtra("PhoneNumber", confirmInfo.phoneNumber);
				i.putExtra("SalesProdId", confirmInfo.productId);
				i.putExtra("ShopType", shopType);
				startActivityForResult(i, uimRequestCode);
			}
		});
		prepayFeeLayout = (RelativeLayout) findViewById(R.id.rl_prepayfee);
		prepayFeeText = (TextView) findViewById(R.id.tv_prepayfee);
		invoiceInfoWidget = (WidgetInvoiceInfo) findViewById(R.id.ll_invoiceinfo);
		payTypeLayout = (RelativeLayout) findViewById(R.id.rl_paytype);
		payTypeTable = (TableLayout) findViewById(R.id.table_paytype);
		recommendCodeEdit = (EditText) findViewById(R.id.et_recommendcode);
		orderPriceText = (TextView) findViewById(R.id.tv_orderprice);
		priceDescText = (TextView) findViewById(R.id.tv_pricedesc);
		submitButton = (Button) findViewById(R.id.btn_sure);
	}

	private void bindData() {
		// Product types 2, 3 and 4 never show the product name row; other types show it only when
		// a sales name exists.
		if (confirmInfo.productType == 4 || confirmInfo.productType == 2 || confirmInfo.productType == 3) {
			productNameLayout.setVisibility(View.GONE);
		} else {
			if (!StringUtils.isEmpty(confirmInfo.salesName)) {
				productNameText.setText(confirmInfo.salesName);
				productNameLayout.setVisibility(View.VISIBLE);
			} else {
				productNameLayout.setVisibility(View.GONE);
			}
		}

		if (!StringUtils.isEmpty(confirmInfo.phoneNumber)) {
			// The number and its description share one row, two spaces apart.
			phoneNumText.setText(confirmInfo.phoneNumber + "  " + confirmInfo.phoneNumberDesc);
			phoneNumLayout.setVisibility(View.VISIBLE);
		} else {
			phoneNumLayout.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(confirmInfo.packageInfo)) {
			packageInfoText.setText(confirmInfo.packageInfo);
			packageInfoLayout.setVisibility(View.VISIBLE);
		} else {
			packageInfoLayout.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(confirmInfo.selectedPackage)) {
			selectedPkgText.setText(confirmInfo.selectedPackage);
			selectedPkgLayout.setVisibility(View.VISIBLE);
		} else {
			selectedPkgLayout.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(confirmInfo.phoneNumberCard)) {
			phoneNumCardText.setText(confirmInfo.phoneNumberCard);
			phoneNumCardLayout.setVisibility(View.VISIBLE);
		} else if (StringUtils.isEmpty(confirmInfo.phoneNumber)) {
			// A number order keeps the row so its card type can be picked.
			phoneNumCardLayout.setVisibility(View.GONE);
		}

		// The prepay row is hidden when both fees are empty. Otherwise an empty fee becomes "0" in
		// confirmInfo and the two are summed. Example: number fee "100" and an empty activation
		// fee give 0 + 100 = 100.0, shown as the formatted total followed by the 100 and 0 parts.
		// A fee that does not parse as a double hides the row.
		if (StringUtils.isEmpty(confirmInfo.numberPrepayFee)
				&& StringUtils.isEmpty(confirmInfo.activationPrepayFee)) {
			prepayFeeLayout.setVisibility(View.GONE);
		} else {
			if (StringUtils.isEmpty(confirmInfo.numberPrepayFee)) {
				confirmInfo.numberPrepayFee = "0";
			}
			if (StringUtils.isEmpty(confirmInfo.activationPrepayFee)) {
				confirmInfo.activationPrepayFee = "0";
			}
			try {
				double p1 = Double.valueOf(confirmInfo.activationPrepayFee);
				double p2 = Double.valueOf(confirmInfo.numberPrepayFee);
				double prepayFee = p1 + p2;
				String s = StringUtils.formatMoney(String.valueOf(prepayFee))
						+ "元（包含：靓号预存话费" + confirmInfo.numberPrepayFee
						+ "元+号码激活预存话费" + confirmInfo.activationPrepayFee + "元)";
				prepayFeeText.setText(s);
				prepayFeeLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				prepayFeeLayout.setVisibility(View.GONE);
			}
		}

		// The invoice widget shows only for shop types other than 0, 2, 3 and 4; submit reads
		// invoice info only while it is visible.
		if (shopType == 0
				|| shopType == 4
				|| shopType == 2
				|| shopType == 3) {
			invoiceInfoWidget.setVisibility(View.GONE);
		} else {
			invoiceInfoWidget.setVisibility(View.VISIBLE);
		}

		// 支付方式加载
		payTypeLayout.setVisibility(View.GONE);
		// The pay type row stays hidden; this query only fills payType for submit.
		loadPayMethods();

		// With a coupon, BigDecimal keeps the subtraction exact: a price of "199.00" minus a
		// coupon of "20" gives "179.00". If either value fails to parse, both texts are blanked
		// and orderPrice keeps its earlier value.
		if (confirmInfo.coupon != null) {
			try {
				orderPrice = new BigDecimal(confirmInfo.price).subtract(
						new BigDecimal(confirmInfo.coupon.couponPrice)).toString();
				orderPriceText.setText(orderPrice);

				String priceDesc = "（商品金额" + confirmInfo.price + "元-手机优惠券"
						+ confirmInfo.coupon.couponPrice + "元）";
				priceDescText.setText(priceDesc);
			} catch (Exception ex) {
				ex.printStackTrace();
				orderPriceText.setText("");
				priceDescText.setText("");
			}
		} else {
			// Without a coupon the raw price is the order price and the breakdown line is hidden.
			orderPrice = confirmInfo.price;
			orderPriceText.setText(confirmInfo.price);
			priceDescText.setVisibility(View.GONE);
		}
	}

	private void showPayMethods(List<PayMethodItem> itemList) {
		// The pay method list is not displayed; the default method (else the first) is used.
		payType = itemList.get(0).getCode();
		for (PayMethodItem item : itemList) {
			if ("1".equals(item.getDefault())) payType = item.getCode();
		}
	}

	public void submit(View view) {
		// Refreshes recommendCode, deliveryInfo and invoiceInfo from the widgets, then dispatches
		// by shop type.
		recommendCode = recommendCodeEdit.getText() != null ? recommendCodeEdit
				.getText().toString() : "";

		deliveryInfo = addressInfoWidget.getDeliveryInfo();
		// Nothing is submitted without delivery info or a pay method.
		if (deliveryInfo != null && payType != null) {
			// When the invoice widget is hidden, invoiceInfo keeps what it held, which is null
			// since nothing else sets it.
			if (invoiceInfoWidget.getVisibility() == View.VISIBLE)
				invoiceInfo = invoiceInfoWidget.getInvoiceInfo();
			// Shop types map to tasks as follows: 1, 8 and 9 go to Bd; 0 goes to Uni; 3 and 7 go
			// to CLD; 2 and 6 go to JK; 4 and 5 go to GR. Any other value sends nothing.
			if (1 == shopType) {
				submitBdOrder();
			} else if (shopType == 0) {
				submitUniOrder();
			} else if (3 == shopType) {
				submitCLDOrder();
			} else if (2 == shopType) {
				submitJKOrder();
			} else if (4 == shopType) {
				submitGROrder();
			} else if (7 == shopType) {
				submitCLDOrder();
			} else if (6 == shopType) {
				submitJKOrder();
			} else if (5 == shopType) {
				submitGROrder();
			} else if (8 == shopType) {
				submitBdOrder();
			} else if (9 == shopType) {
				submitBdOrder();
			}
		}
	}

	private void loadPayMethods() {
		// Queries the methods for confirmInfo.payMethodId with a loading indicator, and attaches
		// the shared finishCallback as well.
		QueryPayMethodTask task = new QueryPayMethodTask(context);
		task.setPayMethodId(confirmInfo.payMethodId);
		task.setShowLoading(true);
		task.setCompletionCallback(finishCallback);

		task.setResultCallback(new ResultCallback() {
			@Override
			public void onSucc(Object response) {
				QryPayMethodResponse queryPayMethodResp = (QryPayMethodResponse) response;
				List<PayMethodItem> itemList = queryPayMethodResp
						.getDataLists();
				// A null or empty list leaves payType null, so submit will not send anything.
				if (itemList != null && itemList.size() > 0)
					showPayMethods(itemList);
			}

			@Override
			public void onFail(Object response) {
				// A null response is taken as no network; otherwise the server's description is
				// shown. Either way the screen closes, because submit cannot place an order
				// without a pay method.
				if (response == null) {
					CustomToast.makeText(
							context,
							getResources().getString(
									R.string.network_no_connect), Toast.LENGTH_SHORT).show();
				} else {
					QryPayMethodResponse queryPayMethodResp = (QryPayMethodResponse) response;
					CustomToast.makeText(context,
							queryPayMethodResp.getResultDesc(), Toast.LENGTH_SHORT).show();
				}
				ConfirmOrderInfoActivity.this.finish();
			}
		});
		task.execute();
	}

	private void submitUniOrder() {
		// Uni and Bd orders send the product id, while the GR, JK and CLD tasks send a general
		// order type instead. Each sends the coupon code only when a coupon exists, and each
		// success passes the server's order id to goToPay.
		SubmitOrderUniTask task = new SubmitOrderUniTask(context);
		task.setProductId(confirmInfo.productId);
		task.setPayMethod(Integer.valueOf(payType));
		task.setDeliveryInfo(deliveryInfo);
		task.setInvoiceInfo(invoiceInfo);
		task.setCustomerInfo(confirmInfo.customerInfo);
		task.setOrderId(confirmInfo.orderId);
		task.setRecommendCode(recommendCode);
		if (confirmInfo.coupon != null)
			task.setCouponCode(confirmInfo.coupon.detailCode);
		task.setShowLoading(true);
		task.setCompletionCallback(finishCallback);

		task.setResultCallback(new ResultCallback() {
			@Override
			public void onSucc(Object response) {
				SubmitOrderUniResponse distResponse = (SubmitOrderUniResponse) response;
				goToPay(distResponse.getOrderId());
			}

			@Override
			public void onFail(Object response) {
				showSubmitError(response);
			}
		});
		task.execute();
	}

	private void submitBdOrder() {
		SubmitOrderBdTask task = new SubmitOrderBdTask(context);

		task.setProductId(confirmInfo.productId);
		task.setPayMethod(Integer.valueOf(payType));
		task.setDeliveryInfo(deliveryInfo);
		task.setInvoiceInfo(invoiceInfo);
		task.setCustomerInfo(confirmInfo.customerInfo);
		task.setOrderId(confirmInfo.orderId);
		task.setRecommendCode(recommendCode);
		if (confirmInfo.coupon != null)
			task.setCouponCode(confirmInfo.coupon.detailCode);
		task.setShowLoading(true);
		task.setCompletionCallback(finishCallback);

		task.setResultCallback(new ResultCallback() {
			@Override
			public void onSucc(Object response) {
				SubmitOrderBdResponse distResponse = (SubmitOrderBdResponse) response;
				goToPay(distResponse.getOrderId());
			}

			@Override
			public void onFail(Object response) {
				showSubmitError(response);
			}
		});
		task.execute();
	}

	private void submitGROrder() {
		// Same fields as the other submits, but with a general order type in place of the product
		// id.
		SubmitOrderGRTask task = new SubmitOrderGRTask(context);
		task.setShowLoading(true);
		task.setPayMethod(Integer.valueOf(payType));
		task.setDeliveryInfo(deliveryInfo);
		task.setInvoiceInfo(invoiceInfo);
		task.setCustomerInfo(confirmInfo.customerInfo);
		task.setOrderId(confirmInfo.orderId);
		task.setRecommendCode(recommendCode);
		task.setOrderType(ApiConfig.OrderType2.GENERAL_ORDER.toString());
		if (confirmInfo.coupon != null)
			task.setCouponCode(confirmInfo.coupon.detailCode);
		task.setCompletionCallback(finishCallback);

		task.setResultCallback(new ResultCallback() {
			@Override
			public void onSucc(Object response) {
				SubmitOrderGRResponse distResponse = (SubmitOrderGRResponse) response;
				goToPay(distResponse.getOrderId());
			}

			@Override
			public void onFail(Object response) {
				showSubmitError(response);
			}
		});
		task.execute();
	}

	public void submitJKOrder() {
		// Same as submitGROrder except for the task and response types.
		SubmitOrderJKTask task = new SubmitOrderJKTask(context);
		task.setShowLoading(true);
		task.setPayMethod(Integer.valueOf(payType));
		task.setDeliveryInfo(deliveryInfo);
		task.setInvoiceInfo(invoiceInfo);
		task.setCustomerInfo(confirmInfo.customerInfo);
		task.setOrderId(confirmInfo.orderId);
		task.setRecommendCode(recommendCode);
		task.setOrderType(ApiConfig.OrderType2.GENERAL_ORDER.toString());
		if (confirmInfo.coupon != null)
			task.setCouponCode(confirmInfo.coupon.detailCode);
		task.setCompletionCallback(finishCallback);

		task.setResultCallback(new ResultCallback() {
			@Override
			public void onSucc(Object response) {
				SubmitOrderJKResponse distResponse = (SubmitOrderJKResponse) response;
				goToPay(distResponse.getOrderId());
			}

			@Override
			public void onFail(Object response) {
				showSubmitError(response);
			}
		});
		task.execute();
	}

	public void submitCLDOrder() {
		// Same as submitGROrder except for the task and response types; shop types 3 and 7 both
		// land here.
		SubmitOrderCLDTask task = new SubmitOrderCLDTask(context);
		task.setShowLoading(true);
		task.setPayMethod(Integer.valueOf(payType));
		task.setDeliveryInfo(deliveryInfo);
		task.setInvoiceInfo(invoiceInfo);
		task.setCustomerInfo(confirmInfo.customerInfo);
		task.setOrderId(confirmInfo.orderId);
		task.setRecommendCode(recommendCode);
		task.setOrderType(ApiConfig.OrderType2.GENERAL_ORDER.toString());
		if (confirmInfo.coupon != null)
			task.setCouponCode(confirmInfo.coupon.detailCode);
		task.setCompletionCallback(finishCallback);

		task.setResultCallback(new ResultCallback() {
			@Override
			public void onSucc(Object response) {
				SubmitOrderCLDResponse distResponse = (SubmitOrderCLDResponse) response;
				goToPay(distResponse.getOrderId());
			}

			@Override
			public void onFail(Object response) {
				showSubmitError(response);
			}
		});
		task.execute();
	}

	private void goToPay(String orderId) {
		// Cash on delivery needs no payment step, so a thank-you toast shows and the screen
		// closes.
		if (ApiConfig.PayMethod.CASH_ON_DELIVERY.toString().equals(payType)) {
			CustomToast.makeText(context, "订单提交成功，谢谢。",
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			// Other methods open the payment screen with the order id, the discounted orderPrice
			// and chargeType "0", then broadcast finishAction. An OK result from that screen
			// arrives under payRequestCode and closes this one.
			Intent i = new Intent(context, PayConfirmActivity.class);
			i.putExtra("UserId", MyApplication.communicationManager.userId);
			i.putExtra("OrderId", orderId);
			i.putExtra("chargeType", "0");
			i.putExtra("Content", confirmInfo.content);
			i.putExtra("SalesName", confirmInfo.salesName);
			i.putExtra("OrderPrice", orderPrice);
			i.putExtra("ShopType", shopType);

			startActivityForResult(i, payRequestCode);
			sendFinishBroadcast();
		}
	}

	private void showSubmitError(Object response) {
		// A null response means no network. A response is read as a Response: result code "309"
		// gets a fixed message saying the order was already submitted and must be paid from the
		// mall order page, and other codes show the server's own description.
		if (response == null) {
			showMessage(getResources().getString(R.string.network_no_connect));
		} else {
			Response rsp = (Response) response;
			if ("309".equals(rsp.getResultCode())) {
				showMessage("亲，订单不能重复提交，请到商城订单页进行支付。");
			} else
				showMessage(rsp.getResultDesc());
		}
	}

	private void sendFinishBroadcast() {
		// Carries no extras; only the action reaches receivers registered for finishAction.
		Intent i = new Intent(finishAction);
		sendBroadcast(i);
	}

	/**
	 * Shared by the pay method query and all five submit tasks; whenever a task calls onComplete,
	 * this screen closes.
	 */
	private CompletionCallback finishCallback = new CompletionCallback() {

		@Override
		public void onComplete() {
			finish();
		}
	};


}
